package miui.mihome.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Fragment that hands each of its lifecycle steps on to the helpers added with addObserver (the
 * resource operation and batch handlers), after its own.
 */
public class BaseFragment extends Fragment {
    private final ArrayList<FragmentLifecycleCallbacks> mObservers = new ArrayList<FragmentLifecycleCallbacks>();

    public void addObserver(FragmentLifecycleCallbacks observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(FragmentLifecycleCallbacks observer) {
        mObservers.remove(observer);
    }

    private FragmentLifecycleCallbacks[] observers() {
        return mObservers.toArray(new FragmentLifecycleCallbacks[mObservers.size()]);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onAttach(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (FragmentLifecycleCallbacks o : observers()) {
            o.onActivityResult(requestCode, resultCode, data);
        }
    }
}
