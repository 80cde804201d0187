/*
 * Loads the questionnaire from the server on a background thread and routes the reply to the
 * fragment. The JSON "status" picks the outcome: -1 fills the fragment's option lists and draws
 * the current step, 1 copies earlier answers into selectedAnswers and shows the result, -2 opens
 * the redirect dialog, and -4 shows the empty view. A null reply or any other status closes the
 * activity with the no-access toast.
 */
package selterix.update;

import com.miui.selterix.R;

import android.accounts.Account;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import selterix.update.task.ProgressDialogTask;
import selterix.update.task.UpdateUtils;

import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackOptionsTask extends ProgressDialogTask<Void, JSONObject>
{
    final UpdateFeedbackFragment fragment;

    public FeedbackOptionsTask( UpdateFeedbackFragment fragment, FragmentManager manager )
    {
        super( manager );
        this.fragment = fragment;
    }

    /**
     * Appends the non-null, trimmed strings of the array to the given list in random order. The
     * target list is added to, not cleared. Entries that fail to read as strings are skipped.
     */
    private void addShuffledOptions( ArrayList<String> strings, JSONArray array )
    {
        ArrayList<String> arrayList = new ArrayList<String>();

        int len = array.length();
        for ( int j = 0; j < len; j++ )
        {
            try
            {
                if ( !array.isNull( j ) )
                {
                    arrayList.add( array.getString( j ).trim() );
                }
            }
            catch ( JSONException ignored )
            {

            }
        }

        // rand
        while ( arrayList.size() > 0 )
        {
            // Picks a random remaining entry and removes it, so each entry lands exactly once: for
            // [a, b, c], nextInt(3) = 1 takes b, which leaves [a, c] for nextInt(2).
            int randIndex = fragment.random.nextInt( arrayList.size() );
            strings.add( arrayList.get( randIndex ) );
            arrayList.remove( randIndex );
        }
    }

    @Override
    protected void onPostExecute( JSONObject mainJSONObj )
    {
        super.onPostExecute( mainJSONObj );

        // check result
        if ( mainJSONObj == null )
        {
            // Reached when doInBackground got an empty body or hit any caught exception.
            fragment.mActivity.finish();
            Toast.makeText( fragment.mActivity, R.string.feedback_has_no_access, Toast.LENGTH_SHORT ).show();
            return;
        }

        // A missing field or a non-integer status throws JSONException, which is swallowed here,
        // so the fragment stays as it was and nothing is drawn.
        try
        {
            switch ( mainJSONObj.getInt( "status" ) )
            {
                case -1: // show the options
                {
                    JSONObject jsObj = mainJSONObj.getJSONObject( "options" );

                    if ( jsObj != null )
                    {
                        JSONArray s1Array = jsObj.getJSONArray( "s1" );
                        addShuffledOptions( fragment.firstOptions, s1Array );
                        JSONArray s2Array = jsObj.getJSONArray( "s2" );
                        addShuffledOptions( fragment.expectOptions, s2Array );

                        fragment.showCurrentStep();
                    }
                    break;
                }

                case 1: // show result
                {
                    JSONObject jsObj = mainJSONObj.getJSONObject( "result" );
                    if ( jsObj != null )
                    {
                        // Keys 0, 1 and 3 match the step indexes that showResult reads. The
                        // server's s2 goes under 3 because navigation skips step 2.
                        fragment.selectedAnswers.put( 0, jsObj.getString( "s0" ) );
                        fragment.selectedAnswers.put( 1, jsObj.getString( "s1" ) );
                        fragment.selectedAnswers.put( 3, jsObj.getString( "s2" ) );
                    }

                    fragment.showResult();
                    break;
                }

                case -2: // redirect
                {
                    String redirectUrl = mainJSONObj.getString( "redirecturl" );
                    fragment.showRedirectDialog( redirectUrl );
                    break;
                }

                case -4: // show empty view
                {
                    fragment.showEmptyState();
                    break;
                }

                default:
                {
                    fragment.mActivity.finish();
                    Toast.makeText( fragment.mActivity, R.string.feedback_has_no_access, Toast.LENGTH_SHORT ).show();
                    break;
                }
            }
        }
        catch ( JSONException ignored )
        {

        }

    }

    @Override
    protected JSONObject doInBackground( Void... arg0 )
    {

        // post关键词
        ArrayList<NameValuePair> httpParams = new ArrayList<NameValuePair>();

        Account account = UpdateUtils.getAccount( fragment.mActivity, "com.xiaomi" );
        // Without an account the uid is sent as an empty string.
        httpParams.add( new BasicNameValuePair( "uid", account != null ? account.name : "" ) );

        httpParams.add( new BasicNameValuePair( "ver", UpdateUtils.getVersionName() ) );

        // update url
        String postUrl = UpdateUtils.getOptionsUrl();

        try
        {
            String httpResponse = UpdateUtils.postForm( fragment.mActivity, postUrl, httpParams );

            // 解析返回的变量
            if ( !TextUtils.isEmpty( httpResponse ) )
            {
                // Parses the whole body as one JSON object; a body that is not an object throws
                // and falls through to the null return.
                JSONObject mainJSONObj = new JSONObject( httpResponse.toString() );
                Log.i( "UpdateFeedbackFrag", "mainJSONObject" + mainJSONObj.toString() );
                return mainJSONObj;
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
        // Null tells onPostExecute to close the activity with the no-access toast.
        return null;
    }
}
