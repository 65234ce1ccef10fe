package n7;

/**
 * The number of notifications that an app shows.
 */
public class NotiItem {
    public String pkg;
    public int count;
}
