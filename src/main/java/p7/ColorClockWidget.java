package p7;

/**
 * The color clock widget as saved on a page, in ItemDataSave.itemWidgetColorClock.
 */
public class ColorClockWidget {
}
