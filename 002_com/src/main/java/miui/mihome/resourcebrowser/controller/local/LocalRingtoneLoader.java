package miui.mihome.resourcebrowser.controller.local;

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
        this.mRingtoneType = ((Integer) this.context.getExtraMeta("android.intent.extra.ringtone.TYPE")).intValue();
        if (CommonConstants.IS_DEBUG) {
            Log.i("MiHomeCommonLocalAudioData", "mRingtoneType : " + this.mRingtoneType);
        }
        int i = 5000;
        String str = "resourcebrowser.RINGTONE_MIN_DURATION_LIMIT";
        // Type 2 (RingtoneManager.TYPE_NOTIFICATION) defaults to a maximum of 5000. Other types
        // default to a minimum of 5000. Either bound can be overridden through extra meta.
        int intValue = ((Integer) this.context.getExtraMeta(str, Integer.valueOf(this.mRingtoneType == 2 ? 0 : 5000))).intValue();
        String str2 = "resourcebrowser.RINGTONE_MAX_DURATION_LIMIT";
        if (this.mRingtoneType != 2) {
            i = Integer.MAX_VALUE;
        }
        setDurationLimits(intValue, ((Integer) this.context.getExtraMeta(str2, Integer.valueOf(i))).intValue());
    }

    public void setDurationLimits(int i, int i2) {
        this.minDuration = i;
        this.maxDuration = i2;
    }

    private boolean isWithinDurationLimits(long j) {
        // Both bounds are inclusive. They are widened to long before being compared with the media
        // duration.
        return ((long) this.minDuration) <= j && j <= ((long) this.maxDuration);
    }

    @Override
    public Resource loadResource(File file) {
        long mediaDuration = ResourceHelper.getMediaDuration(file.getAbsolutePath());
        // A negative duration is treated as unreadable. Returning null leaves the file out, just
        // like a file outside the limits.
        if (mediaDuration < 0 || !isWithinDurationLimits(mediaDuration)) {
            if (CommonConstants.IS_DEBUG) {
                Log.i("MiHomeCommonLocalAudioData", " path : " + file.getAbsolutePath() + " is not match limitation..");
            }
            return null;
        }
        Resource loadResource = super.loadResource(file);
        // The duration is stored as a decimal string, in the same unit getMediaDuration returns.
        loadResource.putExtraMeta("duration", String.valueOf(mediaDuration));
        return loadResource;
    }
}
