package pelmelix.core;

/**
 * Stand-in for the spam-filter SDK's thread-group numbering (pelmelix, see PELMELIXContext): each
 * kind of process gets its own range of group ids, one unit wide.
 */
public final class ProcessSpace {
    private ProcessSpace() {
    }

    public static long getGroupId(int processType, long unit) {
        return processType * unit;
    }
}
