package ixtavex.android.app;

/**
 * The action-bar activity under the name that most screens extend; its window features are the
 * ones that ActionBarBaseActivity requests and holds.
 */
public class MiNGActivity extends ActionBarBaseActivity {
    public boolean hasMiuiFeature(int feature) {
        return hasFeature(feature);
    }
}
