/*
 * Uploads one chunk of an UploadFile as a multipart POST and returns the server's decoded JSON
 * reply. createParams builds the query fields, each encoded with the security token. getBaseUrl
 * picks the endpoint path. openConnection2 adds multipart headers on top of the POST setup from
 * MediaRequest. requestJson joins these steps: it signs the params, builds the URL, streams the
 * encoded chunk body, then reads and decodes the response. The random key hint made in the
 * constructor both encodes the body and travels in the ckeyhint param, so both must come from the
 * same instance.
 */
package miui.net.micloudrichmedia;

import android.text.TextUtils;

import com.google.android.collect.Lists;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import lombok.SneakyThrows;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.MiCloudServerException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ChunkUploadRequest extends MediaRequest {

    /**
     * When true the request carries st=2 plus the ext and digest params; when false only st=1.
     */
    private boolean withDigest;

    /**
     * Passed to file.getData to choose which chunk's bytes form the body.
     */
    private int chunkIndex;

    /**
     * Fresh random UUID per request; it encodes the body stream and is also sent in the ckeyhint
     * param.
     */
    private String cKeyHint;

    /**
     * Sent as the offset param, but only for non-first chunks or mixin types.
     */
    private int mOffset;

    /**
     * May be null; the body is then written in one call with no progress callbacks.
     */
    private UploadListener listener;

    /**
     * The specified constructor of ChunkUploadRequest with a given offset.
     *
     * @param file The file to be uploaded. It should not be null.
     * @param useDigest Use digest or not to upload.
     * @param index The chunk index to get data.
     * @param offset The data to be uploaded from the offset.
     * @param url The url to conduct the HttpRequest
     * @param uploadListener The listener of the upload
     */
    public ChunkUploadRequest(UploadFile file, boolean useDigest, int index,
            int offset, String url, UploadListener uploadListener) {
        super(file);
        this.withDigest = useDigest;
        this.chunkIndex = index;
        this.cKeyHint = UUID.randomUUID().toString();
        this.mOffset = offset;
        this.mUrl = url;
        this.listener = uploadListener;
    }

    /**
     * SneakyThrows lets checked exceptions from CloudCoder leave this override unchecked. A
     * non-first chunk, or any mixin-type chunk, needs tempId and hostingServer already set on the
     * file, or an IllegalArgumentException is thrown.
     */
    @Override
    @SneakyThrows
    protected List<NameValuePair> createParams(String token) {
        List<NameValuePair> params = Lists.newArrayList();
        final String type = file.getType();
        params.add(new BasicNameValuePair("type",
                CloudCoder.encodeString(token, type, "UTF-8")));
        // add ckey hint
        params.add(new BasicNameValuePair(
                "ckeyhint", CloudCoder.encodeString(token,
                        cKeyHint, "ASCII")));
        // add the fields for non first chunks or mixin types
        if (!file.isFirstChunk() || FileTypes.isMixinType(type)) {
            // the required params tempid and hostserver should be specified
            if (!TextUtils.isEmpty(file.getTempId())
                    && !TextUtils.isEmpty(file.getHostingServer())) {
                params.add(new BasicNameValuePair(
                        "tmpid", CloudCoder.encodeString(token,
                                file.getTempId(), "ASCII")));
                // The hosting server is the one value sent as-is rather than encoded with the
                // token.
                params.add(new BasicNameValuePair(
                        "_hostingserver", file.getHostingServer()));
                // the offset param
                params.add(new BasicNameValuePair(
                        "offset", CloudCoder.encodeString(token,
                                String.valueOf(mOffset), "UTF-8")));
            } else {
                throw new IllegalArgumentException(
                        "The tempid or hosting server should not be null for the non first chunk or mixin2");
            }
        }
        // st=2 with the ext and digest, else st=1
        if (withDigest) {
            params.add(new BasicNameValuePair(
                    "st", CloudCoder.encodeString(token,
                            "2",
                            "UTF-8")));
            params.add(new BasicNameValuePair(
                    "ext", CloudCoder.encodeString(token,
                            file.getExtension(), "UTF-8")));
            params.add(new BasicNameValuePair(
                    "digest", CloudCoder.encodeString(token,
                            file.getDigest(), "UTF-8")));
        } else {
            params.add(new BasicNameValuePair(
                    "st", CloudCoder.encodeString(token,
                            "1",
                            "UTF-8")));
        }

        return params;
    }

    /**
     * For mixin types the path is always "/upload", whatever the chunk. For other types the first
     * chunk keeps the base URL and later chunks use "/more": with base B, offset 0 gives B and
     * offset 4096 gives B/more.
     */
    @Override
    protected String getBaseUrl() {
        String baseUrl = super.getBaseUrl();
        if (FileTypes.isMixinType(file.getType())) {
            baseUrl = baseUrl + "/upload";
        } else {
            if (!file.isFirstChunk()) {
                baseUrl = baseUrl + "/more";
            }
        }
        return baseUrl;
    }

    @Override
    protected HttpURLConnection openConnection2(String urlStr, String cachedSid) {
        HttpURLConnection conn = super.openConnection2(urlStr, cachedSid);
        if (conn != null) {
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The boundary "*****" must match the delimiter lines requestJson writes into the
            // body.
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=*****");
        }

        return conn;
    }

    /**
     * Returns null when no connection opens, when a non-200 code is not a server error, or when an
     * IO, JSON or crypto exception is caught and printed. Server-error codes escape as
     * MiCloudServerException through SneakyThrows.
     */
    @Override
    @SneakyThrows(MiCloudServerException.class)
    public JSONObject requestJson(String cachedSecurity, ExtendedAuthToken token,
            String cachedSid) {
        JSONObject json = null;
        DataOutputStream dos = null;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            List<NameValuePair> params = this.buildSignedParams(token.security, cachedSecurity);
            // The base URL is a format pattern that cachedSecurity fills in before the signed
            // query is appended.
            String urlStr = String.format(getBaseUrl(), cachedSecurity);
            // get url with formated params to conduce the connection
            urlStr = appendQuery(urlStr, URLEncodedUtils.format(params, "UTF-8"));

            conn = openConnection2(urlStr, cachedSid);
            if (conn != null) {
                conn.connect();

                dos = new DataOutputStream(conn.getOutputStream());
                // send request of http content
                dos.writeBytes("--*****\r\n");
                // The part header, then a blank line, must come before the raw bytes so the server
                // can find where the file data starts.
                dos.writeBytes("Content-Disposition:form-data;name=\"uploadfile0\";filename=\"uploadfile0\"\r\n");
                dos.writeBytes("\r\n");
                if (listener != null) {
                    // Progress is reported as an absolute position in the whole file. With
                    // startOffset 10240 and 12000 encoded bytes, onProgress receives 15360, 20480
                    // and then 22240.
                    int startOffset = file.getOffset();
                    // transfer with progress flow control
                    int offset = 0;
                    byte[] data = CloudCoder.encodeStream(cKeyHint,
                            file.getData(chunkIndex));
                    final int dataLength = data.length;
                    // Writes go in 5120-byte slices so that a progress event fires after each
                    // slice.
                    final int elemSize = 5120;
                    int remaining;
                    while (offset < dataLength) {
                        remaining = Math.min(elemSize, dataLength - offset);
                        dos.write(data, offset, remaining);
                        offset += remaining;
                        listener.onProgress(startOffset + offset);
                    }
                } else {
                    // transfer without progress flow control
                    dos.write(CloudCoder.encodeStream(cKeyHint, file.getData(chunkIndex)));
                }
                // The closing boundary ends the multipart body, and flush pushes it out before the
                // response code is read.
                dos.writeBytes("\r\n--*****--\r\n");
                dos.flush();

                int httpCode = conn.getResponseCode();
                if (httpCode != HttpURLConnection.HTTP_OK) {
                    // Codes that MiCloudServerException recognises are thrown to the caller. Any
                    // other failure code is only logged, and null is returned.
                    if (MiCloudServerException.isMiCloudServerException(httpCode)) {
                        throw new MiCloudServerException(httpCode);
                    } else {
                        // return Null
                        MiCloudRichMediaManager.log(String.format(
                                "The responsed message is %s, code is %d", conn.getResponseMessage(),
                                httpCode));
                        return null;
                    }
                }
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                StringBuilder response = new StringBuilder();
                // Lines are joined with no separators before decoding, so the encoded reply must
                // not depend on its line breaks.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                // The reply is decoded with token.security, not with the chunk's key hint.
                json = new JSONObject(
                        CloudCoder.decodeString(token.security, response.toString(),
                                "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed on its own, so a failed close of the stream does not stop
            // the reader from closing or the connection from being released.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Stays null if no connection opened or if a caught exception interrupted the exchange.
        return json;
    }

}
