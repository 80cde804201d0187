/*
 * Declares how a ResourceContext is saved to a file and loaded back, with failures reported as
 * PersistenceException.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;

public abstract class ContextPersister {

    public abstract void save(File file, ResourceContext context) throws PersistenceException;

    public abstract ResourceContext load(File file) throws PersistenceException;

}
