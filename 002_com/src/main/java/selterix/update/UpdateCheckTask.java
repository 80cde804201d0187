/*
 * Background check that posts the account name and app version to the check address and returns
 * the server's integer "result". Handling of that result is left to subclasses such as
 * UpdateNotifyTask. Any network, authentication or parsing failure leaves the result at 0.
 */
package selterix.update;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import selterix.update.task.UpdateUtils;

import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheckTask extends AsyncTask<Void, Void, Integer>
{
    protected Context mContext;

    public UpdateCheckTask( Context context )
    {
        mContext = context;
    }

    @Override
    protected Integer doInBackground( Void... params )
    {
        // 0 is the fallback on every failure path, so callers must read 0 as "no result".
        Integer result = 0;

        // update url
        String postUrl = UpdateUtils.getCheckUrl();

        // post关键词
        ArrayList<NameValuePair> httpParams;

        try
        {
            // post 获得要检查的版本
            httpParams = new ArrayList<NameValuePair>();
            Account account = UpdateUtils.getAccount( mContext, "com.xiaomi" );
            // With no account the uid is sent as an empty string rather than left out.
            httpParams.add( new BasicNameValuePair( "uid", account != null ? account.name : "" ) );
            httpParams.add( new BasicNameValuePair( "ver", UpdateUtils.getVersionName() ) );

            String httpResponse = UpdateUtils.postForm( mContext, postUrl, httpParams );

            // 解析返回的变量
            if ( httpResponse != null )
            {
                JSONObject jsObj = new JSONObject( httpResponse.toString() );
                result = jsObj.getInt( "result" );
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

        return result;
    }
}
