package p7;

/**
 * The system widget as saved on a page, in ItemDataSave.itemWidgetSystem.
 */
public class SystemWidget {
}
