package com.android.thememanager.comment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.controller.online.CloudRequestUtils;
import miui.mihome.resourcebrowser.controller.online.NetworkHelper;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.model.Resource;

import org.json.JSONObject;

/**
 * Writes a comment and a rating on the resource passed as REQUEST_RES_OBJECT and sends them to
 * the store's COMMENT_ADD_URL; the screen closes once the store took it.
 */
public class ResourceCommentEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_comment_edit);
        final Resource resource = (Resource) getIntent().getSerializableExtra("REQUEST_RES_OBJECT");
        final EditText content = (EditText) findViewById(R.id.comment_content);
        final RatingBar rating = (RatingBar) findViewById(R.id.comment_rating);
        findViewById(R.id.comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resource == null || content.getText().toString().trim().isEmpty()) {
                    return;
                }
                view.setEnabled(false);
                RequestUrl url = OnlineUrlFactory.getOrderUrl(resource.getOnlineId());
                url.addParameter("content", content.getText().toString().trim());
                url.addParameter("score", String.valueOf((int) rating.getRating()));
                new SendTask(view).execute(url);
            }
        });
    }

    private class SendTask extends AsyncTask<RequestUrl, Void, Boolean> {
        private final View button;

        SendTask(View button) {
            this.button = button;
        }

        @Override
        protected Boolean doInBackground(RequestUrl... urls) {
            try {
                return new JSONObject(CloudRequestUtils.readStreamToString(NetworkHelper.fetch(urls[0]))).optInt("errcode") == 200;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            if (sent) {
                finish();
            } else {
                button.setEnabled(true);
                Toast.makeText(ResourceCommentEditActivity.this, R.string.resource_comment_send_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
