package p8;

/**
 * The launcher item that holds a folder.
 */
public class FolderLauncher extends LauncherItem {
    public FolderLauncher(Object apps, float tranX, float tranY) {
        super(apps, tranX, tranY);
    }
}
