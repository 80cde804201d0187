/*
 * Turns locally cached files into resource model objects. Subclasses supply one parse method per
 * file format, and each public load method wraps its matching parser: it builds a File from the
 * path, returns null when nothing exists there, and otherwise returns the parse result. If parsing
 * throws anything, the file is deleted and null is returned, so a broken cache entry is discarded
 * rather than read again. The context is fixed at construction, and the controller is attached
 * later through the setter.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.File;
import java.io.IOException;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.PageItem;
import miui.mihome.resourcebrowser.model.RecommendItemData;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceCategory;
import miui.mihome.resourcebrowser.model.ResourceResult;

import org.json.JSONException;

public abstract class LocalResourceParser {
    /**
     * Stays null until setResourceController is called. None of the methods here read it, so it is
     * left for subclasses.
     */
    protected ResourceControllerHub controller;
    protected ResourceContext context;

    /**
     * Each parse method may throw IOException or JSONException. The load wrappers catch these, and
     * any other Exception, in the same way.
     */
    public abstract List<PageItem> parsePageItems(File file) throws IOException, JSONException;

    public abstract Resource parseResource(File file) throws IOException, JSONException;

    public abstract List<Resource> parseResourceArray(File file) throws IOException, JSONException;

    public abstract List<Resource> parseResourceList(File file) throws IOException, JSONException;

    public abstract List<Resource> parseResourceSet(File file) throws IOException, JSONException;

    public abstract ResourceResult parseItemData(File file) throws IOException, JSONException;

    public abstract List<ResourceCategory> parseCategoryList(File file) throws IOException, JSONException;

    public abstract List<RecommendItemData> parseRecommendList(File file) throws IOException, JSONException;

    public LocalResourceParser(ResourceContext context) {
        this.context = context;
    }

    public void setResourceController(ResourceControllerHub resourceController) {
        this.controller = resourceController;
    }

    /**
     * For example, a path to a file whose JSON is cut short makes parseResourceList throw, so the
     * file is deleted and null comes back. The next call with that path then fails the exists
     * check and returns null without parsing.
     */
    public List<Resource> loadResourceList(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            try {
                return parseResourceList(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        // Null stands for both a missing file and an unparseable one, so callers cannot tell the
        // two apart.
        return null;
    }

    public Resource loadResource(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            try {
                return parseResource(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List<Resource> loadResourceArray(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            try {
                return parseResourceArray(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List<Resource> loadResourceSet(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            try {
                return parseResourceSet(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public ResourceResult loadItemData(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            try {
                return parseItemData(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List<ResourceCategory> loadCategoryList(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            try {
                return parseCategoryList(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List<RecommendItemData> loadRecommendList(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            try {
                return parseRecommendList(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    /**
     * Works like the other loaders: a missing file and a parse failure both end in null, and the
     * failure also removes the file.
     */
    public List<PageItem> loadPageItems(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            try {
                return parsePageItems(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }
}
