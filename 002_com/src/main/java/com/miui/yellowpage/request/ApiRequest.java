package com.miui.yellowpage.request;

import android.content.Context;

import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.exception.ServerErrorException;
import com.miui.yellowpage.base.request.UrlRequest;
import com.miui.yellowpage.util.HttpHelper;

import java.net.UnknownServiceException;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest extends UrlRequest {

    public ApiRequest(Context context, String url, int method) {
        super(context, url, method);
        // Turned off for this subclass, although the response is still handed to saveCache below.
        cacheEnabled = false;
    }

    @Override
    public String request() throws NetworkErrorException, ServerErrorException, UnknownServiceException {
        HttpHelper httpHelper = new HttpHelper(
                mUrl, mContext);
        httpHelper.setMethod(method);
        if(params != null && params.size() > 0) {
               for(Map.Entry<String, String> param : params.entrySet()) {
                   httpHelper.putParam(param.getKey(), param.getValue());
               }
        }

       // Status 0: ok, 4: network unavailable, 1: server error
       if (httpHelper.getStatus() == 0) {
           // A null response body becomes an empty string, which is still cached and returned as
           // success; an answer that is a list (a JSON array, as the order list) is handed on as it came.
           JSONObject result = httpHelper.getResponseJson();
           String data = result != null ? result.toString()
                   : httpHelper.requestData() == null ? "" : httpHelper.requestData();
           saveCache(data);
           return data;
       } else if(httpHelper.getStatus() == 4) {
           throw new NetworkErrorException("Network is unavailable");
       } else if(httpHelper.getStatus() == 1) {
           throw new ServerErrorException(" Server has error occurs");
       } else {
           throw new UnknownServiceException("Unknown error");
       }
    }
}
