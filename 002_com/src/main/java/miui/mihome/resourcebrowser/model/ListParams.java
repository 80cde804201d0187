/*
 * Serializable holder pairing a list request URL with a page number; the page can be set only
 * through the constructor, since only the URL has a setter.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

import miui.mihome.resourcebrowser.controller.online.RequestUrl;

public class ListParams implements Serializable {
    private static final long serialVersionUID = 1;
    private RequestUrl listUrl;
    private int page;

    public ListParams() {
    }

    public ListParams(RequestUrl listUrl, int page) {
        this.listUrl = listUrl;
        this.page = page;
    }

    public RequestUrl getListUrl() {
        return this.listUrl;
    }

    public void setListUrl(RequestUrl listUrl) {
        this.listUrl = listUrl;
    }

    public int getPage() {
        return this.page;
    }
}
