/*
 * Accepts a file name when its lower-cased form contains any of a fixed set of keywords, and
 * ignores the directory argument.
 */
package com.android.launcher2;

import java.io.File;
import java.io.FilenameFilter;

class LauncherAlphaToolsActivity$CSPFileFilter
        implements FilenameFilter
{

    private static final String KEY_WORDS[] = {
        "contact", "message", "mms", "setting", "telephony", "phone"
    };

    @Override
    public boolean accept(File dir, String filename)
    {
        String keyWords[] = KEY_WORDS;
        int i = keyWords.length;
        for(int j = 0; j < i; j++)
        {
            String keyword = keyWords[j];
            // This is a substring check, so "PhoneBook.apk" is accepted through "phone".
            if(filename.toLowerCase().contains(keyword))
                return true;
        }

        return false;
    }

    LauncherAlphaToolsActivity$CSPFileFilter()
    {
    }

}
