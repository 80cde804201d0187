package pelmelix.common.module.update;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the spam-filter SDK's check result: the rule files that have a newer version.
 */
public class CheckResult {
    public List<UpdateInfo> mUpdateInfoList = new ArrayList<UpdateInfo>();
}
