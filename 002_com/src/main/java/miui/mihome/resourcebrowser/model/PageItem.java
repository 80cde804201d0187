package miui.mihome.resourcebrowser.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of an online page: its place (negative index above the list, positive below), its
 * type, its value (text or picture address) and, for shop windows and buttons, its recommends.
 */
public class PageItem implements Serializable {
    private static final long serialVersionUID = 1;
    private int index;
    private String name;
    private PageItem$ItemType type;
    private String value;
    private List<RecommendItem> extras = new ArrayList<RecommendItem>();

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public PageItem$ItemType getType() { return type; }
    public void setType(PageItem$ItemType type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public List<RecommendItem> getExtras() { return extras; }
    public void addExtra(RecommendItem extra) { extras.add(extra); }
}
