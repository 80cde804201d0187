/*
 * Static helpers shared by the transfer screens: fragment navigation inside one container, action
 * bar titles, saving and restoring the Bluetooth on/off state around the flow, and vCard handling.
 * For vCard data, a missing END:VCARD footer can be added and a card listing can be filtered down
 * to well-formed card tags. A content Uri can be copied into a cache file, and importVCard parses
 * a stream into contacts for an account, retrying with the next vCard version when a pass fails.
 */
package com.miui.transfer.util;

import android.accounts.Account;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import ixtavex.com.android.vcard.VCardSourceDetector;
import ixtavex.com.android.vcard.VCardEntryConstructor;
import ixtavex.com.android.vcard.VCardEntryCounter;
import ixtavex.com.android.vcard.exception.VCardException;
import ixtavex.com.android.vcard.exception.VCardNestedException;
import ixtavex.com.android.vcard.exception.VCardNotSupportedException;
import ixtavex.com.android.vcard.exception.VCardVersionException;
import ixtavex.com.android.vcard.VCardParser;
import ixtavex.com.android.vcard.VCardParser_V30;
import ixtavex.com.android.vcard.VCardParser_V21;
import ixtavex.com.android.vcard.VCardEntryCommitter;

import com.android.contacts.util.AccountFilterUtils;
import com.miui.selterix.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferUtils {

    /**
     * Sets the order of attempts: 1 selects the 2.1 parser and 2 selects the 3.0 parser, so 2.1 is
     * tried first.
     */
    private static final int[] VCARD_VERSIONS = new int[]{1, 2};

    public static int importVCard(Context context, Account account, InputStream in) {
        // Stays -1 for a null stream or when every version fails; a successful pass returns its
        // entry count instead.
        int result = -1;
        if (in == null) {
            Log.w("Utils", "input stream for importVCard is null");
        } else {
            VCardSourceDetector detector = new VCardSourceDetector();
            VCardEntryConstructor constructor = new VCardEntryConstructor(detector.getEstimatedType(), account);
            VCardEntryCounter counter = new VCardEntryCounter();
            VCardEntryCommitter committer = new VCardEntryCommitter(
                    context.getContentResolver());
            // Entries built by the constructor go to the committer, which writes them through the
            // given content resolver while parsing runs.
            constructor.addEntryHandler(committer);
            // mark and reset need a stream that supports marking, so a plain stream is wrapped.
            if (!in.markSupported()) {
                in = new BufferedInputStream(in);
            }
            // Marks with no practical read limit, so a failed pass of any length can be rewound to
            // the start.
            in.mark(Integer.MAX_VALUE);
            for (int i = 0, j = VCARD_VERSIONS.length; i < j; i++) {
                int versionType = VCARD_VERSIONS[i];
                try {
                    // Before a retry, the constructor's partial state and the counter are reset
                    // and the stream is rewound; the committer is kept.
                    if (i > 0 && constructor instanceof VCardEntryConstructor) {
                        constructor.clear();
                        counter = new VCardEntryCounter();
                        in.reset();
                    }
                    VCardParser builder = null;
                    if (versionType == 2) {
                        builder = new VCardParser_V30();
                    } else {
                        builder = new VCardParser_V21();
                    }
                    builder.addInterpreter(constructor);
                    builder.addInterpreter(counter);
                    builder.parse(in);
                    Log.v("Utils", "Import vcard count: " + counter.getCount());
                    // The first pass that parses without an exception ends the method with its
                    // count.
                    return counter.getCount();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.w("Utils", "IOException was emitted: " + e.getMessage());
                } catch (VCardNestedException e) {
                    e.printStackTrace();
                    Log.w("Utils", "Nested Exception is found.");
                } catch (VCardNotSupportedException e) {
                    e.printStackTrace();
                    Log.w("Utils", e.toString());
                } catch (VCardVersionException e) {
                    e.printStackTrace();
                    // Only a version mismatch on the final version is logged as no suitable
                    // version.
                    if (i == j - 1) {
                        Log.w("Utils", "Appropriate version for this vCard is not found.");
                    }
                } catch (VCardException e) {
                    e.printStackTrace();
                    Log.w("Utils", e.toString());
                }
            }
        }
        return result;
    }

    public static void setActionBarTitle(Activity activity, int titleRes) {
        final ActionBar actionBar = activity.getActionBar();
        // Does nothing for activities without an action bar.
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
        }
    }

    public static void addFragment(FragmentManager manager, String tag, Fragment fragment) {
        // A fragment already registered under the tag blocks a second one, so repeated clicks do
        // not stack duplicate screens.
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            // Replaces whatever occupies list_container; the back-stack entry lets popFragment
            // restore it.
            fragmentTransaction.replace(R.id.list_container, fragment, tag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    public static void popFragment(FragmentManager manager) {
        // Pops the latest entry; popBackStack is queued rather than run immediately.
        manager.popBackStack();
    }

    public static InputStream normalizeVCardStream(InputStream inStream) {
        // Decodes with the platform default charset and re-encodes the result as UTF-8.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream));
        StringBuffer buffer = new StringBuffer();
        String lastLine;
        boolean containsFooter = false;
        try {
            while ((lastLine = bufferedReader.readLine()) != null) {
                // Each line is kept with a '\n' ending, and the footer check uses only a trimmed,
                // upper-cased copy.
                buffer.append(lastLine).append('\n');
                lastLine = lastLine.trim().toUpperCase();
                // Reassigned for every line, so only the last line counts; a blank line after
                // END:VCARD makes this false and adds a second footer.
                containsFooter = lastLine.equals("END:VCARD");
            }
            if (!containsFooter) {
                Log.w("Utils", "Invalid vcard without VCARD:END, so we correct it!");
                // Example: "BEGIN:VCARD\nFN:A\n" becomes "BEGIN:VCARD\nFN:A\nEND:VCARD" with no
                // trailing newline, and an empty stream becomes just "END:VCARD".
                buffer.append("END:VCARD");
            }
            Log.v("Utils", "VCard content:\n" + buffer.toString());
            return new ByteArrayInputStream(buffer.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a read error.
        return null;
    }

    public static InputStream extractVCardStream(InputStream inStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream));
        StringBuffer buffer = new StringBuffer();
        String lastLine;
        try {
            while ((lastLine = bufferedReader.readLine()) != null) {
                buffer.append(lastLine).append('\n');
            }
            // The whole listing is read into memory with line endings turned into '\n', then
            // filtered.
            String cardList = parseCardList(buffer.toString());
            return new ByteArrayInputStream(cardList.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a read error.
        return null;
    }

    private static String parseCardList(String cardList) {
        Log.v("Utils", "VCard list: " + cardList);
        StringBuilder builder = new StringBuilder();
        int s = cardList.indexOf("<card");
        // With no card tag at all, the result is empty and the whole text is dropped.
        if (s == -1) {
            return builder.toString();
        }
        // Everything before the first card tag is kept verbatim.
        builder.append(cardList.substring(0, s));
        // The dot after \d+ matches any character, \S+ allows no spaces in the name, and matching
        // ignores case, so <CARD handle="12.vcf" name="Ann"/> matches.
        String regex = "<card handle=\"\\d+.vcf\" name=\"\\S+\"/>";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(cardList);
        while (matcher.find()) {
            String item = matcher.group();
            // A greedy \S+ can run over a neighbouring tag when tags touch, and such a match holds
            // more than four quotes and is dropped. Example: <card handle="1.vcf" name="Bob"/> has
            // exactly 4 and is kept.
            if (countOccurrences(item, "\"") == 4) {
                builder.append(item);
                Log.v("Utils", "vCard item matched: " + item);
            }
        }
        // Matches are joined with no separator, and any text after the first tag that is not a
        // match, such as closing tags, is dropped.
        return builder.toString();
    }

    private static int countOccurrences(String content, String pattern) {
        int counter = 0;
        int pos = content.indexOf(pattern);
        while (pos != -1) {
            counter++;
            // The search resumes after the end of each hit, so hits do not overlap; for example,
            // "aaaa" holds two "aa".
            pos = content.indexOf(pattern, pos + pattern.length());
        }
        return counter;
    }

    public static void setBluetoothEnabledPref(Context context, boolean enabled) {
        // Stored in the preferences returned by AccountFilterUtils; commit writes synchronously,
        // so the value is saved before the call returns.
        SharedPreferences prefs = AccountFilterUtils.getPreferences(context);
        prefs.edit()
            .putBoolean("PREF_BLUETOOTH_ENABLED", enabled)
            .commit();
    }

    public static void restoreBluetoothState(Context context) {
        SharedPreferences prefs = AccountFilterUtils.getPreferences(context);
        // A missing value reads as false, meaning off at launch, so Bluetooth that is on now is
        // disabled.
        boolean enabledBefore = prefs.getBoolean("PREF_BLUETOOTH_ENABLED", false);
        // This only ever turns Bluetooth off; if it was on at launch and is off now, nothing
        // changes.
        if (!enabledBefore && BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Log.v("Utils", "Disable bluetooth adapter");
            BluetoothAdapter.getDefaultAdapter().disable();
        }
    }
    
    public static File copyUriToVcardFile(Context context, String vcardName, Uri uri) {
        byte[] buffer = new byte[1024];
        File input = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // A null name gives vcard_temp.vcf, placed in the app's external cache directory.
            String fileName = (vcardName == null ? "vcard_temp" : vcardName) + ".vcf";
            input = new File(context.getExternalCacheDir().getPath() + File.separator + fileName);
            // Any existing entry with that name is deleted so the copy starts from a fresh file.
            if (input.exists() || input.isDirectory()) {
                input.delete();
            }
            // The output file is created before the Uri is opened, so if opening fails an empty
            // file is left while null is returned.
            out = new FileOutputStream(input);
            in = context.getContentResolver().openInputStream(uri);
            int len;
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Utils", "IOException creating vcard.");
            // After any IOException the method returns null instead of the File.
            input = null;
        } finally {
            // Both streams are closed whether or not the copy succeeded; failures while closing
            // are only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return input;
    }

}
