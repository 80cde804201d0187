/*
 * Opens the comments screen for the resource currently shown in the detail fragment when the
 * attached view is tapped.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Intent;
import android.view.View;

import com.android.thememanager.comment.ResourceCommentsActivity;

class CommentsClickListener implements View.OnClickListener {
    final OnlineResourceDetailFragment fragment;

    CommentsClickListener(OnlineResourceDetailFragment onlineResourceDetailFragment) {
        this.fragment = onlineResourceDetailFragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.mDetailActivity, ResourceCommentsActivity.class);
        intent.putExtra("REQUEST_RES_OBJECT", this.fragment.mResource);
        // Started through the fragment with request code 1001, so the result arrives in that
        // fragment's onActivityResult rather than the activity's.
        this.fragment.startActivityForResult(intent, 1001);
    }
}
