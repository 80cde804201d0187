/*
 * Builds the encrypted request body for uploading call logs and parses the server's replies for
 * the pull and push directions. encodeCallLogs turns each local entry into an add or delete
 * request and encrypts the whole array. Replies pass through parseResponseData, which checks the
 * top-level code and returns "data". That object is then handed to parsePullEntries or
 * parsePushEntries. A non-zero top-level code also clears the saved bind id for the SIM slot
 * through CallLogBinder.
 */
package com.miui.cloudservice.calllog;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;

import javax.crypto.IllegalBlockSizeException;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miui.cloudservice.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import normerio.miui.net.ExtendedAuthToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogJsonUtil {
    private static final String S_TAG = "CallLogJsonUtil";

    /**
     * Returns the encrypted JSON array text of the requests. An empty list still yields an
     * encrypted "[]".
     */
    public static String encodeCallLogs(Account account, ExtendedAuthToken authToken, List<CallLogEntry> entries)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        JSONArray jsonArray = new JSONArray();

        //  遍历所上传的列表
        for (CallLogEntry callLogEntry : entries) {
            JSONObject requestJson;

            String format;
            // Four cases: no source id and deleted is skipped; no source id and live goes to the
            // full path; source id and live goes to the full path; source id and deleted goes to
            // the delete path, which carries the source id.
            if (TextUtils.isEmpty(callLogEntry.getSourceId()) || !callLogEntry.isDeleted()) {
				//  SourceId为空 或 记录是有效的
				if (callLogEntry.isDeleted()) {
					//  本地已被删掉的, 无需上传
					continue;
				} else {
					//  有效记录添加
					format = String.format("/mic/phonecall/v2/user/%s/full", account.name);
				}
            } else {
				//   SourceId不为空 且 记录是无效的(要删除), request url中要带上sourceId
                format = String.format("/mic/phonecall/v2/user/%s/full/%s/delete", account.name, callLogEntry.getSourceId());
            }
            //  通话记录, 转 json
            requestJson = callLogEntry.toRequestJson(format);

            //  json添加
            if (requestJson != null) {
                // Entries whose toRequestJson returns null are dropped without logging.
                jsonArray.put(requestJson);
            }
        }
        if (CallLogUrls.DEBUG) Log.d(S_TAG, "encodeCallLogs(): " + jsonArray);
        // The whole array is encrypted as one string with the token's security value.
        return NetworkUtils.encrypt(authToken.security, jsonArray.toString());
    }

    /**
     * 解析服务器返回的数据.
     * @param context 上下文
     * @param simSlot SIM卡卡槽
     * @param result 返回的结果
     *
     * @return 返回data对象
     * @throws JSONException JSON异常
     */
    public static JSONObject parseResponseData(Context context, int simSlot, String result) throws JSONException {
        try {
            JSONObject json = new JSONObject(result);
            // A non-zero code clears the cached bind id first, so the next sync asks the server
            // for a new one.
            if (json.getInt("code") != 0) {
                //  清除本地保存的绑定ID
                CallLogBinder.clearBindId(context, simSlot);
                throw new JSONException("Server response error : " + json.getString("description"));
            }
            return json.getJSONObject("data");
        } catch (Exception e) {
            // Every failure, including the JSONException thrown just above and a missing "code" or
            // "data", is rewrapped here. A non-zero code therefore produces a message with the
            // prefix twice.
            throw new JSONException("Server response error : " + e.toString());
        }
    }

    /**
     * Reads data.entries. Only entries that parse and whose bind id equals the given one are
     * returned, so records belonging to another bind id are dropped.
     */
    public static List<CallLogEntry> parsePullEntries(JSONObject data, long bindId) throws JSONException {
        List<CallLogEntry> callLogs = new ArrayList();

        //  读取通话记录
        JSONArray entries = data.getJSONArray("entries");
		
        //  逐个遍历处理
        int size = entries.length();
        for (int i = 0; i < size; i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry != null) {
                //  Json转通话记录对象
                CallLogEntry callLogEntry = CallLogEntry.fromJsonObject(entry);
                // Each entry is still logged in debug mode, even when this filter drops it.
                if (callLogEntry != null && callLogEntry.getBindId() == bindId) {
                    callLogs.add(callLogEntry);
                }
				if (CallLogUrls.DEBUG) Log.d(S_TAG, "Response pull call log: " + entry);
            }
        }

        return callLogs;
    }

    /**
     * Reads data.list. Each item carries its own code, and items with a non-zero code are skipped.
     * A missing "ckey", or a missing "id" in the short form, throws and ends the whole parse.
     */
    public static List<CallLogEntry> parsePushEntries(JSONObject data) throws JSONException {
        List<CallLogEntry> callLogs = new ArrayList();

        //  读取所有的返回记录
        JSONArray children = data.getJSONArray("list");
        int count = children.length();
        for (int i = 0; i < count; i++) {
            //  解析data
            JSONObject child = children.getJSONObject(i);
            JSONObject data2 = unwrapData(child);

            if (data2 != null) {
                // Two reply shapes exist: with a full "entry", it is parsed and given the ckey;
                // without one, a bare entry is made from just the ckey and id.
                if (hasEntry(data2)) {
                    //  读取entry
                    JSONObject entryJsonObject = data2.getJSONObject("entry");
                    CallLogEntry entry = CallLogEntry.fromJsonObject(entryJsonObject);
                    if (entry != null) {
						//  设置ckey
                        entry.setCkey(data2.getString("ckey"));
						
						//  追加到返回通话记录列表
                        callLogs.add(entry);
                    }
                } else {
					//  创建CallLogEntry对象
					CallLogEntry callLogEntry = CallLogEntry.createWithCkey(data2.getString("ckey"), data2.getString("id"));
					
					//  追加到返回记录列表中
					callLogs.add(callLogEntry);
				}
                if (CallLogUrls.DEBUG) Log.d(S_TAG, "Response push call log: " + data2);
            }
        }
        return callLogs;
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null.
     */
    private static boolean hasEntry(JSONObject data) {
        return !data.isNull("entry");
    }

    /**
     * 取出服务器返回记录中的data
     *
     * @param json 服务器返回的单条记录
     *
     * @return code为0时返回data对象, 否则返回null
     * @throws JSONException JSON格式错误
     */
    private static JSONObject unwrapData(JSONObject json) throws JSONException {
        if (json.getInt("code") == 0) {
            return json.getJSONObject("data");
        } else {
            Log.w(S_TAG, "Server response error : " + json);
            return null;
        }
    }
}
