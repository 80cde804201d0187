/*
 * Runs contact clean-up jobs started by intent and picks the worker by the intent's action. delete
 * starts RemoveDuplicateWorker, merge starts RemoveDuplicateThread with the ids string list, and
 * batch_delete starts BatchDeleteThread with the picked contact ids. A missing intent, an unknown
 * action or an empty id list stops the service at once. Bound clients reach the service through
 * RemoveDuplicateBinder and may set progressCallback, which the workers read. The workers also use
 * masterSyncEnabled and getContactLookupUri.
 */
package com.android.contacts.preference;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.util.ArrayList;

import miui.provider.ContactsUris;

public class RemoveDuplicateService extends Service
{
    Context mContext;

    private RemoveDuplicateBinder serviceBinder = new RemoveDuplicateBinder(this);

    miui.contacts.ProgressListener progressCallback;

    public void setProgressCallback(miui.contacts.ProgressListener progress) {
        progressCallback = progress;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return this.serviceBinder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.mContext = this;
    }

    /**
     * Updated on each start and read by the workers to decide whether to turn master sync off and
     * back on. Once it is true, it stays true for the life of this instance.
     */
    boolean masterSyncEnabled;

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);

        if (intent == null)
        {
            stopSelf();
            return;
        }

        // Remember the master sync state and stop running syncs while contacts are changed
        masterSyncEnabled = masterSyncEnabled || ContentResolver.getMasterSyncAutomatically();
        // Passing null for both account and authority cancels syncs for all accounts and
        // authorities.
        ContentResolver.cancelSync(null, null);

        String action = intent.getAction();

        if ("delete".equals(action))
        {
            new RemoveDuplicateWorker(this).start();
        }
        else if ("merge".equals(action))
        {
            ArrayList<String> result = intent.getStringArrayListExtra("ids");
            if ((result == null) || (result.size() == 0))
            {
                stopSelf();
                return;
            }

            RemoveDuplicateThread duplicateThread = new RemoveDuplicateThread(this, result);
            duplicateThread.start();
        }
        else if ("batch_delete".equals(action))
        {
            long[] ids = intent.getLongArrayExtra("android.intent.extra.picked_multiple_contacts");
            if ((ids == null) || (ids.length == 0))
            {
                stopSelf();
                return;
            }

            BatchDeleteThread p = new BatchDeleteThread(this, ids);
            p.start();
        }
        else
        {
            stopSelf();
        }
    }

    /**
     * Builds the contact's content URI from its id and asks ContactsUris for the matching lookup
     * URI. BatchDeleteThread deletes through this URI.
     */
    final Uri getContactLookupUri(long contactId)
    {
        return ContactsUris.getLookupUri(this.mContext.getContentResolver(), Uri.withAppendedPath(ContactsUris.CONTENT_URI, String.valueOf(contactId)));
    }
}
