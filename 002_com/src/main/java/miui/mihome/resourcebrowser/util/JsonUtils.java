package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the JSON files that the store's answers are cached in. */
public class JsonUtils {
    public static JSONObject readJsonObject(File file) throws IOException, JSONException {
        InputStream in = new FileInputStream(file);
        try {
            return new JSONObject(ResourceHelper.readStreamAsString(in));
        } finally {
            in.close();
        }
    }
}
