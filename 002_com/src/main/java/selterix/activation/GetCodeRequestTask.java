package selterix.activation;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send an activation code by SMS to the number. The reply is a JSON object whose "result" is 1 on
 * success; no reply shows the I/O error, any other reply the failure.
 */
class GetCodeRequestTask extends AsyncTask<Void, Void, String> {
    final ActivationCodeGetActivity this$0;
    private final String value;

    GetCodeRequestTask(ActivationCodeGetActivity activity, String value) {
        this.this$0 = activity;
        this.value = value;
    }

    @Override
    protected void onPreExecute() {
        this$0.startLoading();
    }

    @Override
    protected String doInBackground(Void... params) {
        return ActivationSupport.request(this$0, "get", "phone_number=" + URLEncoder.encode(value), true);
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
                // The code goes out by SMS; the input screen takes it.
                this$0.startActivity(new Intent(this$0, ActivationCodeInputActivity.class));
                this$0.finish();
                return;
            }
        } catch (JSONException e) {
            // not a reply of the server: a failure
        }
        Toast.makeText(this$0, R.string.activation_failed_title, Toast.LENGTH_SHORT).show();
    }
}
