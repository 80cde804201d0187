/*
 * Maps a single Chinese character to its pinyin strings through a lazily created singleton. On
 * first use it copies the bundled pinyinindex.idf asset into the app's files directory, unless the
 * file is already there. It then opens that file as a BinaryDictionary. If either step fails, the
 * error is only logged, the dictionary stays null, and every getPinyin call returns null. The
 * dictionary is closed in finalize.
 */
package miui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.context.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HanziPinyinHelper {
    private static HanziPinyinHelper instance = null;
    private BinaryDictionary dictionary;

    private HanziPinyinHelper() {
        initDictionary();
    }

    private void initDictionary() {
        try {
            Context context = AppContextHolder.getContext();
            File outFile = new File(context.getFilesDir(), "pinyinindex.idf");
            // Only a missing file triggers the copy, so later instances reuse the file already on
            // disk instead of reading the asset again.
            if (!outFile.exists()) {
                FileOutputStream fos = new FileOutputStream(outFile);
                InputStream is = context.getAssets().open("t9/pinyinindex.idf");
                byte[] buf = new byte[40960];
                int bytesRead;
                while (true) {
                    bytesRead = is.read(buf);
                    if (bytesRead == -1) {
                        break;
                    }
                    fos.write(buf, 0, bytesRead);
                }
                fos.flush();
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            Log.e("HanziToPinyinHelper", "copy pinyinindex.idf error");
        }

        // This runs even when the copy step failed, and opens whatever file exists at that path.
        try {
            this.dictionary = new BinaryDictionary(new File(AppContextHolder.getContext().getFilesDir(), "pinyinindex.idf").getAbsolutePath());
        } catch (Exception e) {
            Log.e("HanziToPinyinHelper", "Init resource IOException");
        }
    }

    public String[] getPinyin(char hanzi) {
        // A dictionary that failed to open yields null here rather than an exception.
        if (this.dictionary == null) {
            return null;
        }
        // 19968 is U+4E00, the first CJK unified ideograph
        String pinyinStr = (String) this.dictionary.lookup(0, hanzi - 19968, 0);
        // An empty or null lookup result is logged as a bad dictionary, and null is returned.
        if (TextUtils.isEmpty(pinyinStr)) {
            Log.e("HanziToPinyinHelper", "The HanziToPinyin dictionary is not correct, need rebuild or reset the ROM.");
            return null;
        }
        // The stored value is a comma-separated list, split into one array element per entry.
        return pinyinStr.split(",");
    }

    /**
     * The first caller builds the instance on its own thread, which includes the file copy and
     * dictionary open.
     */
    public static synchronized HanziPinyinHelper getInstance() {
        HanziPinyinHelper hanziPinyinHelper;
        synchronized (HanziPinyinHelper.class) {
            if (instance == null) {
                instance = new HanziPinyinHelper();
            }
            hanziPinyinHelper = instance;
        }
        return hanziPinyinHelper;
    }

    @Override
    protected void finalize() throws Throwable {
        if (this.dictionary != null) {
            try {
                this.dictionary.close();
            } catch (IOException e) {
                Log.e("HanziToPinyinHelper", "finalize IOException");
            }
        }
        super.finalize();
    }
}
