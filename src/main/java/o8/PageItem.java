package o8;

/**
 * A page of the home screen. Only PageLayout pages hold apps and are saved.
 */
public class PageItem {
}
