package miui.mihome.app.screenelement;

import java.io.InputStream;
import java.util.Locale;

/**
 * A store of screen-element files (a theme's lock screen, say) that can say whether a file is
 * there. createResourceLoader gives the loader a ResourceManager reads through: files of the
 * locale's folder ("name" under "lang_COUNTRY/", then "lang/") come before the plain ones.
 */
public abstract class ResourceSource extends ResourceLoader {

    public abstract boolean resourceExists(String name);

    public ResourceLoader createResourceLoader(final Locale locale) {
        return new ResourceLoader() {
            @Override
            public InputStream getInputStream(String name, long[] size) {
                if (locale != null) {
                    String[] folders = {locale.getLanguage() + "_" + locale.getCountry() + "/", locale.getLanguage() + "/"};
                    for (String folder : folders) {
                        if (resourceExists(folder + name)) {
                            return ResourceSource.this.getInputStream(folder + name, size);
                        }
                    }
                }
                return ResourceSource.this.getInputStream(name, size);
            }
        };
    }
}
