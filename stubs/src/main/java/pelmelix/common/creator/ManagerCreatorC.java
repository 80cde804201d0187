package pelmelix.common.creator;

import com.tencent.tmsecure.common.BaseManager;
import com.tencent.tmsecure.common.ManagerCreator;

/**
 * Stand-in for the spam-filter SDK's manager registry under its core's name (pelmelix, see
 * PELMELIXContext): the same registry as ManagerCreator, one instance of each manager.
 */
public final class ManagerCreatorC {
    private ManagerCreatorC() {
    }

    public static <T extends BaseManager> T getManager(Class<T> managerClass) {
        return ManagerCreator.getManager(managerClass);
    }
}
