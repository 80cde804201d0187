package com.android.contacts.preference;

import android.os.AsyncTask;
import android.util.Pair;

import java.util.HashMap;

/** Reads the stored exception numbers off the main thread, then lists them. */
class LoadNumbersTask extends AsyncTask<Void, Void, HashMap<String, Pair<String, String>>> {
    final MiuiAutoIpExceptionSetting setting;

    LoadNumbersTask(MiuiAutoIpExceptionSetting setting) {
        this.setting = setting;
    }

    @Override
    protected HashMap<String, Pair<String, String>> doInBackground(Void... params) {
        return MiuiAutoIpExceptionSetting.loadNumbers(setting);
    }

    @Override
    protected void onPostExecute(HashMap<String, Pair<String, String>> numbers) {
        setting.mNumbers = numbers;
        setting.updateAdapterData();
    }
}
