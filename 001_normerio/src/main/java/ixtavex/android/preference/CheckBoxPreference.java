/*
 * Extends the platform check-box preference so its bound row gets the shared styling from
 * PreferenceInjector and a background chosen by position. The position is read from the styled
 * attributes in the constructor and applied on every bind. When the checkbox view is a
 * SlidingButton, its change listener reads the manager's preference screen by reflection and calls
 * the private performClick with it. A toggle therefore goes through the same path as a row click.
 */
package ixtavex.android.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.common.library.reflection.ReflectionUtils;

import java.lang.reflect.Field;

import ming.widget.util.StatePosition;

import normerio.miui.widget.SlidingButton;

/**
 * A {@link CheckBoxPreference} with {@link SlidingButton}.
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    /**
     * Position passed to StatePosition for the row background. It is 3 both here and when the
     * attribute is absent.
     */
    private int mPosition = 3;

    public CheckBoxPreference(Context context) {
        this(context, null);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MiuiPreference, defStyle, 0);
        mPosition = a.getInt(0, 3);
        a.recycle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        PreferenceInjector.onBindView(this, view);
        final View checkbox = view.findViewById(android.R.id.checkbox);
        // Only a SlidingButton gets the listener. Any other checkbox view is left as the
        // superclass bound it.
        if (null != checkbox && checkbox instanceof SlidingButton) {
            final SlidingButton slidingBtn = (SlidingButton) checkbox;
            slidingBtn.setOnCheckedChangedListener(new SlidingButton.OnCheckedChangedListener() {

                @Override
                public void onCheckedChanged(boolean isChecked) {
                    PreferenceManager manager = getPreferenceManager();
                    try {
                        // Reflection reads the manager's private screen field. If the field is
                        // missing, the exception is printed and the toggle triggers no click.
                        Field field = PreferenceManager.class.getDeclaredField("mPreferenceScreen");
                        field.setAccessible(true);
                        Class<android.preference.Preference> clazz = android.preference.Preference.class;
                        PreferenceScreen preferenceScreen = (PreferenceScreen) field.get(manager);
                        ReflectionUtils.callPrivateMethod(clazz, CheckBoxPreference.this,
                                "performClick", preferenceScreen);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Set after the injector call, so this position background replaces the item background
        // the injector sets.
        view.setBackgroundDrawable(StatePosition.getPreferenceBackgroud(mPosition,
                view.getContext()));
    }

}
