package pelmelix.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the spam-filter SDK's application config hook, which no package registry serves:
 * TMSApplication.init hands it the SDK's settings and keeps the map it returns.
 */
public interface ITMSApplicaionConfig {
    HashMap<String, String> config(Map<String, String> config);
}
