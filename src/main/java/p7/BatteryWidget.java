package p7;

/**
 * The battery widget as saved on a page, in ItemDataSave.itemWidgetBattery.
 */
public class BatteryWidget {
}
