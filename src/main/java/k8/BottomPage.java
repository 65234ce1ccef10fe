package k8;

import java.util.ArrayList;

import p8.LauncherItem;

/**
 * The dock at the bottom of the home screen.
 */
public class BottomPage {
    private final ArrayList<LauncherItem> arrLauncher;

    public BottomPage(ArrayList<LauncherItem> arrLauncher) {
        this.arrLauncher = arrLauncher;
    }

    public ArrayList<LauncherItem> getArrLauncher() {
        return arrLauncher;
    }
}
