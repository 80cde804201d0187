/*
 * Maps one Chinese character to its pinyin readings through a single instance created on first
 * use. On first use, the constructor copies the bundled index asset into the app's private files
 * directory, but only when no copy is there yet. It then opens a DensityIndexFile.Reader on that
 * copy, and lookups go through that reader; finalize closes it. A failure during setup is only
 * logged, which leaves the reader null, so every lookup returns null.
 */
package normerio.miui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ming.common.MiNGApplication;

public class HanziToPinyinHelper {
    private static final String TAG = "HanziToPinyinHelper";
    public static final String UNICODE_2_PINYIN_RESOURCE_NAME = "pinyinindex.idf";
    private static HanziToPinyinHelper sSingleton;
    /**
     * Null when opening the index failed; getPinyinString checks it before each lookup.
     */
    private DensityIndexFile.Reader mReader;

    private HanziToPinyinHelper() {
        initResource();
    }

    private void initResource() {
        try {
            Context context = MiNGApplication.getInstance();
            File destFile = new File(context.getFilesDir(), UNICODE_2_PINYIN_RESOURCE_NAME);
            // An existing copy is reused as it is, so later instances skip the copy step.
            if (!destFile.exists()) {
                FileOutputStream out = new FileOutputStream(destFile);
                InputStream is = context.getAssets().open("t9/pinyinindex.idf");
                byte[] buffer = new byte[40960];
                while (true) {
                    int nRead = is.read(buffer);
                    if (nRead == -1) {
                        break;
                    }
                    out.write(buffer, 0, nRead);
                }
                out.flush();
                out.close();
                is.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "copy pinyinindex.idf error");
        }
        try {
            this.mReader = new DensityIndexFile.Reader(new File(MiNGApplication.getInstance().getFilesDir(), UNICODE_2_PINYIN_RESOURCE_NAME).getAbsolutePath());
        } catch (Exception e2) {
            Log.e(TAG, "Init resource IOException");
        }
    }

    public String[] getPinyinString(char ch) {
        String[] pinyin = null;
        if (this.mReader != null) {
            // The key is the character's offset from U+4E00 (19968), the first CJK Unified
            // Ideograph, so U+4E00 maps to 0 and U+4E01 to 1.
            String tmp = (String) this.mReader.get(0, ch - 19968, 0);
            if (TextUtils.isEmpty(tmp)) {
                Log.e(TAG, "The HanziToPinyin dictionary is not correct, need rebuild or reset the ROM.");
            } else {
                // A stored value such as "a,b" yields {"a", "b"}; an empty or null entry returns
                // null instead.
                pinyin = tmp.split(",");
            }
        }
        return pinyin;
    }

    public static synchronized HanziToPinyinHelper getIntance() {
        HanziToPinyinHelper hanziToPinyinHelper;
        synchronized (HanziToPinyinHelper.class) {
            if (sSingleton == null) {
                sSingleton = new HanziToPinyinHelper();
            }
            hanziToPinyinHelper = sSingleton;
        }
        return hanziToPinyinHelper;
    }

    protected void finalize() throws Throwable {
        if (this.mReader != null) {
            try {
                this.mReader.close();
            } catch (IOException e) {
                Log.e(TAG, "finalize IOException");
            }
        }
        super.finalize();
    }
}
