/*
 * Binds selection, playing and download state onto list rows of an AudioBatchResourceHandler. Each
 * row view carries a Pair tag that the owner maps back to a Resource. bindState works out whether
 * the row is the resource in use or the picked one, then sets the state flag, progress view and
 * operator button. The button's tag pairs the row tag with an operation code, which onClick reads.
 */
package miui.mihome.resourcebrowser.util;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

public class ResourceItemBinder implements View.OnClickListener {
    /**
     * Row tag of the view last passed to toggleSelection; reset clears it.
     */
    private Pair<Integer, Integer> lastTag;
    final AudioBatchResourceHandler owner;

    public ResourceItemBinder(AudioBatchResourceHandler audioBatchResourceHandler) {
        this.owner = audioBatchResourceHandler;
    }

    public PlaybackProgressListener newCallback() {
        return new ResourceDataChangeNotifier(this);
    }

    public void reset() {
        this.owner.selectedPath = null;
        this.lastTag = null;
    }

    public void bindState(View view) {
        boolean selected;
        Pair<Integer, Integer> tag = (Pair) view.getTag();
        Resource resource = this.owner.getResource(tag);
        // Outside picker mode, a row counts as selected when its download path is the one in use.
        // A picker compares item keys against selectedPath once something is picked, and falls
        // back to the in-use path before that.
        if (!this.owner.resourceContext.isPicker()) {
            selected = TextUtils.equals(resource.getDownloadPath(), this.owner.resourceContext.getCurrentUsingPath());
        } else {
            selected = this.owner.selectedPath == null ? TextUtils.equals(resource.getDownloadPath(), this.owner.resourceContext.getCurrentUsingPath()) : TextUtils.equals(this.owner.getItemKey(resource), this.owner.selectedPath);
        }
        // Selection counts only for local resources. picked needs the row's key to equal a
        // non-null selectedPath, so a picked remote item shows as picked but not selected.
        updateIndicators(view, resource, new ResourceStatusResolver(resource).getStatus().isLocal() ? selected : false, this.owner.selectedPath != null && TextUtils.equals(this.owner.getItemKey(resource), this.owner.selectedPath));
    }

    public void toggleSelection(View view) {
        this.lastTag = (Pair) view.getTag();
        Resource resource = this.owner.getResource(this.lastTag);
        // Only local resources outside picker mode are applied; the adapter refreshes in every
        // case.
        if (this.owner.isLocalResource(resource) && !this.owner.resourceContext.isPicker()) {
            this.owner.applyUsingPath(resource);
        }
        this.owner.adapter.notifyDataSetChanged();
    }

    private void updateIndicators(View view, Resource resource, boolean selected, boolean picked) {
        updateStateFlag(view, resource, selected, picked);
        updateOperatorButton(view, resource);
    }

    protected void updateStateFlag(View view, Resource resource, boolean selected, boolean picked) {
        int resId;
        // In selection mode, or with no resource, no flag is shown. Otherwise the in-use row gets
        // the select icon in a picker and the using icon elsewhere. A picked row gets the playing
        // icon while audio is actually playing.
        if (!this.owner.isInSelectionMode() && resource != null) {
            if (selected) {
                if (this.owner.resourceContext.isPicker()) {
                    resId = R.drawable.resource_list_select_icon;
                } else {
                    resId = R.drawable.resource_list_using_icon;
                }
            } else if (picked && this.owner.audioPlayer.isActuallyPlaying()) {
                resId = R.drawable.resource_indicator_playing;
            } else {
                resId = 0;
            }
        } else {
            resId = 0;
        }
        ImageView flagView = (ImageView) view.findViewById(R.id.stateFlag);
        flagView.setImageResource(resId);
        flagView.setVisibility(resId > 0 ? 0 : 8);
        // The progress view appears only on a picked row with no flag while the player reports
        // isPlaying. This is a different check from the one used for the playing icon.
        if (resId <= 0 && picked && this.owner.audioPlayer.isPlaying()) {
            view.findViewById(R.id.playProgress).setVisibility(0);
        } else {
            view.findViewById(R.id.playProgress).setVisibility(8);
        }
    }

    private void updateOperatorButton(View view, Resource resource) {
        int resId;
        ImageButton downloadBtn = (ImageButton) view.findViewById(R.id.operatorBtn);
        // Local resources get no button and keep their old tag and listener. Other resources get
        // the download icon with code 3, or the downloading icon with code 4 while a download
        // runs.
        if (this.owner.isLocalResource(resource)) {
            resId = 0;
        } else {
            int tag_val = 3;
            if (this.owner.isDownloading(resource)) {
                resId = R.drawable.resource_list_downloading_icon;
                tag_val = 4;
            } else {
                resId = R.drawable.resource_list_download_icon;
            }
            downloadBtn.setTag(null);
            if (resId > 0) {
                Pair<Integer, Integer> tag = (Pair) view.getTag();
                downloadBtn.setTag(new Pair(tag, Integer.valueOf(tag_val)));
                downloadBtn.setOnClickListener(this.owner.selector);
            }
        }
        downloadBtn.setImageResource(resId);
        downloadBtn.setVisibility(resId > 0 ? 0 : 8);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ImageButton btn = (ImageButton) v;
        Pair info = (Pair) btn.getTag();
        Pair<Integer, Integer> cursor = (Pair) info.first;
        int operator = ((Integer) info.second).intValue();
        Resource resource = this.owner.getResource(cursor);
        // Code 1 applies the resource and code 2 returns it as the result. Code 3 starts the
        // download and switches the button to code 4, so a second click falls to default and does
        // nothing.
        switch (operator) {
            case 1:
                this.owner.applyUsingPath(resource);
                return;
            case 2:
                this.owner.finishWithResult(resource);
                return;
            case 3:
                this.owner.onDownloadEvent(resource);
                btn.setImageResource(R.drawable.resource_list_downloading_icon);
                btn.setTag(new Pair(cursor, 4));
                return;
            default:
                return;
        }
    }
}
