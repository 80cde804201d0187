/*
 * Entry point for uploading and downloading rich-media files through MicloudTransfer. A service
 * token is either passed in up front or fetched lazily from AccountManager for the given account
 * and cached in serviceToken. upload and download first make sure a token exists and then call the
 * transfer client. On an HTTP 401, when an account is known, the cached token is invalidated,
 * fetched again and the call is retried once. Server error codes are rethrown as
 * MiCloudRichMediaServerException, while service failures and JSON errors are only logged and end
 * in a null result.
 */
package miui.net.micloudrichmedia;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.NetworkErrorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Collection;

import miui.net.CredentialPair;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.FileTooLargeException;
import normerio.miui.net.exception.MiCloudParameterError;
import normerio.miui.net.exception.MiCloudRichMediaServerException;
import normerio.miui.net.exception.MiCloudServerException;

import org.json.JSONException;

public class MiCloudRichMediaManager {
    private MicloudTransfer cloudClient;
    private CredentialPair serviceToken;
    private Context mContext;
    private Account mAccount;

    /**
     * Token-based setup: mAccount stays null, so a 401 is never retried here. A non-null
     * credentialPair also means getServiceToken returns it without asking AccountManager.
     */
    public MiCloudRichMediaManager(Context context,  String mcCredential, CredentialPair credentialPair) {
        mContext = context;
        serviceToken = credentialPair;
        cloudClient = new MicloudTransfer(mContext, mcCredential);
        cloudClient.setAuthToken(serviceToken);
    }

    /**
     * Account-based setup: no token is fetched yet. The first upload or download obtains it
     * through getServiceToken.
     */
    public MiCloudRichMediaManager(Context context, Account account) {
        if (account == null || TextUtils.isEmpty(account.name) || TextUtils.isEmpty(account.type)) {
            throw new IllegalArgumentException("The account should not be null" + account);
        }

        mAccount = account;
        mContext = context;
        cloudClient = new MicloudTransfer(mContext, account.name);
    }

    /**
     * Returns the cached token when there is one. Otherwise it blocks on AccountManager for a
     * "micfile" token, parses it into a CredentialPair, caches it and gives it to cloudClient. A
     * null future, a null result, a token that does not parse, or a cancel, authenticator or IO
     * error all end in the IOException at the bottom.
     */
    private CredentialPair getServiceToken() throws IOException {
        if (serviceToken == null) {
            AccountManager accountManager = AccountManager.get(mContext);
            AccountManagerFuture<Bundle> future = accountManager.getAuthToken(mAccount, "micfile", null, true, null, null);
            try {
                if (future != null) {
                    if (future.getResult() != null) {
                        Bundle bundle = future.getResult();
                        String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                        serviceToken = CredentialPair.parse(token);
                        if (serviceToken != null) {
                            cloudClient.setAuthToken(serviceToken);
                            return serviceToken;
                        }
                    } else {
                        log("getAuthToken: future getResult is null");
                    }
                } else {
                    log("getAuthToken: future is null");
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached on every failed path, including a parse that yields null, so callers never
            // get a null token back from this method.
            throw new IOException("failed to get auth token");
        }
       return serviceToken;
    }

    public UploadResult upload(UploadSource uploadSource) throws NetworkErrorException, IOException,
            FileTooLargeException, MiCloudParameterError, MiCloudRichMediaServerException {
        return upload(uploadSource, null);
    }

   /**
    * Any CloudServiceFailureException, on the first attempt or the retry, is logged and the method
    * falls through to return null. Other server errors are wrapped with their status code.
    */
   public UploadResult upload(UploadSource uploadSource, Collection<String> messages) throws NetworkErrorException, IOException,
            FileTooLargeException, MiCloudParameterError, MiCloudRichMediaServerException {
       getServiceToken();
       try {
           return cloudClient.uploadFile(uploadSource, messages);
       } catch (CloudServiceFailureException e) {
           log("upload:" + e);
       } catch (MiCloudServerException e) {
           // A 401 is retried only with an account, since a token given to the constructor cannot
           // be refreshed here. Example: an expired cached token gets a 401, the token is dropped
           // from AccountManager, a fresh one is fetched, and the second uploadFile result is
           // returned.
           if (e.statusCode == 401 && mAccount != null) {
               invalidateAuthToken2();
               getServiceToken();
               try {
                   return cloudClient.uploadFile(uploadSource, messages);
               } catch (CloudServiceFailureException e1) {
                   log("upload:" + e1);
               } catch (MiCloudServerException e1) {
                   throw new MiCloudRichMediaServerException(e1.statusCode);
               }
           } else {
               throw new MiCloudRichMediaServerException(e.statusCode);
           }
       }
       return null;
    }

    /**
     * Same token and retry pattern as upload. JSONException from either attempt is also logged and
     * ends in null.
     */
    public byte[] download(String ticketToken, String cloudRecordId) throws NetworkErrorException, IOException, MiCloudParameterError, MiCloudRichMediaServerException {
        getServiceToken();
        try {
            return cloudClient.downloadFile(mAccount, ticketToken, cloudRecordId);
        } catch (CloudServiceFailureException e) {
            log("download:" + e);
        } catch (MiCloudServerException e) {
            if (e.statusCode == 401 && mAccount != null) {
                invalidateAuthToken2();
                getServiceToken();
                try {
                    return cloudClient.downloadFile(mAccount, ticketToken, cloudRecordId);
                } catch (CloudServiceFailureException e1) {
                    log("download:" + e1);
                } catch (JSONException e1) {
                    log("download:" + e1);
                } catch (MiCloudServerException e1) {
                    throw new MiCloudRichMediaServerException(e1.statusCode);
                }
            } else {
                throw new MiCloudRichMediaServerException(e.statusCode);
            }
        } catch (JSONException e) {
            log("download:" + e);
        }
        return null;
    }

    /**
     * Only the transfer client gets the new pair; the serviceToken field that getServiceToken
     * checks is not changed.
     */
    public void setServiceToken(CredentialPair credentialPair) {
        cloudClient.setAuthToken(credentialPair);
    }

    /**
     * Invalidating the token in AccountManager keeps the next getAuthToken from returning the same
     * stale token. Clearing the field makes the next getServiceToken fetch it again.
     */
    private void invalidateAuthToken2() {
        log("invalidateAuthToken:" + "MiCloud rich media token expired.");
        if (serviceToken != null) {
            AccountManager.get(mContext).invalidateAuthToken(mAccount.type, serviceToken.encode());
        }
        serviceToken = null;
    }

    static final void log(String message) {
        Log.d("MiCloudRichMediaManager", message);
    }

}
