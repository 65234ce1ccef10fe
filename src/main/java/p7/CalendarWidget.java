package p7;

/**
 * The calendar widget as saved on a page, in ItemDataSave.itemWidgetCalendar.
 */
public class CalendarWidget {
}
