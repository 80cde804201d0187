/*
 * Loads a set of package names from a fixed file, one name per line, and answers whether a
 * package, or an intent's component, belongs to that set. A missing file leaves the set empty, so
 * every query then returns false.
 */
package com.android.launcher2;

import android.content.Intent;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class RetainedOperatorPackages {
    private final HashSet<String> retainedPackages = new HashSet<String>();

    public RetainedOperatorPackages() {
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader("/data/media/customized/operator.retained.list"), 1024);
        } catch (FileNotFoundException e) {
            return;
        }
        while (true) {
            try {
                String line = reader.readLine();
                // Reading stops at end of file and also at the first blank line, so names after a
                // blank line are never loaded.
                if (TextUtils.isEmpty(line))
                    break;
                retainedPackages.add(line);
            } catch (IOException e) {
                break;
            }
        }
        try {
            reader.close();
        } catch (IOException e) {
            // nothing left to read
        }
    }

    public boolean isRetainedPackage(String packageName) {
        return retainedPackages.contains(packageName);
    }

    public boolean isRetainedIntent(Intent intent) {
        // Intents without an explicit component never match.
        if (intent == null || intent.getComponent() == null)
            return false;
        return isRetainedPackage(intent.getComponent().getPackageName());
    }
}
