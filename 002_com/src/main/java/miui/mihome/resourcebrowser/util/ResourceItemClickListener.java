package miui.mihome.resourcebrowser.util;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

/**
 * Fills each list item's status icon and action button from its resource's state and handles the
 * action button's clicks. An item view's tag is a Pair that the controller resolves to a Resource.
 * An action button's tag pairs that item tag with an action code: 1 apply, 2 pick, 3 download, 4
 * downloading. The selection lives in the controller's mSelectResourceId, which reset clears along
 * with selectedTag.
 */
public class ResourceItemClickListener implements View.OnClickListener {
    final FormatBatchOperationHandler controller;
    /**
     * Set by onApplyClicked from the tapped view and cleared by reset.
     */
    private Pair<Integer, Integer> selectedTag;

    public ResourceItemClickListener(FormatBatchOperationHandler controller) {
        this.controller = controller;
    }

    public PlaybackProgressListener createActionCallback() {
        return new AdapterRefreshListener(this);
    }

    public void reset() {
        this.controller.mSelectResourceId = null;
        this.selectedTag = null;
    }

    public void bindItemView(View view) {
        Pair<Integer, Integer> tag = (Pair) view.getTag();
        Resource resource = this.controller.getResource(tag);
        // Outside picker mode, and in picker mode with no selection, "using" means the download
        // path equals the current using path. In picker mode with a selection, it means the
        // resource id equals the selected id.
        boolean usingThis = !this.controller.mResContext.isPicker() ? TextUtils.equals(resource.getDownloadPath(), this.controller.mResContext.getCurrentUsingPath()) : this.controller.mSelectResourceId == null ? TextUtils.equals(resource.getDownloadPath(), this.controller.mResContext.getCurrentUsingPath()) : TextUtils.equals(this.controller.getResourceId(resource), this.controller.mSelectResourceId);
        // True only when a selection exists and this resource's id matches it.
        boolean selected = (this.controller.mSelectResourceId == null || !TextUtils.equals(this.controller.getResourceId(resource), this.controller.mSelectResourceId)) ? false : true;
        // The using state counts only for local resources or the default ringtone. Others never
        // show the current or selected icon.
        updateItem(view, resource, (new ResourceStatusResolver(resource).getStatus().isLocal() || this.controller.isDefaultRingtoneRes(resource)) ? usingThis : false, selected);
    }

    public void onApplyClicked(View view) {
        this.selectedTag = (Pair) view.getTag();
        Resource resource = this.controller.getResource(this.selectedTag);
        // Apply runs only for an existing resource outside picker mode. The adapter is refreshed
        // in every case.
        if (this.controller.existingResource(resource) && !this.controller.mResContext.isPicker()) {
            this.controller.handleApplyEvent(resource);
        }
        this.controller.mAdapter.notifyDataSetChanged();
    }

    private void updateItem(View view, Resource resource, boolean iconSecondary, boolean iconPrimary) {
        updateStatusIcon(view, resource, iconSecondary, iconPrimary);
        updateActionButton(view, resource);
    }

    /**
     * Icon precedence: edit mode or a null resource shows none; otherwise the using state shows
     * the selected icon (picker) or the current-using icon; otherwise a selected item shows the
     * playing icon while media plays; otherwise none.
     */
    protected void updateStatusIcon(View view, Resource resource, boolean iconSecondary, boolean iconPrimary) {
        int i;
        if (this.controller.isEditMode() || resource == null) {
            i = 0;
        } else if (iconSecondary) {
            i = this.controller.mResContext.isPicker() ? R.drawable.resource_browser_item_selected : R.drawable.resource_browser_item_current_using;
        } else if (iconPrimary && this.controller.mMusicPlayer.isMediaPlaying()) {
            i = R.drawable.resource_browser_status_playing;
        } else {
            i = 0;
        }
        ImageView ivStatus = (ImageView) view.findViewById(R.id.resource_browser_status);
        ivStatus.setImageResource(i);
        // 0 and 8 are View.VISIBLE and View.GONE.
        ivStatus.setVisibility(i > 0 ? 0 : 8);
        // The play control shows only when there is no status icon, the item is selected, and the
        // player reports isPlaying.
        if (i > 0 || !iconPrimary || !this.controller.mMusicPlayer.isPlaying()) {
            view.findViewById(R.id.player_play).setVisibility(8);
        } else {
            view.findViewById(R.id.player_play).setVisibility(0);
        }
    }

    private void updateActionButton(View view, Resource resource) {
        int action;
        int iconRes;
        ImageButton actionButton = (ImageButton) view.findViewById(R.id.resource_browser_action);
        // For an existing resource, icon 0 hides the button, and its tag and listener are left as
        // they were.
        if (this.controller.existingResource(resource)) {
            iconRes = 0;
        } else {
            if (this.controller.isDownloading(resource)) {
                action = 4;
                iconRes = R.drawable.theme_resource_browser_item_downloading;
            } else {
                action = 3;
                iconRes = R.drawable.theme_resource_browser_item_download;
            }
            // The tag is cleared first, then set to (item tag, action code) for the click handler.
            actionButton.setTag(null);
            if (iconRes > 0) {
                actionButton.setTag(new Pair((Pair) view.getTag(), Integer.valueOf(action)));
                // Clicks on this button go to the controller's mMusicUI listener.
                actionButton.setOnClickListener(this.controller.mMusicUI);
            }
        }
        actionButton.setImageResource(iconRes);
        actionButton.setVisibility(iconRes > 0 ? 0 : 8);
    }

    /**
     * Reads the button's (item tag, action) pair. Codes 1 and 2 apply or pick. Code 3 starts the
     * download and retags the button as code 4, so a second tap does nothing. Code 4 and unknown
     * codes are ignored.
     */
    public void onClick(View view) {
        ImageButton imageButton = (ImageButton) view;
        Pair tag = (Pair) imageButton.getTag();
        Pair resourceId = (Pair) tag.first;
        int action = ((Integer) tag.second).intValue();
        Resource resource = this.controller.getResource(resourceId);
        switch (action) {
            case 1:
                this.controller.handleApplyEvent(resource);
                return;
            case 2:
                this.controller.handlePickEvent(resource);
                return;
            case 3:
                this.controller.handleDownloadEvent(resource);
                imageButton.setImageResource(R.drawable.theme_resource_browser_item_downloading);
                imageButton.setTag(new Pair(resourceId, Integer.valueOf(4)));
                return;
            default:
                return;
        }
    }
}
