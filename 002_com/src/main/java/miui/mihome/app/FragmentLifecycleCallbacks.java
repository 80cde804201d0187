/*
 * Declares callbacks that follow a fragment's lifecycle: attach, create, start, resume, pause,
 * stop and destroy, plus activity creation and activity results.
 */
package miui.mihome.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface FragmentLifecycleCallbacks {
    void onActivityCreated(Bundle bundle);

    void onActivityResult(int i, int i2, Intent intent);

    void onAttach(Activity activity);

    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
