package w7;

/**
 * An app picked by its package and launcher class, as stored for locked and hidden apps.
 */
public class LockedApp {
    public String pkg;
    public String className;
}
