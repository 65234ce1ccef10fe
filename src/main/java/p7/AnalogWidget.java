package p7;

/**
 * The analog widget as saved on a page, in ItemDataSave.itemWidgetAnalog.
 */
public class AnalogWidget {
}
