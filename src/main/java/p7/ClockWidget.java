package p7;

/**
 * The clock widget as saved on a page, in ItemDataSave.itemWidgetClock.
 */
public class ClockWidget {
}
