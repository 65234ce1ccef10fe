package o7;

/**
 * An installed app: its package, its launcher class and the id of its category.
 */
public class AppInfo {
    public String pkg;
    public String className;
    public int category;

    public String getPkg() {
        return pkg;
    }

    public String getClassName() {
        return className;
    }

    public int getCategory() {
        return category;
    }
}
