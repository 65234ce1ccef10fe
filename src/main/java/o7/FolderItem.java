package o7;

import java.util.ArrayList;

/**
 * A folder of apps on the home screen or in the dock.
 */
public class FolderItem {
    public String label;
    public final ArrayList<AppItem> items = new ArrayList<>();

    public FolderItem(String label) {
        this.label = label;
    }
}
