/*
 * Keeps a process-wide map from normalized phone number to the call recordings found in the
 * recorder folder on external storage. Each loadCallRecordList call lists the folder and uses
 * needLoad to diff the names against the previous listing. loadCallRecordFiles then adds new audio
 * files and drops vanished ones, both through the toggle in updateCallRecordPhoneNumbers. The
 * listing and the map are static, and the caller receives the live map, not a copy.
 */
package com.android.contacts.detail;

import android.content.Context;

import com.android.contacts.ContactsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import normerio.miui.os.Environment;
import normerio.miui.util.RecorderNameUtils;

public class CallRecordLoader {
    private static final String CALL_RECORD_DIR = "/sound_recorder/call_rec";
    private static final String FILE_EXTENSION_3GPP = ".3gpp";
    private static final String FILE_EXTENSION_AMR = ".amr";
    private static final String FILE_EXTENSION_MP3 = ".mp3";
    /**
     * Previous folder listing; null before the first load or after a listing that failed.
     */
    private static String[] mCallRecordFileNames;
    private static CallRecordLoader mCallRecordLoader = null;
    private static HashMap<String, ArrayList<CallRecordItem>> mCallRecordPhoneNumbers = new HashMap();
    private HashSet<String> mAddingFileNames;
    private HashSet<String> mDeletingFileNames;
    /**
     * Maps a file name to the absolute path it was added under. A deleted name can then be turned
     * back into that path; names without an audio extension never enter it.
     */
    private HashMap<String, String> mFileNamePaths = new HashMap();
    private String mFolderPath = (Environment.getMIUIExternalStorageDirectory().getAbsolutePath() + CALL_RECORD_DIR);

    private CallRecordLoader() {
    }

    /**
     * Creates the single instance lazily, under the class monitor.
     */
    public static synchronized CallRecordLoader getCallRecordLoader() {
        CallRecordLoader callRecordLoader;
        synchronized (CallRecordLoader.class) {
            if (mCallRecordLoader == null) {
                mCallRecordLoader = new CallRecordLoader();
            }
            callRecordLoader = mCallRecordLoader;
        }
        return callRecordLoader;
    }

    /**
     * Returns null when external storage is not mounted; otherwise it returns the shared map after
     * syncing it with the folder.
     */
    public synchronized HashMap<String, ArrayList<CallRecordItem>> loadCallRecordList(Context context) {
        HashMap<String, ArrayList<CallRecordItem>> hashMap = null;
        synchronized (this) {
            if (Environment.isExternalStorageMounted()) {
                updateCallRecordFiles(context);
                hashMap = mCallRecordPhoneNumbers;
            }
        }
        return hashMap;
    }

    private void updateCallRecordFiles(Context context) {
        // File.list returns null when the folder is missing or cannot be read.
        if (needLoad(new File(this.mFolderPath).list())) {
            loadCallRecordFiles(context);
        }
    }

    // Compares the current directory listing with the previous one and collects added and removed file names.
    private boolean needLoad(String[] callRecordFileNames) {
        // Both listings are null, so there is nothing to diff.
        if (callRecordFileNames == null && mCallRecordFileNames == null) {
            return false;
        }
        int i;
        this.mAddingFileNames = new HashSet();
        this.mDeletingFileNames = new HashSet();
        if (callRecordFileNames != null) {
            for (i = 0; i < callRecordFileNames.length; i++) {
                this.mAddingFileNames.add(callRecordFileNames[i]);
            }
            // On the first successful listing every name counts as added, and the deleting set
            // stays empty.
            if (mCallRecordFileNames == null) {
                mCallRecordFileNames = callRecordFileNames;
                return true;
            }
        }
        // Example: previous {a,b} and current {b,c} give adding {c} and deleting {a}. If the
        // current listing is null, every previous name is deleted.
        for (i = 0; i < mCallRecordFileNames.length; i++) {
            String fileName = mCallRecordFileNames[i];
            if (this.mAddingFileNames.contains(fileName)) {
                this.mAddingFileNames.remove(fileName);
            } else {
                this.mDeletingFileNames.add(fileName);
            }
        }
        if (this.mAddingFileNames.isEmpty() && this.mDeletingFileNames.isEmpty()) {
            return false;
        }
        // The stored listing is replaced only when something changed.
        mCallRecordFileNames = callRecordFileNames;
        return true;
    }

    private void loadCallRecordFiles(Context context) {
        // Must run right after needLoad, which fills both sets.
        for (String fileName : this.mAddingFileNames) {
            String filePath = new File(this.mFolderPath, fileName).getAbsolutePath();
            String filePathToLowerCase = filePath.toLowerCase();
            // The check runs on the lower-cased path, so ".MP3" also matches.
            if (filePathToLowerCase.endsWith(FILE_EXTENSION_3GPP) || filePathToLowerCase.endsWith(FILE_EXTENSION_AMR) || filePathToLowerCase.endsWith(FILE_EXTENSION_MP3)) {
                this.mFileNamePaths.put(fileName, filePath);
                updateCallRecordPhoneNumbers(context, filePath);
            }
        }
        for (String fileName2 : this.mDeletingFileNames) {
            // Names missing here failed the extension check when added and are skipped.
            if (this.mFileNamePaths.get(fileName2) != null) {
                // Toggles out the items added for this path, provided RecorderNameUtils yields the
                // same numbers and date as before.
                updateCallRecordPhoneNumbers(context, (String) this.mFileNamePaths.get(fileName2));
                this.mFileNamePaths.remove(fileName2);
            }
        }
    }

    // Toggles the record: adds it if not yet known for the number, otherwise removes it.
    private void updateCallRecordPhoneNumbers(Context context, String filePath) {
        // One recording may carry several numbers, and each gets its own item.
        String[] phoneNumbers = RecorderNameUtils.getRecordPhoneNumbers(context, filePath);
        if (phoneNumbers != null) {
            for (String phoneNumber : phoneNumbers) {
                String normalizedPhoneNumber = ContactsUtils.formatPhoneNumber(phoneNumber);
                Long createdTime = RecorderNameUtils.getCallRecordCreatedDate(context, filePath);
                // Without a creation date, no item is made for this number.
                if (createdTime != null) {
                    CallRecordItem callRecordItem = new CallRecordItem(this);
                    callRecordItem.mCallRecordFilePath = filePath;
                    callRecordItem.mCallRecordCreatedDate = createdTime;
                    callRecordItem.mCallRecordPhoneNumber = normalizedPhoneNumber;
                    if (!mCallRecordPhoneNumbers.containsKey(normalizedPhoneNumber)) {
                        mCallRecordPhoneNumbers.put(normalizedPhoneNumber, new ArrayList());
                    }
                    ArrayList<CallRecordItem> records = (ArrayList) mCallRecordPhoneNumbers.get(normalizedPhoneNumber);
                    // contains relies on CallRecordItem.equals, so an entry with an equal path,
                    // number and date counts as present and is removed instead.
                    if (!records.contains(callRecordItem)) {
                        records.add(callRecordItem);
                    } else {
                        records.remove(callRecordItem);
                        // Empty lists are dropped, so the map holds only numbers that still have
                        // recordings.
                        if (records.size() == 0) {
                            mCallRecordPhoneNumbers.remove(normalizedPhoneNumber);
                        }
                    }
                }
            }
        }
    }
}
