/*
 * Read-only content provider base that answers one query path, watermark_list under the subclass's
 * authority. It returns a cursor of name, value and type rows built from entries the subclass
 * loads for the current account. Insert, delete and update do nothing and report null or zero.
 */
package miui.provider;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

import miui.account.extra.ExtraAccountManager;

public abstract class WatermarkListProvider extends ContentProvider {
    public static final String[] COLUMNS = new String[]{"name", "value", "type"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        // The matcher is rebuilt on each call from getAuthority(), and a URI that does not match
        // yields -1.
        UriMatcher uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(getAuthority(), "watermark_list", 1);
        // The account is looked up before the URI check. A null account makes the query return a
        // null cursor rather than an empty one.
        Account account = ExtraAccountManager.getAccount(getContext());
        int match = uriMatcher.match(uri);
        if (match != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return buildWatermarkCursor(account);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    private MatrixCursor buildWatermarkCursor(Account account) {
        if (account == null) {
            return null;
        }
        MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
        for (NamedEntry contactIndex : loadWatermarks(getContext(), account)) {
            // Values follow the COLUMNS order: mName fills name, the timestamp boxed as a Long
            // fills value, and mLabel fills type.
            matrixCursor.addRow(new Object[]{contactIndex.mName, Long.valueOf(contactIndex.mTimestamp), contactIndex.mLabel});
        }
        return matrixCursor;
    }

    protected abstract List<NamedEntry> loadWatermarks(Context context, Account account);

    protected abstract String getAuthority();
}
