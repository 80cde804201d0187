/*
 * Caches the firewall keyword list from the provider and reports whether a text contains any
 * keyword as a substring. The singleton loads keywords in its constructor through reset(), which
 * can be rerun to reload them. reset() and contains() lock on whatever list object the field holds
 * at that moment. getAll() returns the live list itself, and setAll() swaps in the caller's list,
 * so the lock object changes with it.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;

import com.tencent.tmsecure.module.aresengine.IKeyWordDao;

import java.util.ArrayList;
import java.util.List;

import miui.provider.FirewallKeywords;

public class KeywordCache implements IKeyWordDao {

    private Context mContext;
    private List<String> keywords = new ArrayList<String>();
    private static KeywordCache instance;

    private KeywordCache(Context context) {
        mContext = context;
        reset();
    }

    public void reset() {
        synchronized (keywords) {
            keywords.clear();
            // Each row adds one string from the data column. A null cursor leaves the list empty.
            Cursor cursor = SqliteWrapper.query(mContext,
                    mContext.getContentResolver(), FirewallKeywords.CONTENT_URI,
                    new String[] {
                        "data"
                    }, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        keywords.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    public static KeywordCache getInstance(Context context) {
        if (instance == null) {
            synchronized (KeywordCache.class) {
                if (instance == null) {
                    instance = new KeywordCache(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean contains(String tex) {
        synchronized (keywords) {
            // Returns on the first keyword found. For example, with keywords ["win", "free"] and
            // the text "get free cash", "win" misses and "free" gives true. An empty list gives
            // false.
            for (String keyword : keywords) {
                if (tex.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ArrayList<String> getAll() {
        // The cast holds for the ArrayList built here. A list passed to setAll() that is not an
        // ArrayList makes this throw ClassCastException.
        return (ArrayList<String>) keywords;
    }

    @Override
    public void setAll(List<String> arg) {
        this.keywords = arg;
    }
}
