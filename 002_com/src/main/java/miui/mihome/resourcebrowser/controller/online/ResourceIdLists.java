/*
 * Holds three public string lists, each starting empty, with no code here that ties their entries
 * together.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.util.ArrayList;
import java.util.List;

class ResourceIdLists {
    public List<String> idList = new ArrayList<String>();
    public List<String> nameList = new ArrayList<String>();
    public List<String> urlList = new ArrayList<String>();
}
