package n7;

/**
 * An app category: its id and its name in the user's language.
 */
public class CategoryItem {
    public final int id;
    public final String name;

    public CategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
