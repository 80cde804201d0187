/*
 * Serializable holder for a page's title, key, and two request URLs, one for its list and one for
 * its items, each read and written only through plain getters and setters.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

import miui.mihome.resourcebrowser.controller.online.RequestUrl;

public class Page implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Used to request the page's list; it is kept separate from itemUrl so each can be set on its
     * own.
     */
    private RequestUrl listUrl;
    private RequestUrl itemUrl;
    private String key;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RequestUrl getListUrl() {
        return listUrl;
    }

    public void setListUrl(RequestUrl listUrl) {
        this.listUrl = listUrl;
    }

    public RequestUrl getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(RequestUrl itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
