package pelmelix.common.module.update;

/**
 * Stand-in for the spam-filter SDK's description of one rule file to update.
 */
public class UpdateInfo {
}
