/*
 * Uploads the file body as a multipart POST to the base URL. Form parameters are encrypted with
 * the credential's security key and carry a random per-request key hint. That hint, not the
 * security key, is used to encode the file bytes. requestJson overrides the shared request flow:
 * it builds the signed query and opens the connection, writes a single multipart part, then
 * decodes the 200 reply with the security key into JSON. Server status codes are thrown as
 * MiCloudServerException; other failures are printed and give a null result.
 */
package miui.net.micloudrichmedia;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.CloudCoder;
import miui.net.CredentialPair;
import normerio.miui.net.exception.MiCloudServerException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class MultipartUploadRequest extends FileUploadRequest {
    /**
     * Made fresh for each request object, so every upload encodes its bytes under its own hint.
     * The hint is sent encrypted as "ckeyhint" so it travels alongside the data it encodes.
     */
    private String keyHint;
    private boolean withDigest;
    /**
     * Passed to file.getData to choose which piece of the source this request carries.
     */
    private int fileIndex;

    public MultipartUploadRequest(UploadSource file, boolean withDigest, int fileIndex) {
        super(file);
        this.withDigest = withDigest;
        this.fileIndex = fileIndex;
        keyHint = UUID.randomUUID().toString();
    }

    @Override
    protected List<NameValuePair> createParams(String securityKey)
            throws IllegalBlockSizeException, BadPaddingException, IOException {
        List<NameValuePair> params = Lists.newArrayList();

        String cipherType = CloudCoder.encodeString(securityKey, file.getType(), "UTF-8");
        String cipherKeyHint = CloudCoder.encodeString(securityKey, keyHint, "ASCII");
        params.add(new BasicNameValuePair("type", cipherType));
        params.add(new BasicNameValuePair("ckeyhint", cipherKeyHint));

        // The two stages send different fields. Without a digest only "st" = "1" joins type and
        // ckeyhint. With a digest, "st" = "2" is sent together with the encrypted extension and
        // the upload id under "digest".
        if (withDigest) {
            String stage = CloudCoder.encodeString(securityKey, "2", "UTF-8");
            String cipherExt = CloudCoder.encodeString(securityKey, file.getExt(), "UTF-8");
            String digest = CloudCoder.encodeString(securityKey, file.getUploadId(), "UTF-8");

            params.add(new BasicNameValuePair("st", stage));
            params.add(new BasicNameValuePair("ext", cipherExt));
            params.add(new BasicNameValuePair("digest", digest));
        } else {
            String stage = CloudCoder.encodeString(securityKey, "1", "UTF-8");
            params.add(new BasicNameValuePair("st", stage));
        }
        return params;
    }

    @Override
    protected HttpURLConnection openConnection2(String key, String url) {
        HttpURLConnection urlConnection = super.openConnection2(key, url);
        if (urlConnection != null) {
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // This boundary literal must match the one written into the body in requestJson;
            // changing either one alone breaks the multipart framing.
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" +"*****");
        }
        return urlConnection;
    }

    @Override
    public JSONObject requestJson(String key, CredentialPair credentialPair, String url) throws MiCloudServerException {
        HttpURLConnection urlConnection = null;
        JSONObject responseJson = null;
        BufferedReader bufferedReader = null;
        DataOutputStream outputStream = null;
        try {
            // The key is used both in signing the parameters and in the URL format, while
            // credentialPair.security later decodes the reply.
            List<NameValuePair> params = buildSignedParams(credentialPair.security, key);
            String query = URLEncodedUtils.format(params, "UTF-8");
            String uploadUrl = buildUrl(String.format(getBaseUrl(), key), query);
            urlConnection = openConnection2(uploadUrl, url);
            if (urlConnection != null) {

                urlConnection.connect();
                String boundary = "*****";
                String lineEnd = "\r\n";
                String twoHyphens = "--";

                outputStream = new DataOutputStream(urlConnection.getOutputStream());
                // Body layout: "--*****", the part header naming uploadfile0, a blank line, the
                // encoded bytes, then the closing "--*****--", each line ended with CRLF.
                outputStream.writeBytes(twoHyphens + boundary  + lineEnd);
                outputStream
                        .writeBytes("Content-Disposition:form-data;name=\"uploadfile0\";filename=\"uploadfile0\"" + lineEnd);
                outputStream.writeBytes(lineEnd);
                // The data is encoded with keyHint, the same value sent encrypted in the ckeyhint
                // parameter, rather than with the security key.
                outputStream.write(CloudCoder.encodeStream(keyHint, file.getData(fileIndex)));
                outputStream.writeBytes(lineEnd + twoHyphens + boundary + twoHyphens
                        + lineEnd);

                outputStream.flush();

                int responseCode = urlConnection.getResponseCode();
                if (responseCode == 200) {
                    bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String str;
                    // readLine drops line breaks, so the reply is joined into one string before it
                    // is decrypted and parsed.
                    while ((str = bufferedReader.readLine()) != null) {
                        builder.append(str);
                    }
                    responseJson = new JSONObject(CloudCoder.decodeString(credentialPair.security, builder.toString(), "UTF-8"));
                } else {
                    // Only codes that MiCloudServerException recognises are thrown, letting the
                    // manager react to 401. Any other non-200 code is logged and null is returned.
                    if (MiCloudServerException.isMiCloudServerException(responseCode)) {
                        throw new MiCloudServerException(responseCode);
                    } else {
                        MiCloudRichMediaManager.log(String.format("The responsed message is %s, code is %d",
                                urlConnection.getResponseMessage(), responseCode));
                    }
                }
            }
        } catch (IOException e) {
            // IO, JSON and cipher errors are printed and not rethrown, so the caller sees a null
            // result.
            e.printStackTrace();
        } catch(JSONException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path: both streams are closed and the connection is released, even
            // when an exception is thrown.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }


        return responseJson;
    }


    /**
     * Multipart uploads post to the base URL itself, while digest uploads add "/digest" to it.
     */
    @Override
    protected String getBaseUrl() {
        return URL;
    }
}
