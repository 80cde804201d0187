package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

/** The extra data that the server gives for one list item: its description. */
public class ResourceResult implements Serializable {
    private static final long serialVersionUID = 1;
    private String description;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
