/*
 * Runnable that applies a stored list of content provider operations as one batch against the
 * given authority, so the write runs on whichever thread executes the task.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

final class ApplyBatchTask implements Runnable
{
    final ContentResolver resolver;
    final String authority;
    final ArrayList operations;

    ApplyBatchTask(final ContentResolver _resolver, final String _authority, final ArrayList _operations)
    {
        super();
        resolver = _resolver;
        authority = _authority;
        operations = _operations;
    }

    @Override
    public void run()
    {
        try {
            resolver.applyBatch(authority, operations);
        }
        catch (RemoteException ex) {
            // Runnable.run cannot declare checked exceptions, so both batch failure types surface
            // as unchecked exceptions that carry only a message.
            throw new RuntimeException("applyBatch failed with RemoteException.");
        }
        catch (OperationApplicationException ex2) {
            throw new RuntimeException("applyBatch failed with OperationApplicationException.");
        }
    }
}
