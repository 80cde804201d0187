package pelmelix.common.module.update;

import android.content.Context;

import com.tencent.tmsecure.common.BaseManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Stand-in for the spam-filter SDK's rule update manager, which asks the SDK maker's update server
 * for newer rule files and installs them. The server is stubs/server's TmsUpdateServer, which the
 * system property "selterix.tms.update.url" names (without it a check finds nothing). A check
 * lists the server's rule files of the flags asked for (4: the SMS rules, sms_rules.txt) whose
 * version is newer than the installed file's; an update installs them into the app's files, where
 * the SDK's SMS filter reads them (getUpdateFilePath). A rule file's first line is "version N".
 */
public class UpdateManager extends BaseManager {
    private static final int SMS_RULES = 4;
    private static final String SMS_RULES_FILE = "sms_rules.txt";

    private Context context;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    public void check(long flags, ICheckListener listener) {
        listener.onCheckStarted();
        CheckResult result = new CheckResult();
        String url = System.getProperty("selterix.tms.update.url");
        if ((flags & SMS_RULES) != 0 && url != null) {
            try {
                for (String line : new String(read(url), StandardCharsets.UTF_8).split("\n")) {
                    String[] file = line.split("\t");
                    if (file.length == 2 && SMS_RULES_FILE.equals(file[0])
                            && Integer.parseInt(file[1].trim()) > installedVersion(SMS_RULES)) {
                        UpdateInfo info = new UpdateInfo();
                        info.flag = SMS_RULES;
                        info.fileName = file[0];
                        result.mUpdateInfoList.add(info);
                    }
                }
            } catch (IOException | NumberFormatException e) {
                listener.onCheckCanceled();
                return;
            }
        }
        listener.onCheckFinished(result);
    }

    public void update(List<UpdateInfo> infos, IUpdateListener listener) {
        listener.onUpdateStarted();
        try {
            for (UpdateInfo info : infos) {
                File installed = new File(getUpdateFilePath(info.flag));
                File fresh = new File(installed.getPath() + ".new");
                Files.write(fresh.toPath(), read(System.getProperty("selterix.tms.update.url") + "/" + info.fileName));
                Files.move(fresh.toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
                listener.onProgressChanged(info, 100);
            }
        } catch (IOException e) {
            listener.onUpdateCanceled();
            return;
        }
        listener.onUpdateFinished();
    }

    /** The installed rule file of a flag, which the SDK's filters read. */
    public String getUpdateFilePath(int flag) {
        return new File(context.getFilesDir(), flag == SMS_RULES ? SMS_RULES_FILE : "rules_" + flag).getPath();
    }

    /** The version on the installed file's first line; 0 before any update. */
    private int installedVersion(int flag) throws IOException {
        File installed = new File(getUpdateFilePath(flag));
        List<String> lines = installed.isFile() ? Files.readAllLines(installed.toPath(), StandardCharsets.UTF_8) : null;
        return lines != null && !lines.isEmpty() && lines.get(0).matches("version [0-9]+")
                ? Integer.parseInt(lines.get(0).substring(8)) : 0;
    }

    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
