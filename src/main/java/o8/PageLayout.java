package o8;

import java.util.ArrayList;

import p8.LauncherItem;

/**
 * A page of apps, folders and widgets, with the matrix of the grid cells they take.
 */
public class PageLayout extends PageItem {
    private final ArrayList<LauncherItem> arrLauncher;
    private final int[][] matrixApp;

    public PageLayout(ArrayList<LauncherItem> arrLauncher, int[][] matrixApp) {
        this.arrLauncher = arrLauncher;
        this.matrixApp = matrixApp;
    }

    public ArrayList<LauncherItem> getArrLauncher() {
        return arrLauncher;
    }

    public int[][] getMatrixApp() {
        return matrixApp;
    }
}
