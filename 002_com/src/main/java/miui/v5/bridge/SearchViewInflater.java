/*
 * Inflates the search stub layout against a parent, passing the attach flag through to
 * ViewUtils.inflate.
 */
package miui.v5.bridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;

import miui.v5.widget.ViewUtils;

public class SearchViewInflater {
    public static View inflateSearchStub(Context context, ViewGroup parent, boolean attach) {
        return ViewUtils.inflate(context, R.layout.v5_search_stub, parent, attach);
    }
}
