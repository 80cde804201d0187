package miui.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

/**
 * Collects the operations meant for one provider and applies them together as one batch; the
 * callers flush it now and then so that a batch stays small.
 */
public class BatchOperationQueue {
    private static final String TAG = "BatchOperationQueue";

    private final ContentResolver mResolver;
    private final String mAuthority;
    private final ArrayList<ContentProviderOperation> mOperations = new ArrayList<ContentProviderOperation>();

    public BatchOperationQueue(ContentResolver resolver, String authority) {
        mResolver = resolver;
        mAuthority = authority;
    }

    public ContentResolver getContentResolver() {
        return mResolver;
    }

    public int size() {
        return mOperations.size();
    }

    public void add(ContentProviderOperation operation) {
        mOperations.add(operation);
    }

    /**
     * Applies the queued operations in one batch and empties the queue; returns the results, or
     * null when the batch failed (then it is logged and dropped).
     */
    public ContentProviderResult[] flush() {
        if (mOperations.isEmpty()) {
            return new ContentProviderResult[0];
        }
        try {
            return mResolver.applyBatch(mAuthority, mOperations);
        } catch (RemoteException e) {
            Log.e(TAG, "applying a batch to " + mAuthority + " failed", e);
        } catch (OperationApplicationException e) {
            Log.e(TAG, "applying a batch to " + mAuthority + " failed", e);
        } finally {
            mOperations.clear();
        }
        return null;
    }
}
