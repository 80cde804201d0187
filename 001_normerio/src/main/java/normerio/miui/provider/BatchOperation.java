package normerio.miui.provider;

import android.content.ContentProviderResult;
import android.content.ContentResolver;

import miui.provider.BatchOperationQueue;

/** The contacts sync's batch of provider operations: a BatchOperationQueue that execute() applies. */
public class BatchOperation extends BatchOperationQueue {
    public BatchOperation(ContentResolver resolver, String authority) {
        super(resolver, authority);
    }

    /** Applies the queued operations and empties the batch; null when the batch failed. */
    public ContentProviderResult[] execute() {
        return flush();
    }
}
