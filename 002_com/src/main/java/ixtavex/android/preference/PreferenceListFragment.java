/*
 * Shows a PreferenceScreen inflated from an XML resource inside a ListView, without a
 * PreferenceActivity, by driving a PreferenceManager through reflection on its hidden constructor
 * and methods. onCreate builds the manager and the list view, inflates the resource and schedules
 * a bind. Binding is posted through PreferenceHandler and coalesced, so it runs later on the
 * handler's thread. The same ListView is returned by each onCreateView and detached in
 * onDestroyView. Stop, destroy and activity results are forwarded to the manager; each reflective
 * failure is printed and swallowed, leaving a null manager or screen.
 */
package ixtavex.android.preference;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.miui.selterix.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PreferenceListFragment extends ListFragment {

    /**
     * Created with the fragment, so it uses the Looper of the constructing thread; message code 0
     * means bind.
     */
    private Handler mHandler = new PreferenceHandler(this);
    private PreferenceManager preferenceManager;
    private ListView listView;
    /**
     * Stays 0 with the no-arg constructor until onCreate reads it back from saved state.
     */
    private int xmlResId;

    public PreferenceListFragment() {
    }

    public PreferenceListFragment(int xmlResId) {
        this.xmlResId = xmlResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is inflated here and container is ignored; the bind is queued again so the
        // screen is attached to the list once it is shown.
        scheduleBind();
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ListView outlives the view hierarchy and is returned again by the next onCreateView,
        // so it must leave its old parent, or adding it again fails.
        ViewParent parent = listView.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(listView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            xmlResId = savedInstanceState.getInt("xml");
        }
        // Order matters: inflation needs the manager, and the bind queued next reads both the
        // screen and listView.
        preferenceManager = createPreferenceManager();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.v5_preference_list_content, null);
        listView = (ListView) contentView;
        listView.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
        addPreferencesFromResource(xmlResId);
        scheduleBind();

        // The screen passed may be null if inflation failed.
        if (getActivity() instanceof OnPreferenceScreenListener) {
            ((OnPreferenceScreenListener)getActivity()).onPreferenceScreenReady(getPreferenceScreen(), xmlResId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityStop");
            method.setAccessible(true);
            method.invoke(preferenceManager);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a queued bind so it can't run after listView is cleared.
        mHandler.removeMessages(0);
        listView = null;
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityDestroy");
            method.setAccessible(true);
            method.invoke(preferenceManager);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the key onCreate reads on recreation.
        outState.putInt("xml", xmlResId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(preferenceManager, requestCode, resultCode, data);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private void scheduleBind() {
        // Coalesces calls: onCreate and setPreferenceScreen calling this before the message is
        // handled produce one bind.
        if (!mHandler.hasMessages(0)) {
            mHandler.obtainMessage(0).sendToTarget();
        }
    }

    final void bindPreferences() {
        final PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null) {
            preferenceScreen.bind(listView);
        }
    }

    // PreferenceManager's constructor is hidden, so it is created through reflection.
    private PreferenceManager createPreferenceManager() {
        PreferenceManager manager = null;
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            // If this fails, manager stays null, each later reflective call fails and is
            // swallowed, and findPreference returns null.
            manager = constructor.newInstance(getActivity(), 100);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return manager;
    }

    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            method.setAccessible(true);
            // Rebinds only when setPreferences returns true and there is a screen.
            boolean result = (Boolean) method.invoke(preferenceManager, preferenceScreen);
            if (result && preferenceScreen != null) {
                scheduleBind();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public PreferenceScreen getPreferenceScreen() {
        PreferenceScreen preferenceScreen = null;
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
            method.setAccessible(true);
            preferenceScreen = (PreferenceScreen) method.invoke(preferenceManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preferenceScreen;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        try {
        Method method = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
        method.setAccessible(true);
        // The current screen, null on the first call, is passed as the root to inflate into.
        PreferenceScreen preferenceScreen = (PreferenceScreen) method.invoke(preferenceManager, getActivity(), preferencesResId, getPreferenceScreen());
        setPreferenceScreen(preferenceScreen);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public android.preference.Preference findPreference(CharSequence key) {
        return preferenceManager == null ? null : preferenceManager.findPreference(key);
    }
}
