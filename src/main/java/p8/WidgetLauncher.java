package p8;

/**
 * The launcher item that holds a widget.
 */
public class WidgetLauncher extends LauncherItem {
    public WidgetLauncher(Object apps, float tranX, float tranY) {
        super(apps, tranX, tranY);
    }
}
