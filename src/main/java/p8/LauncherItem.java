package p8;

/**
 * One item placed on a page or in the dock: an AppItem, a FolderItem or a widget, at its
 * position.
 */
public class LauncherItem {
    private final Object apps;
    private final float tranX;
    private final float tranY;

    public LauncherItem(Object apps, float tranX, float tranY) {
        this.apps = apps;
        this.tranX = tranX;
        this.tranY = tranY;
    }

    public Object getApps() {
        return apps;
    }

    public float getTranX() {
        return tranX;
    }

    public float getTranY() {
        return tranY;
    }
}
