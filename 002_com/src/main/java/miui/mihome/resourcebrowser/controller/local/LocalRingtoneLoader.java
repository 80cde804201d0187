/*
 * Filters local audio files by playback duration before loading them as resources. prepareScan
 * reads the ringtone type from the context's extra meta and sets the duration bounds from it, so
 * it has to run before loadResource for the type-specific limits to apply. Until then the bounds
 * accept any non-negative duration. Files whose duration is negative or out of bounds load as
 * null, and accepted files get their duration stored as extra meta.
 */
package miui.mihome.resourcebrowser.controller.local;

import android.media.RingtoneManager;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class LocalRingtoneLoader extends LocalResourceLoader {
    private int mRingtoneType;
    private int maxDuration;
    private int minDuration;

    public LocalRingtoneLoader(ResourceContext resourceContext) {
        super(resourceContext);
        this.minDuration = 0;
        this.maxDuration = Integer.MAX_VALUE;
    }

    @Override
    public void prepareScan() {
        // The type extra must hold an Integer for this cast to succeed.
        this.mRingtoneType = ((Integer) this.context.getExtraMeta("android.intent.extra.ringtone.TYPE")).intValue();
        if (CommonConstants.IS_DEBUG) {
            Log.i("MiHomeCommonLocalAudioData", "mRingtoneType : " + this.mRingtoneType);
        }
        int maxDefault = 5000;
        String minKey = "resourcebrowser.RINGTONE_MIN_DURATION_LIMIT";
        // RingtoneManager.TYPE_NOTIFICATION defaults to a maximum of 5000. Other types
        // default to a minimum of 5000. Either bound can be overridden through extra meta.
        int intValue = ((Integer) this.context.getExtraMeta(minKey, Integer.valueOf(this.mRingtoneType == RingtoneManager.TYPE_NOTIFICATION ? 0 : 5000))).intValue();
        String maxKey = "resourcebrowser.RINGTONE_MAX_DURATION_LIMIT";
        // Example: a notification type gets limits of 0 to 5000, and any other type gets 5000 to
        // Integer.MAX_VALUE, unless extra meta supplies either key.
        if (this.mRingtoneType != RingtoneManager.TYPE_NOTIFICATION) {
            maxDefault = Integer.MAX_VALUE;
        }
        setDurationLimits(intValue, ((Integer) this.context.getExtraMeta(maxKey, Integer.valueOf(maxDefault))).intValue());
    }

    public void setDurationLimits(int min, int max) {
        this.minDuration = min;
        this.maxDuration = max;
    }

    /**
     * Both bounds are inclusive and are widened to long before they are compared with the
     * duration.
     */
    private boolean isWithinDurationLimits(long j) {
        return ((long) this.minDuration) <= j && j <= ((long) this.maxDuration);
    }

    @Override
    public Resource loadResource(File file) {
        long mediaDuration = ResourceHelper.getMediaDuration(file.getAbsolutePath());
        // A negative duration means the length could not be read, and it is rejected along with
        // out-of-range files, so callers must handle a null resource.
        if (mediaDuration < 0 || !isWithinDurationLimits(mediaDuration)) {
            if (CommonConstants.IS_DEBUG) {
                Log.i("MiHomeCommonLocalAudioData", " path : " + file.getAbsolutePath() + " is not match limitation..");
            }
            return null;
        }
        Resource loadResource = super.loadResource(file);
        loadResource.putExtraMeta("duration", String.valueOf(mediaDuration));
        return loadResource;
    }
}
