package p7;

/**
 * The countdown widget as saved on a page, in ItemDataSave.itemWidgetCountdown.
 */
public class CountdownWidget {
}
