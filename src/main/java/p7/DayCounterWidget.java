package p7;

/**
 * The day counter widget as saved on a page, in ItemDataSave.itemWidgetDayCounter.
 */
public class DayCounterWidget {
}
