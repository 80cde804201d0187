package miui.mihome.resourcebrowser.activity;

import miui.mihome.app.BaseFragment;

/**
 * The active flag is only stored here; subclasses read it to decide what to do on resume.
 */
public class ResumeAwareFragment extends BaseFragment {

    private boolean active = false;

    // Hook run on every resume; subclasses load their content here.
    public void onResumeLoad() {
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the fragment is already resumed when the hook loads.
        onResumeLoad();
    }
}
