package p7;

/**
 * The contact widget as saved on a page, in ItemDataSave.itemWidgetContact.
 */
public class ContactWidget {
}
