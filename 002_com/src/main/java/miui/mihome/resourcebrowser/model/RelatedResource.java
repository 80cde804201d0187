package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

/** A link from a resource to a parent or sub resource: its local id and resource code. */
public class RelatedResource implements Serializable {
    private static final long serialVersionUID = 1;
    private String localId;
    private String resourceCode;
    private String metaPath;
    private String contentPath;

    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
    public String getResourceCode() { return resourceCode; }
    public void setResourceCode(String resourceCode) { this.resourceCode = resourceCode; }
    public String getMetaPath() { return metaPath; }
    public void setMetaPath(String metaPath) { this.metaPath = metaPath; }
    public String getContentPath() { return contentPath; }
    public void setContentPath(String contentPath) { this.contentPath = contentPath; }
}
