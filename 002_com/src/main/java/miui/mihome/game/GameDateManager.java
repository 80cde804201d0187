/*
 * Tells whether a package name is a game by looking it up in a list of names read from the
 * "game.txt" asset, one per line. The list is read lazily on the first lookup that misses both
 * caches. Every answer is then remembered in a positive or a negative set, so repeat queries skip
 * the large set. The shared singleton keeps all of this state for the life of the process.
 */
package miui.mihome.game;

import android.content.Context;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;

public class GameDateManager {
    private static String TAG = "GameDateManager";
    private static GameDateManager sInstance = null;
    private HashSet<String> gamePackages;
    private boolean mHasLoaded;
    private HashSet<String> mKnownGamePackages;
    private HashSet<String> mNonGamePackages;

    private GameDateManager() {
        this.gamePackages = new HashSet<>();
        this.mHasLoaded = false;
        this.mKnownGamePackages = new HashSet<>();
        this.mNonGamePackages = new HashSet<>();
    }

    public static GameDateManager getInstance() {
        if (sInstance == null) {
            sInstance = new GameDateManager();
        }
        return sInstance;
    }

    private void loadGamePackages(Context context) {
        long starttime = System.currentTimeMillis();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("game.txt")))) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (!line.trim().equals("")) {
                    // Lines are stored as read, without trimming; only lines that are empty after
                    // trimming are skipped.
                    this.gamePackages.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even if opening or reading failed, so the asset is never read again and a failed
        // load leaves the set empty or partial.
        this.mHasLoaded = true;
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "load game pkg use time: " + (System.currentTimeMillis() - starttime));
        }
    }

    public boolean isGame(Context context, String packageName) {
        long starttime = System.currentTimeMillis();
        boolean isGame = false;
        // Null or empty names return false without touching the caches.
        if (!(packageName == null || packageName.equals(""))) {
            if (this.mKnownGamePackages.contains(packageName)) {
                isGame = true;
            } else if (!this.mNonGamePackages.contains(packageName)) {
                if (!this.mHasLoaded) {
                    loadGamePackages(context);
                }
                isGame = this.gamePackages.contains(packageName);
                if (isGame) {
                    this.mKnownGamePackages.add(packageName);
                } else {
                    this.mNonGamePackages.add(packageName);
                }
                // Timing is logged only for lookups that were not already cached.
                if (CommonConstants.IS_DEBUG) {
                    Log.i(TAG, "check one app is game use time: " + (System.currentTimeMillis() - starttime));
                }
            }
        }
        return isGame;
    }
}
