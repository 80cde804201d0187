package pelmelix.common.module.update;

/**
 * Stand-in for the spam-filter SDK's description of one rule file to update: its flag and the
 * file's name on the update server.
 */
public class UpdateInfo {
    public int flag;
    public String fileName;
}
