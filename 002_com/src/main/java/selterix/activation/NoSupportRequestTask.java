package selterix.activation;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaves the number with the server, to be told once activation is offered. The reply is a JSON object whose "result" is 1 on
 * success; no reply shows the I/O error, any other reply the failure.
 */
class NoSupportRequestTask extends AsyncTask<Void, Void, String> {
    final ActivationCodeNoSupportActivity this$0;
    private final String value;

    NoSupportRequestTask(ActivationCodeNoSupportActivity activity, String value) {
        this.this$0 = activity;
        this.value = value;
    }

    @Override
    protected void onPreExecute() {
        this$0.startLoading();
    }

    @Override
    protected String doInBackground(Void... params) {
        return ActivationSupport.request(this$0, "nosupport", "phone_number=" + URLEncoder.encode(value), true);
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
                Toast.makeText(this$0, R.string.activation_code_no_support_sent, Toast.LENGTH_SHORT).show();
                this$0.finish();
                return;
            }
        } catch (JSONException e) {
            // not a reply of the server: a failure
        }
        Toast.makeText(this$0, R.string.activation_failed_title, Toast.LENGTH_SHORT).show();
    }
}
