/*
 * Answers whether a package name is listed as a game, using a list read once from the app's asset
 * game.txt. One shared instance, reached through getInstance, holds the loaded names plus two memo
 * sets of names already answered yes and no. isGame loads the list only when a name is in neither
 * memo set and nothing has been loaded yet.
 */
package miui.mihome.game;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;

public class GameDataManager {
    private static String TAG = "GameDateManager";
    
    /**
     * Created lazily on the first getInstance call and then returned to every caller.
     */
    private static GameDataManager instance = null;
    private HashSet<String> gameNames;
    private boolean loaded;
    private HashSet<String> knownGames;
    private HashSet<String> nonGames;
    
    private GameDataManager() {
        gameNames = new HashSet<String>();
        loaded = false;
        knownGames = new HashSet<String>();
        nonGames = new HashSet<String>();
    }
    
    public static GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }
    
    /**
     * Adds every non-blank line as read, untrimmed, so spaces around a name stay part of it and
     * must match exactly. loaded is set even when opening or reading fails, so a failed read is
     * not retried and later names simply test false.
     */
    private void loadGameList(final Context context) {
        System.currentTimeMillis();
        BufferedReader reader = null;
        try {
            InputStreamReader is = new InputStreamReader(context.getResources().getAssets().open("game.txt"));
            reader = new BufferedReader(is);
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals("")) {
                    gameNames.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        loaded = true;
    }
    
    public boolean isGame(final Context context, String pkgName) {
        System.currentTimeMillis();
        if (pkgName == null || pkgName.equals("")) return false;
        if (knownGames.contains(pkgName)) {
            return true;
        }
        if (nonGames.contains(pkgName)) return false;
        if (!loaded) loadGameList(context); // load from the assets directory on first use.
        boolean result = gameNames.contains(pkgName);
        // Each answer is memoized, so a given name is looked up in gameNames at most once.
        if (result) knownGames.add(pkgName);
        else nonGames.add(pkgName);
        return result;
    }
}
