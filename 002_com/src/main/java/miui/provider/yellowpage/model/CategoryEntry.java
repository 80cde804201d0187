package miui.provider.yellowpage.model;

/**
 * Adds number, sort order and whether this user marked the number to the id, name and type passed to BaseEntry.
 */
public class CategoryEntry extends BaseEntry {
    private String number;
    private boolean pinned;
    private int sortOrder;

    public CategoryEntry(int id, String name, int type, String number, int sortOrder, boolean pinned) {
        super(id, name, type);
        this.number = number;
        this.sortOrder = sortOrder;
        this.pinned = pinned;
    }

    public boolean isMyContribution() {
        return this.pinned;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }
}
