package miui.mihome.resourcebrowser.controller.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import miui.mihome.resourcebrowser.ResourceContext;

/** Context files beside a pending download: the serialized ResourceContext it was started in. */
public class DefaultContextParser extends ContextPersister {
    @Override
    public void save(File file, ResourceContext context) throws PersistenceException {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(context);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    @Override
    public ResourceContext load(File file) throws PersistenceException {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (ResourceContext) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }
}
