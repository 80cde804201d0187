/*
 * Holds shared content URIs for message sync. Each is built from a provider base URI plus fixed
 * query parameters. The sync variants mark the caller as a sync adapter and set privacy_flag to 2.
 * The insert variants also ask for a full insert URI and a duplication check.
 */
package com.miui.cloudservice.mms;

import android.net.Uri;

import ixtavex.android.a.d;
import ixtavex.android.a.j;
import ixtavex.android.a.q;

import normerio.miui.net.CloudManager;
import miui.provider.PrivateAddressesContract;
import miui.provider.SimCards;

public class MmsUris
{
	/**
	 * Same value as CloudManager.URL_MMS_BASE.
	 */
	public static final String TX_USER_PREFIX = CloudManager.URL_MMS_BASE;

	public static final Uri SMS_SYNC_URI = q.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("privacy_flag", Integer.toString(2)).build();
	public static final Uri MMS_SYNC_URI = j.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("privacy_flag", Integer.toString(2)).build();
	/**
	 * Differs from the other sync URIs only by the extra simple=true parameter.
	 */
	public static final Uri THREADS_SYNC_URI = d.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("privacy_flag", Integer.toString(2)).build();
	public static final Uri PRIVATE_ADDRESSES_SYNC_URI = PrivateAddressesContract.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("privacy_flag", Integer.toString(2)).build();
	/**
	 * Unlike the other sync URIs, this one carries no privacy_flag parameter.
	 */
	public static final Uri SIM_CARDS_URI = SimCards.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").build();
	/**
	 * The insert URIs add need_full_insert_uri=1 and check_duplication=1 on top of the
	 * sync-adapter flag. They carry no privacy_flag.
	 */
	public static final Uri SMS_INSERT_URI = q.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("need_full_insert_uri", "1").appendQueryParameter("check_duplication", "1").build();
	public static final Uri MMS_INSERT_URI = j.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("need_full_insert_uri", "1").appendQueryParameter("check_duplication", "1").build();
	public static final Uri THREADS_INSERT_URI = d.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("need_full_insert_uri", "1").appendQueryParameter("check_duplication", "1").build();
	public static final Uri PRIVATE_ADDRESSES_INSERT_URI = PrivateAddressesContract.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").appendQueryParameter("need_full_insert_uri", "1").appendQueryParameter("check_duplication", "1").build();
	}
