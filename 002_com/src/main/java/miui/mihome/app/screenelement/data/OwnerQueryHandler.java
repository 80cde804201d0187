/*
 * Async content query handler for an owner: queries run on the context's content resolver,
 * background work goes to a QueryWorkerHandler, and each finished cursor is passed to the owner.
 */
package miui.mihome.app.screenelement.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import android.content.AsyncQueryHandler;

final class OwnerQueryHandler extends AsyncQueryHandler {
    final OperationListener owner;

    /**
     * Replaces the default worker handler factory, so background query messages are processed by
     * QueryWorkerHandler.
     */
    protected Handler createHandler(Looper looper) {
        return new QueryWorkerHandler(this, looper);
    }

    public OwnerQueryHandler(OperationListener userInterface, Context context) {
        super(context.getContentResolver());
        this.owner = userInterface;
    }

    @Override
    protected void onQueryComplete(int i, Object obj, Cursor cursor) {
        this.owner.onCursorLoaded(cursor);
    }
}
