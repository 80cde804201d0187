package miui.mihome.resourcebrowser.controller.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

/** Meta files (.mrm) that hold the serialized Resource. */
public class LegacyDataParser extends ResourceParser {
    public LegacyDataParser(ResourceContext context) {
        super(context);
    }

    @Override
    public Resource loadResource(File file) throws PersistenceException {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (Resource) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    @Override
    public void storeResource(File file, Resource resource) throws PersistenceException {
        // Written as "<name>.temp", which no scan loads, and then renamed: a list that scans the
        // folder meanwhile never reads a half-written meta file, which it would delete as unreadable.
        File temp = new File(file.getPath() + ".temp");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp));
            try {
                out.writeObject(resource);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        if (!temp.renameTo(file)) {
            throw new PersistenceException("cannot write " + file);
        }
    }
}
