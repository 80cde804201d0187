package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.launcher2.LauncherAboutActivity;
import com.miui.selterix.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The About screen's Suggestions form on a new device: empty, whatever a run before left in the shared storage. */
@RunWith(RobolectricTestRunner.class)
public class UserSuggestionDetailTest {
    @BeforeClass
    public static void aRunBeforeLeftADraft() throws Exception {
        File folder = new File("target/external-storage/selterix/bugreport/draft"); // the host's shared storage
        folder.mkdirs();
        JSONObject draft = new JSONObject();
        for (String key : ("ro.product.board ro.product.brand ro.build.id ro.build.type ro.build.version.codename "
                + "ro.product.device ro.build.version.incremental ro.soc.maxfreq ro.product.model network.name network.type "
                + "phone.type ro.product.name ro.build.version.release ro.serialno timestamp ui.language contact type").split(" ")) {
            draft.put(key, "0");
        }
        draft.put("description", "icons vanish");
        Files.write(new File(folder, "summary.txt").toPath(), draft.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theSuggestionsFormOpensEmpty() {
        LauncherAboutActivity about = Robolectric.buildActivity(LauncherAboutActivity.class).setup().get();
        about.onPreferenceClick(about.findPreference("pref_suggestions_key"));
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("", description.getText().toString());
    }
}
