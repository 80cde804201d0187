package com.miui.yellowpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.contacts.activities.PeopleActivity;
import com.android.contacts.yellowpage.NavigationItemDataEntry;
import com.miui.selterix.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Writes the yellow-pages server's data files into a test's data folder and starts the stubs' servers over it. */
public final class YellowPageData {
    private YellowPageData() {
    }

    /** Files as name, content, name, content, ... */
    public static StubServer serve(File root, String... files) throws IOException {
        File folder = new File(root, "yellowpage");
        folder.mkdirs();
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(folder, files[i]).toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return StubServer.start(0, root);
    }

    /** Copies the shipped yellow-pages data (stubs/server/data/yellowpage) into a test's data folder: that folder. */
    public static File shipped(File root) throws IOException {
        File folder = new File(root, "yellowpage");
        folder.mkdirs();
        for (File file : new File("stubs/server/data/yellowpage").listFiles()) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        return root;
    }

    /** Whether text of that colour reads on the activity's theme background (a contrast of at least 4.5 to 1). */
    public static boolean readable(int color, Activity activity) {
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        double a = Color.luminance(color) + 0.05;
        double b = Color.luminance(background.data) + 0.05;
        return Math.max(a, b) / Math.min(a, b) >= 4.5;
    }

    /**
     * Opens the yellow pages' home (the contacts' third tab), waits for the server's categories and
     * taps the module of that name: the intent that the tap starts (null when no module has it).
     */
    public static Intent tapModule(String name) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(RuntimeEnvironment.getApplication(), PeopleActivity.class.getName());
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().get();
        ((ViewGroup) activity.findViewById(R.id.people_tabs)).getChildAt(2).performClick();
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(R.id.navigation_list);
            Adapter groups = list == null ? null : list.getAdapter();
            for (int g = 0; groups != null && g < groups.getCount(); g++) {
                View group = groups.getView(g, null, list);
                AdapterView<?> grid = (AdapterView<?>) group.findViewById(R.id.sub_item_grid_view);
                for (int j = 0; grid != null && j < grid.getAdapter().getCount(); j++) {
                    if (name.equals(((NavigationItemDataEntry) grid.getAdapter().getItem(j)).getName())) {
                        grid.performItemClick(null, j, j);
                        return shadowOf(activity).getNextStartedActivity();
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
