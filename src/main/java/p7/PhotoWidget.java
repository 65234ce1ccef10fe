package p7;

/**
 * The photo widget as saved on a page, in ItemDataSave.itemWidgetPhoto.
 */
public class PhotoWidget {
}
