package pelmelix.core;

import android.content.Context;

import com.tencent.tmsecure.common.BaseManager;

/**
 * Stand-in for the spam-filter SDK's network manager (pelmelix, see PELMELIXContext). The SDK
 * maker's report server is not rebuilt: a channel report never reaches it and fails (-1), so the
 * SDK tries again on the next connectivity change.
 */
public class NetworkManager extends BaseManager {
    @Override
    public void onCreate(Context context) {
    }

    /** 0 when the report was taken; -1 here, where no report server answers. */
    public int reportChannelInfo() {
        return -1;
    }
}
