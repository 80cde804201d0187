package selterix.activation;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import selterix.a.ActivationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the typed activation code, with the phone number, with the server. The reply is a JSON object whose "result" is 1 on
 * success; no reply shows the I/O error, any other reply the failure.
 */
class InputCodeRequestTask extends AsyncTask<Void, Void, String> {
    final ActivationCodeInputActivity this$0;
    private final String value;

    InputCodeRequestTask(ActivationCodeInputActivity activity, String value) {
        this.this$0 = activity;
        this.value = value;
    }

    @Override
    protected void onPreExecute() {
        this$0.startLoading();
    }

    @Override
    protected String doInBackground(Void... params) {
        return ActivationSupport.request(this$0, "check", "code=" + URLEncoder.encode(value) + "&phone_number=" + this$0.getPhoneNumber(), false);
    }

    @Override
    protected void onPostExecute(String reply) {
        if (this$0.loadingDialog != null) {
            this$0.loadingDialog.dismiss();
        }
        if (reply == null) {
            Toast.makeText(this$0, R.string.check_activation_io_error, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(reply);
            if (json.optInt("result") == 1) {
                // Only the server accepts a code. Its "codes" are the ones the user may hand on.
                ActivationHelper.setActivated(this$0, true);
                ActivationStore.saveCodes(this$0, json.optString("codes", ""));
                this$0.startActivity(new Intent(this$0, ActivationCodeShareActivity.class));
                this$0.finish();
                return;
            }
        } catch (JSONException e) {
            // not a reply of the server: a failure
        }
        Toast.makeText(this$0, R.string.activation_failed_title, Toast.LENGTH_SHORT).show();
    }
}
