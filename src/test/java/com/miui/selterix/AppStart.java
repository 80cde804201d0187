package com.miui.selterix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.miui.selterix.host.Host;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README, not a test: Robolectric starts the manifest's Application,
 * sends the boot broadcast, then starts the HOME activity (or the activity named by -Dstart.activity), runs the main looper,
 * prints the activity's class and the texts it shows, and saves its window to target/start.png.
 * An activity that finishes (in onCreate, as Android does, it gets no onStart) and starts another
 * hands the start on to that one; one that the app started and that nothing takes starts above
 * the one that stays (show); then the services that the app started run. The stub servers
 * (stubs/server) start first, on -Dstub.port (a free port by default) over -Dstub.data
 * (stubs/server/data), and point the app at themselves.
 * The display is the saved window's size, 720x1280 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @BeforeClass
    public static void startServers() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 0),
                new File(System.getProperty("stub.data", "stubs/server/data")));
        System.out.println("stub servers at " + server.base());
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty() || name.startsWith("$")) {
            name = "com.android.launcher2.Launcher";
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName("com.miui.selterix", name);
        Host.boot(RuntimeEnvironment.getApplication()); // the device has started: its boot broadcast
        java.util.List<ActivityController<? extends Activity>> shown = show(intent);
        ActivityController<? extends Activity> controller = shown.remove(shown.size() - 1);
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices(activity);
        for (ActivityController<? extends Activity> below : shown) {
            below.destroy(); // the run ends: a later test in this sandbox starts its own Launcher
        }
        if (activity.isFinishing()) {
            System.out.println(activity.getClass().getName() + " finished without starting another");
            return;
        }
        System.out.println("started " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to " + png.getAbsolutePath());
        controller.pause().stop().destroy(); // the run ends: a later test in this sandbox starts its own Launcher (only one runs at a time)
    }

    /** The activity that a manifest's activity-alias of that name starts; else the name. */
    private static String target(String name) {
        try {
            String target = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new android.content.ComponentName(RuntimeEnvironment.getApplication(), name), 0).targetActivity;
            return target != null ? target : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return name;
        }
    }

    /**
     * Starts the activity that the intent names and runs the main looper. One that finishes and
     * starts another hands the start on to it; another that the app started and that nothing takes
     * (e.g. one that a boot receiver started) starts above the one that stays, which stops, as on
     * a device. Returns the activities that stay, the front one last (the tests use it too).
     */
    public static java.util.List<ActivityController<? extends Activity>> show(Intent intent) throws Exception {
        java.util.List<ActivityController<? extends Activity>> shown = new java.util.ArrayList<>();
        String name = intent.getComponent().getClassName();
        Activity activity = null;
        ActivityController<? extends Activity> controller = null;
        for (int hop = 0; hop < 5; hop++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(target(name)).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("class " + name + " is missing from the build");
            }
            controller = Robolectric.buildActivity(type, intent).create();
            activity = controller.get();
            if (!activity.isFinishing()) {
                controller.start().postCreate(null).resume().visible().windowFocusChanged(true); // the front window has focus, as on a device
                // Gives the activity's own worker threads up to 5 s to finish it.
                for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(100);
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // One that finished in onCreate may start the next from its worker thread: up to 5 s.
            for (int i = 0; i < 50 && next == null && activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            if (activity.isFinishing()) {
                System.out.println(name + " finished and started " + next);
            } else {
                shown.add(controller.pause().stop());
                System.out.println(name + " stays below " + next);
            }
            ResolveInfo info = activity.getPackageManager().resolveActivity(next, 0);
            if (next.getComponent() == null && info == null) {
                throw new AssertionError("no activity answers " + next);
            }
            name = next.getComponent() != null ? next.getComponent().getClassName() : info.activityInfo.name;
            intent = next;
        }
        shown.add(controller);
        return shown;
    }

    /**
     * The host's part that Robolectric only records (Host.fireAlarms: the alarms that the app set
     * and are due, e.g. the weather alarm; Host.startServices: the services that the app started, and
     * those that they start in turn), with 3 s for their worker threads.
     */
    public static void runStartedServices(Activity activity) throws Exception {
        for (int wait = 0; wait < 30; wait++) {
            Host.fireAlarms(activity.getApplication());
            Host.startServices(activity.getApplication());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
