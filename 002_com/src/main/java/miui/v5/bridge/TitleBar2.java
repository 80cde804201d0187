package miui.v5.bridge;

import android.view.View;

/**
 * Title bar that getTitleBarAt reuses by getType and removes through getView.
 */
public interface TitleBar2 {
    int getType();

    View getView();

    void setTitle(CharSequence charSequence);

    void setSubtitle(CharSequence charSequence);

    void setSubtitleResource(int i);

    void setTitleResource(int i);

    View getViewById(int i);
}
