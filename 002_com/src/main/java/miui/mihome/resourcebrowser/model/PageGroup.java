package miui.mihome.resourcebrowser.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A titled group of online pages (the tabs of one resource browser). */
public class PageGroup implements Serializable {
    private static final long serialVersionUID = 1;
    private String title;
    private List<Page> pages = new ArrayList<Page>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<Page> getPages() { return pages; }
    public void addPage(Page page) { pages.add(page); }
}
