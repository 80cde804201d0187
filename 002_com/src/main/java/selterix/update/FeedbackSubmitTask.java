/*
 * Posts the user's answers to the submit address on a background thread, then shows a success or
 * failure toast and finishes the feedback activity either way. Success means the server's JSON
 * carried "result" equal to 1; every other outcome counts as failure.
 */
package selterix.update;

import com.miui.selterix.R;

import android.accounts.Account;
import android.app.FragmentManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import selterix.update.task.ProgressDialogTask;
import selterix.update.task.UpdateUtils;

import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitTask extends ProgressDialogTask<Void, Boolean>
{

    final UpdateFeedbackFragment fragment;

    public FeedbackSubmitTask( UpdateFeedbackFragment fragment, FragmentManager manager )
    {
        super( manager );
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute( Boolean mainJSONObj )
    {
        super.onPostExecute( mainJSONObj );

        // Unboxing cannot fail here because doInBackground returns a non-null Boolean on every
        // path.
        boolean success = mainJSONObj;
        if ( success )
        {
            Toast.makeText( fragment.mActivity, R.string.feedback_submit_success, Toast.LENGTH_SHORT ).show();
        }
        else
        {
            Toast.makeText( fragment.mActivity, R.string.feedback_submit_failed, Toast.LENGTH_SHORT ).show();
        }
        // The activity closes after both outcomes, so a failed submit cannot be retried from this
        // screen.
        fragment.mActivity.finish();
    }

    @Override
    protected Boolean doInBackground( Void... arg0 )
    {
        // post关键词
        ArrayList<NameValuePair> httpParams = new ArrayList<NameValuePair>();

        // Answers are read by step key: the server's s2 field comes from key 3, the expectation
        // step, because navigation skips step 2.
        httpParams.add( new BasicNameValuePair( "s0", Uri.encode( fragment.selectedAnswers.get( 0 ) ) ) );
        httpParams.add( new BasicNameValuePair( "s1", Uri.encode( fragment.selectedAnswers.get( 1 ) ) ) );
        httpParams.add( new BasicNameValuePair( "s2", Uri.encode( fragment.selectedAnswers.get( 3 ) ) ) );
        // The expectation comment is encoded when it is set and sent as an empty string otherwise.
        httpParams.add( new BasicNameValuePair( "expect",
                fragment.expectUpdateComment != null ? Uri.encode( fragment.expectUpdateComment ) : "" ) );
        Account account = UpdateUtils.getAccount( fragment.mActivity, "com.xiaomi" );
        httpParams.add( new BasicNameValuePair( "uid", account != null ? account.name : "" ) );
        httpParams.add( new BasicNameValuePair( "device", Uri.encode( UpdateUtils.getDeviceName() ) ) );

        // update url
        String postUrl = UpdateUtils.getSubmitUrl();
        try
        {
            String httpResponse = UpdateUtils.postForm( fragment.mActivity, postUrl, httpParams );

            // 解析返回的变量
            if ( !TextUtils.isEmpty( httpResponse ) )
            {
                JSONObject mainJSONObj = new JSONObject( httpResponse );
                int result = mainJSONObj.getInt( "result" );

                // Any other result, such as 0 or -1, reports failure.
                return result == 1;
            }
        }
        catch ( AuthenticationException e )
        {

        }
        catch ( IOException e )
        {

        }
        catch ( JSONException e )
        {

        }
        // Reached on an empty body or on any caught exception.
        return false;
    }

}
