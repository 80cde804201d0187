/*
 * Looks up pinyin readings for Chinese characters from an index file shipped in the app's assets.
 * The single shared instance is created on the first getInstance call. That call copies the asset
 * into the app's files directory if it is not there yet, then opens it as a PinyinResource. If
 * either step fails the error is only logged, and getPinyinString then returns null.
 */
package miui.mihome.t9.pinyin;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HanziToPinyinHelper {
    
    private static HanziToPinyinHelper instance;
    private PinyinResource pinyinIndex;

    private HanziToPinyinHelper(Context context) {
        copyAndOpenIndex(context);
    }
    
    private void copyAndOpenIndex(Context context) {
        try {
            File file = new File(context.getFilesDir(), "pinyinindex.idf");
            if (!file.exists()) {
                // The copy is written to a temporary file that is renamed only after a full write.
                // An interrupted copy therefore never leaves a partial file under the final name,
                // and the next start copies again.
                File tmp = new File(context.getFilesDir(), "pinyinindex.idf.tmp");
                FileOutputStream out = new FileOutputStream(tmp);
                InputStream is = context.getAssets().open("t9/pinyinindex.idf");
                byte[] temp = new byte[40960];
                int read;
                while ((read = is.read(temp)) != -1) {
                    out.write(temp, 0, read);
                }
                out.flush();
                out.close();
                is.close();
                tmp.renameTo(file);
            }
        } catch (Exception e) {
            Log.e("HanziToPinyinHelper", "copy pinyinindex.idf error");
        }
        try {
            pinyinIndex = new PinyinResource(context, "pinyinindex.idf");
        } catch (Exception e2) {
            Log.e("HanziToPinyinHelper", "Init resource IOException");
        }
    }
    
    public String[] getPinyinString(char c) {
        if (pinyinIndex == null) {
            return null;
        }
        // Codes are offset from 19968, the first code point of the CJK Unified Ideographs block,
        // so U+4E00 looks up entry 0. The stored string holds readings separated by commas.
        String output = (String) pinyinIndex.get(0, c - 19968, 0);
        return output.split(",");
    }

    public static synchronized HanziToPinyinHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HanziToPinyinHelper(context);
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closing is skipped when the resource never opened; a close failure is only logged before
        // the superclass finalizer runs.
        if (pinyinIndex != null) {
            try {
                pinyinIndex.close();
            } catch (IOException e) {
                Log.e("HanziToPinyinHelper", "finalize IOException");
            }
        }
        super.finalize();
    }
    
}
