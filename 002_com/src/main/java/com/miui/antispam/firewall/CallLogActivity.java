package com.miui.antispam.firewall;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;

import com.miui.selterix.R;

/**
 * Hosts a CallLogFragment for the number in the "number" extra, under the header (name, count,
 * location) that the fragment fills in.
 */
public class CallLogActivity extends FragmentHostActivity {
    @Override
    protected Fragment createFragment() {
        ViewGroup content = (ViewGroup) findViewById(R.id.fragment_container).getParent();
        content.addView(getLayoutInflater().inflate(R.layout.fw_title_panel, content, false), 0);
        Bundle args = new Bundle();
        args.putString("number", getIntent().getStringExtra("number"));
        Fragment fragment = new CallLogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
