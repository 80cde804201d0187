package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

/** A category of online resources: the name shown in the filter and the code sent to the server. */
public class ResourceCategory implements Serializable {
    private static final long serialVersionUID = 1;
    private String name;
    private String code;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }

    /** The filter list shows the name. */
    @Override
    public String toString() {
        return name;
    }
}
