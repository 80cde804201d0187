/*
 * Static helpers shared across the contacts screens. They build call, SMS, edit, ringtone, group
 * and shortcut intents, compare phone data, query the contacts and call-log providers, and format
 * call durations, account labels and sort letters. They also pick a palette color for contact
 * photos. All fields are static: ringtone updates pass through pendingOperations, which
 * addBatchOperation fills and applyPendingOperations sends and empties, so setRingtoneForContacts
 * ends with a flush. The photo palette arrays stay null until the first getDominantColorIndex call
 * fills them, and findNearestColorIndex depends on that. loadCallLogs reads a contact's calls and
 * hands them to applyCallDetailInfo to attach notes and recordings.
 */
package com.android.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Entity;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.CountryDetector;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.CallLog.Calls;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ixtavex.android.app.AlertDialogBuilder;

import com.android.contacts.activities.GroupDetailActivity;
import com.android.contacts.activities.MiuiCallSimPickerActivity;
import com.android.contacts.calllog.CallLogEntry;
import com.android.contacts.detail.CallNote;
import com.android.contacts.detail.CallRecord;
import com.android.contacts.detail.ContactDetailPhotoView;
import com.android.contacts.editor.GroupEditor;
import com.android.contacts.editor.KindEditorPresenter;
import com.android.contacts.interactions.ContactInteractionUtils;
import com.android.contacts.list.MultiSelectListAdapter2;
import com.android.contacts.list.ShortcutDialogFragment;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.RawContactAccount;
import com.android.contacts.preference.ContactsPreferenceActivity;
import com.android.contacts.preference.SettingPreferencesFragment;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.android.contacts.sim.SimDisplayProxy;
import com.android.contacts.simcontacts.SimCommUtils;
import com.android.contacts.sql.SqlUtils;
import com.android.contacts.preference.ContactPreferenceManager;
import com.miui.selterix.R;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import miui.lockpattern.IntentUtils;
import miui.msim.SimModelDetector;

import miui.provider.ContactsUris;
import miui.provider.ContactsUris2;
import miui.provider.MessageSettings;
import miui.provider.RawContactsContract;
import miui.provider.yellowpage.YellowPageAvatars;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.CategoryEntry;
import miui.provider.yellowpage.model.YellowPageItem;
import miui.telephony.PhoneNumberFormatter;
import miui.telephony.PhoneNumberUtils2;
import miui.theme.ThemeChangeInfo;
import miui.util.ImageComposer;
import miui.util.PinyinConverter;
import miui.util.TypedEntry;

public class ContactsUtils {
    private static final String SEPARATOR = String.valueOf(';');
    private static int pendingIndex = -1;
    /**
     * Queue of provider operations shared by every caller; addBatchOperation appends to it and
     * applyPendingOperations sends and empties it.
     */
    private static ArrayList<ContentProviderOperation> pendingOperations = new ArrayList<>();
    public static Bitmap defaultBitmap = null; 

	/**
	 * Eight palette colors read from resources by initPhotoColors; null until the first
	 * getDominantColorIndex call fills them.
	 */
	public static int[] photoColors;
	/**
	 * Gradient colors loaded in the same call, in the same index order as photoColors.
	 */
	public static int[] photoGradientColors;
	/**
	 * Y, U and V of each palette color packed three per color, so color k occupies indexes 3k to
	 * 3k+2; findNearestColorIndex reads only the last two of each triple.
	 */
	private static int[] photoColorYuv;

/*即时通讯服务的名称*/
	public static String lookupProviderNameFromId(int providerId) {
        String type ;
		// Ids 0 through 7 map to fixed labels in the order listed; any other id, negative ones
		// included, yields null, so callers must handle a missing name.
		switch (providerId) {
			case 0:
				type="AIM";
				break;
			case 1:
				type="MSN";
				break;
			case 2:
				type="Yahoo";
				break;
			case 3:
				type="SKYPE";
				break;
			case 4:
				type="QQ";
				break;
			case 5:
				type="GTalk";
				break;
			case 6:
				type="ICQ";
				break;
			case 7:
				type="JABBER";
				break;
			default:
				type=null;
		}
		return type;
	}
	
	public static boolean isGraphic(CharSequence tmp) {
		// A null or empty sequence fails before TextUtils.isGraphic runs, so only text with at
		// least one visible character passes.
		if((!TextUtils.isEmpty(tmp)) && (TextUtils.isGraphic(tmp))){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Two data rows match when their MIME types are equal and either the values are equal or, for
	 * phone rows, the significant characters agree once separators are dropped. Example: phone
	 * data "555-1234" and "(555) 1234" match through matchPhoneNumber, while the same pair under
	 * any other MIME type does not. A null value matches only another null.
	 */
	public static final boolean isSameData(CharSequence mimeType1, CharSequence data1, CharSequence mimeType2, CharSequence data2) {
		boolean flag1 = TextUtils.equals(mimeType1, mimeType2);
		boolean flag=false;
		if (!flag1) {
			flag=false;
		}else if(TextUtils.equals(data1, data2)){
		    flag=true;
		}else if((data1 != null) && (data2 != null) && (TextUtils.equals("vnd.android.cursor.item/phone_v2", mimeType1))){
            flag =matchPhoneNumber(data1.toString(),data2.toString());
			return flag;
		}
		return flag;
	}

	/**
	 * Letters are first mapped to keypad digits, so "1-800-FLOWERS" and "18003569377" compare
	 * equal. Both strings are then walked in step: characters that PhoneNumberUtils.isNonSeparator
	 * rejects are skipped, and each remaining pair must be identical. If both strings run out
	 * together the result is true.
	 */
	private static final boolean matchPhoneNumber(String phoneNumber1, String phoneNumber2) {
		boolean flag = false;
		String convertPhoneNumber1 = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber1);
		String convertPhoneNumber2 = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber2);
		int idx1 = 0;
		int idx2 = 0;
		while (true) {
			while ((idx1 < convertPhoneNumber1.length()) && (!(PhoneNumberUtils.isNonSeparator(convertPhoneNumber1.charAt(idx1))))) {
				idx1++;
			}
			while ((idx2 < convertPhoneNumber2.length()) && (!(PhoneNumberUtils.isNonSeparator(convertPhoneNumber2.charAt(idx2))))) {
				idx2++;
			}
			flag = false;
			// Exactly one side exhausted means one number has more significant characters than the
			// other, so they differ.
			if ((idx1 == convertPhoneNumber1.length()) != (idx2 == convertPhoneNumber2.length())) {
				return flag;
			}else{
				flag = true;
				boolean noLeftNumbers = (idx1 == convertPhoneNumber1.length()) && (idx2 == convertPhoneNumber2.length());
				if (noLeftNumbers)  return flag;
				// Any nonzero difference between the two significant characters ends the
				// comparison with false.
				int separatorFlag = convertPhoneNumber1.charAt(idx1) - convertPhoneNumber2.charAt(idx2);
				if(separatorFlag != 0) {
					flag = false;
					return flag;
				}
				idx1++;
				idx2++;
			}
		}
	}

	/**
	 * Identical references, both null included, count as the same; otherwise only the action
	 * strings are compared, ignoring data, extras and components.
	 */
	public static final boolean isSameAction(Intent intent1, Intent intent2) {
	    String action1, action2;
	    if(intent1 == intent2){
		    return true;
	    }else if(intent1 == null || intent2 == null){
            return false;
	    }else{
            action1= intent1.getAction();
			action2= intent2.getAction();
			return TextUtils.equals(action1,action2);
		}
	}
	public static final String getCountryIso2(Context context) {
		// Assumes the country detector service exists on this device. It detects no country when
		// none of its sources knows one; the locale's country stands in then.
		CountryDetector detector = (CountryDetector) context.getSystemService(Context.COUNTRY_DETECTOR);
		android.location.Country country = detector.detectCountry();
		return country != null ? country.getCountryIso() : java.util.Locale.getDefault().getCountry();
	}

	public static boolean hasVisibleAccounts(Context context) {
		return !AccountTypeManager.getInstance(context).getAccounts(true).isEmpty();
	}

	public static boolean hasContactAccounts(Context context) {
		return !AccountTypeManager.getInstance(context).getWritableAccounts().isEmpty();
	}

	/**
	 * Builds an explicit invite intent aimed at the account type's resource package and its
	 * create-contact class; returns null when either is empty, so callers must check before
	 * starting it.
	 */
	public static Intent createInviteIntent(AccountType accountType, Uri contactUri) {
		String packageName = accountType.resourcePackage;
		String className = accountType.getCreateContactAction();
		Intent intent = null;
		if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)){
			return intent;
        }
		intent = new Intent();
        intent.setClassName(packageName, className);
		intent.setAction("com.android.contacts.action.INVITE_CONTACT");
		intent.setData(contactUri);
		return intent;
	}

	public static Uri buildCallUri(String number) {
	   // The voicemail check comes first and drops the number itself; an address containing '@'
	   // goes out under the sip scheme, and everything else under tel.
	   if(PhoneNumberUtils.isVoiceMailNumber(number)){
		   return Uri.parse("voicemail:");
	   }else if(PhoneNumberUtils.isUriNumber(number)){
		  return Uri.fromParts("sip",number, null);
	   }else{
		return Uri.fromParts("tel",number, null);
	   }
	}

	/**
	 * Same as createCallIntentWithOrigin with no origin, so no origin extra is added.
	 */
	public static Intent makeCallIntent(Context context, String number) {
		return createCallIntentWithOrigin(context, number, null);
	}
 
	public static Intent createDialIntent(Context context, Uri uri){
       return createCallIntent(context,uri,null);
	}
	public static Intent createCallIntentWithOrigin(Context context,String number,String callOrigin) {
       return createCallIntent(context,buildCallUri(number),callOrigin);
	}
	/**
	 * Every call intent built here uses the CALL action and is restricted by
	 * IntentUtils.withPackage to the phone package. It is flagged NEW_TASK so that a non-activity
	 * context can start it, and it carries the origin extra only when one is given.
	 */
	public static Intent createCallIntent(Context context,Uri uri,String callOrigin){
		Intent callintent;
		callintent = new Intent("android.intent.action.CALL",uri);
		callintent = IntentUtils.withPackage(context,callintent,"com.android.phone");
		callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(callOrigin != null){
            callintent.putExtra("com.android.phone.CALL_ORIGIN",callOrigin);
		}
		return callintent;
	}
	/**
	 * Unlike createCallIntent, this sets no package, so the system resolves the handler; the URI
	 * has the voicemail scheme with an empty part.
	 */
	public static Intent createVoicemailCallIntent(){
	   Intent intent = new Intent("android.intent.action.CALL");
	   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   Uri uri = Uri.fromParts("voicemail", "", null);
	   intent.setData(uri);
	   return intent;
	}

	/**
	 * Inflates the shared separator layout without a parent and titles it with the given string
	 * resource; the caller must add the view itself.
	 */
	public static View createSeparatorView(Context contacts_detail_entry_separator_layoutwContext, int resId) {
		View view = View.inflate(contacts_detail_entry_separator_layoutwContext,R.layout.list_separator,null);
		TextView textView = (TextView)view.findViewById(R.id.title);
		String text = contacts_detail_entry_separator_layoutwContext.getString(resId);
		textView.setText(text);
		return view;
	} 

   /**
    * Screen position and size are multiplied by the compatibility application scale and rounded by
    * adding 0.5 before truncating. Example: left at 100, width 33 and scale 1.5 give left 150 and
    * right 200, since 133 times 1.5 is 199.5, plus 0.5.
    */
   public static Rect getViewScreenRect(Context context, View view) {
       Resources resources = context.getResources();
       float scale = resources.getCompatibilityInfo().applicationScale;
       int[] pos = new int[2];
       view.getLocationOnScreen(pos);
       Rect rect = new Rect();
       rect.left = (int) ((0.5f+(pos[0]*scale))); 
       rect.top = (int) ((0.5f+(pos[1]*scale))); 
       rect.right =(int) ( (0.5f+((pos[0] + view.getWidth())*scale)));
       rect.bottom = (int) ((0.5f+(scale * (pos[1] + view.getHeight()))));
	   return rect;  
	} 

    public static void showToast(Context context, String message) {
		 Toast.makeText(context,message,Toast.LENGTH_LONG).show();
	}

	public static void callNumber(Context context, CharSequence number, boolean fromAutoIpPanel) {
        Intent intent;
        String strNumberuri;
        // With fromAutoIpPanel, the stored auto-IP prefix is prepended through addAutoIpPrefix
        // before the tel URI is built; when no prefix is stored, the device default prefix is
        // used.
        if (fromAutoIpPanel) {
            strNumberuri = MessageSettings.getStringSetting(context.getContentResolver(), "autoip_prefix", PhoneNumberUtils2.getDefaultIpPrefix(context));
            strNumberuri = addAutoIpPrefix(number.toString(), strNumberuri);

            intent = new Intent("android.intent.action.CALL",
					Uri.fromParts("tel", strNumberuri, null));
        } else {

            intent = new Intent("android.intent.action.CALL",
					Uri.fromParts("tel", number.toString(), null));
        }
        IntentUtils.withPackage(context, intent, "com.android.phone");
        // On a multi-SIM device with two cards present, the intent is redirected to the SIM picker
        // activity, which receives the same action and number.
        if (isMultiSim() && SimCardUtilsProxy.getInstance().hasDualSimCards()) {
             intent.setClass(context, MiuiCallSimPickerActivity.class);
        }
        context.startActivity(intent);
	} 

    /**
     * Prefixes number with prefix unless prefix is empty or number already starts with it. Example with no
     * formatter match: number "+44123", prefix "999" gives "0044123" and then "9990044123".
     */
    public static String addAutoIpPrefix(String number, String prefix){
		PhoneNumberFormatter formatter; 

		// Nothing changes when the prefix is empty or already leads the number, which keeps
		// repeated calls from stacking prefixes.
		if (!TextUtils.isEmpty(prefix) && !number.startsWith(prefix)) {
			// A number the formatter recognizes is reformatted: Chinese numbers through
			// format(false, true), others through format(true, true) with '+' turned into "00".
			// Unrecognized numbers lose a leading +86 or 0086, or otherwise have '+' replaced by
			// "00".
			formatter = PhoneNumberFormatter.obtain(number);
			if(formatter != null){
                if(formatter.isChinese()){
					number = formatter.format(false,true);
				}else{
					   number = formatter.format(true,true).replace("+","00");
				}
			}else if(number.startsWith("+86")){
			  number = number.substring(3);
			}else if(number.startsWith("0086")){
                 number = number.substring(4);
			}else{
				number = number.replace("+","00");
			}
           
			number = prefix + number;
		} 
		return number;
	}

	public static void copyToClipboard(Context context, String text, String dataMimeType) {
	   // Empty text copies nothing and shows no toast. Phone numbers are normalized first so that
	   // separators are not copied; the clip has a null label and the given MIME type as its only
	   // type.
	   if(TextUtils.isEmpty(text)){
		   return;
	   }else{
		   if(TextUtils.equals(dataMimeType,"vnd.android.cursor.item/phone_v2")){
              text = PhoneNumberUtils2.normalizeNumber(text);
		   }
        Log.d("ContactsUtils", "copy text " + text);
		ClipboardManager clip =(ClipboardManager)context.getSystemService("clipboard");
        String[] strMimeTypes = {dataMimeType}; 
        ClipData.Item copystr = new ClipData.Item(text);
		ClipData clipData = new ClipData(null, strMimeTypes, copystr); 
		clip.setPrimaryClip(clipData);
		Toast.makeText(context, context.getString(R.string.toast_text_copied), Toast.LENGTH_SHORT).show();
	   }
	}

	public static Intent setIntentPackage(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		return intent;
	}

    public static Bitmap loadContactPhoto(Context context, String number){
		// A yellow-page thumbnail for the number is combined with the photo background, mask and
		// foreground drawables; without one, the default picture resource is decoded instead.
		Bitmap localObject = YellowPageAvatars.loadThumbnailByNumber(context,number,false);
		 Resources resources;
		 Bitmap photo = null;
        if (localObject != null) {
            resources = context.getResources();
            photo = ImageComposer.compose(resources, localObject, R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask, R.drawable.ic_contact_photo_fg);
        } else {
            resources = context.getResources();
			photo = BitmapFactory.decodeResource(resources, R.drawable.ic_contact_sp_picture);    
        }
        return photo;
	}

	/**
	 * Voicemail entries use ids of -100 and below together with type 1. toVoicemailId maps id 0 to
	 * -100 and id 5 to -105, so isVoicemailId(toVoicemailId(5)) is true, as it is for any
	 * non-negative id.
	 */
	public static boolean isVoicemailCallLog(long id, int type) {
		boolean flag=false;
		if(id <= -100L && type == 1){
           flag=true;
		}
	   return flag;
	}
	public static boolean isVoicemailId(long id){
		return isVoicemailCallLog(id,1);
	}
	public static long toVoicemailId(long id){
       return -100L - id;
	}

	public static void setCallTypeIcon(int type, int forwarded, ImageView callTypeIcon) {
       // A null view is ignored. Incoming and missed calls pick the forwarding variant when
       // forwarded is 1, and type 10 shows the new-contact icon; any other type hides the view
       // with GONE.
       if(callTypeIcon == null){
			return;
		}else{
            int drawableId;
			switch(type){
               case Calls.INCOMING_TYPE:
                  if(forwarded == 1){
						drawableId = R.drawable.dialer_ic_call_log_header_incoming_forwarding_call;
  				  }else{
                        drawableId = R.drawable.dialer_ic_call_log_header_incoming_call;
				  }
				    callTypeIcon.setImageResource(drawableId);
					break;
               case Calls.OUTGOING_TYPE:
				   callTypeIcon.setImageResource(R.drawable.dialer_ic_call_log_header_outgoing_call);
				   break;
               case Calls.MISSED_TYPE:
			      if(forwarded == 1){
                     drawableId = R.drawable.dialer_ic_call_log_header_missed_forwarding_call;
				  }else{
                     drawableId = R.drawable.dialer_ic_call_log_header_missed_call;
				  }
				  callTypeIcon.setImageResource(drawableId);
				  break;
               case Calls.VOICEMAIL_TYPE:
                  callTypeIcon.setImageResource(R.drawable.dialer_ic_call_log_header_voicemail);
				  break;
               case 10:
                  callTypeIcon.setImageResource(R.drawable.dialer_ic_call_log_header_newcontact);
				  break;
			   default:
				  callTypeIcon.setVisibility(View.GONE);
				  break;
			}
		}
	}

	/**
	 * A duration in whole seconds is split into minutes and remaining seconds only from 60 up.
	 * Example: 125 gives 2 minutes and 5 seconds, 120 gives the minutes-only string with 2, and 45
	 * stays at 0 minutes and 45 seconds.
	 */
	public static void appendCallRecordTime(Context context, CharBuffer buffer, long duration, int type) {
	    long minutes = 0L;
		long seconds = duration;
		if(duration >= 60L){
		   minutes = duration / 60L;
		   seconds = duration - (minutes * 60L);
		}
		// Missed calls use appendNoAnswerTime. A zero-length incoming call reads as rejected and a
		// zero-length outgoing one takes the missed text. Type 10 appends the new-contact text and
		// voicemail its label; any other type appends nothing.
		if(type == Calls.MISSED_TYPE?true:false){
		  appendNoAnswerTime(context, buffer, duration);
		}else if(duration == 0L && (type == Calls.INCOMING_TYPE || type == Calls.OUTGOING_TYPE)){
		   buffer.append(context.getString((type == Calls.INCOMING_TYPE)?R.string.callrecordview_item_op_time_rejected:R.string.callrecordview_item_op_time_missed));
		 }else if(type == Calls.INCOMING_TYPE){
			 buffer.append(context.getString(R.string.callrecordview_item_op_time_short_incoming));
	         if(minutes == 0L){
			    buffer.append(context.getString(R.string.callrecordview_item_op_time_only_seconds, seconds));
			}else if(seconds == 0L){
			   buffer.append(context.getString(R.string.callrecordview_item_op_time_only_minutes, new Object[] { minutes }));
			}else{
			  buffer.append(context.getString(R.string.callrecordview_item_op_time_minutes_seconds, new Object[] { minutes, seconds }));
			}
		 }else if(type == Calls.OUTGOING_TYPE){
			 buffer.append(context.getString(R.string.callrecordview_item_op_time_short_outgoing));
			 if(minutes == 0L){
				buffer.append(context.getString(R.string.callrecordview_item_op_time_only_seconds, seconds));
			 }else if(seconds == 0L){
			    buffer.append(context.getString(R.string.callrecordview_item_op_time_only_minutes, new Object[] { minutes }));
			 }else{
			    buffer.append(context.getString(R.string.callrecordview_item_op_time_minutes_seconds, new Object[] { minutes, seconds }));
             }
		  }else if(type == 10){
             buffer.append(context.getString(R.string.callrecordview_item_newcontact));
		  }else{
             if(type == Calls.VOICEMAIL_TYPE){
               buffer.append(context.getString(R.string.voicemail));
			 }
		 }
   }

    public static void appendNoAnswerTime(Context context, CharBuffer charBuffer, long duration) {
	  // Formats one plus the duration divided by five, using integer division, so 0 to 4 seconds
	  // give 1 and 12 seconds give 3.
	  String errorDuration = context.getString(R.string.callNoAnswerTimeFormat, Long.valueOf(1L + (duration / 5L)));
	  charBuffer.append(errorDuration);
	}

	public static void showDeleteDialog(Context context, DialogInterface.OnClickListener clickListener, String title, String detailMsg) {
		// The cancel button has no listener and only dismisses the dialog; clickListener runs only
		// for the delete button, and the dialog can be cancelled.
		AlertDialogBuilder alertDialogBuilder=new AlertDialogBuilder(context).setTitle(title).setMessage(detailMsg);
		alertDialogBuilder.setIconAttribute(android.R.attr.alertDialogIcon).setNegativeButton(android.R.string.cancel, null);
		alertDialogBuilder.setPositiveButton(R.string.delete, clickListener).setCancelable(true);
		alertDialogBuilder.show();
	}

    /**
     * Only the first account of the listed account type is checked; with ignoreAutoSync false, it
     * also needs automatic sync turned on for the contacts authority. If that passes, the result
     * is true only when getAccountInfoSet reports a non-empty account of one of the two other
     * listed types.
     */
    public static boolean hasSyncableAccount(Context context, boolean ignoreAutoSync) {
		Account[] accounts = AccountManager.get(context).getAccounts();
		boolean flag = false;
		if(accounts != null){
		  // Only the first Xiaomi account is considered.
		  for(Account account : accounts){
		    if(!"com.xiaomi".equals(account.type)){
		  	  continue;
		    }
		    flag = ignoreAutoSync || ContentResolver.getSyncAutomatically(account,"com.selterix.contacts");
		    break;
		  }
       
		  if(flag){
            HashSet<AccountWithDataSet> accountSet = getAccountInfoSet(context);
			if(accountSet != null){
               Iterator<AccountWithDataSet> iterator = accountSet.iterator();
			   while(true){
                  AccountWithDataSet accountInfo ;
				  if(iterator.hasNext()==false){
                      return false;
				  }
				  accountInfo = iterator.next();
				  if(accountInfo.count > 0 && ("com.google".equals(accountInfo.type)||"com.android.exchange".equals(accountInfo.type))){
                     return true;
				  }
			   }
			}
          }
		}
        return false;
	}
   
	/**
	 * Reads per-account counts with their data sets from the account-count URI, and each row
	 * becomes an AccountWithDataSet with its count field set. A null cursor yields an empty set
	 * rather than null, and the cursor is closed even if reading throws.
	 */
	public static HashSet<AccountWithDataSet> getAccountInfoSet(Context context) {
	  String[] projection = null;
      projection = new String[4];
	  projection[0] = "_count";
	  projection[1] = "account_name";
	  projection[2] = "account_type";
	  projection[3] = "data_set";
	  Cursor cursor = context.getContentResolver().query(ContactsUris2.ACCOUNT_COUNT_URI,projection,null,null,null);
	  HashSet<AccountWithDataSet> hashSet = new HashSet<AccountWithDataSet>();
	  if(cursor != null){
          try{
		    while(cursor.moveToNext()){
		       String name = cursor.getString(1);
			   String type = cursor.getString(2);
			   String dataset = cursor.getString(3);
			   int count = cursor.getInt(0);
			   AccountWithDataSet accountwithDataSet = AccountWithDataSet.create(name,type,dataset);
			   accountwithDataSet.count = count;
			   hashSet.add(accountwithDataSet);
			}
        }finally{
          cursor.close();
	    }
	 }
	return hashSet;
	}
	public static boolean shouldShowOnlyPhones(Context context){
		 SharedPreferences sp = ContactPreferenceManager.getContactSharedPreferences(context);
		 // Defaults to true when the preference was never written.
		 return sp.getBoolean("only_phones",true);
	}
	/**
	 * Joins every contact's lookup key with ':' into one encoded path segment of the multi-vCard
	 * URI, then shares it with SEND as text/x-vcard. Example: keys a1 and b2 become "a1:b2" before
	 * encoding. With no contacts, a share-error toast appears instead; a null cursor does nothing.
	 */
	public static void shareContactsAsVCard(Context context) {
		String[] projection =new String[1];
		projection[0]="lookup";
		Cursor cursor=context.getContentResolver().query(ContactsUris.CONTENT_URI,projection,null,null,null);
		if(cursor != null){
            try{
			   if(!cursor.moveToFirst()){
                  Toast.makeText(context,R.string.share_error,Toast.LENGTH_SHORT).show();
			   }else{
                StringBuilder stringBuilder = new StringBuilder();
				  int i=0;
			   do{
                  if(i != 0){
                      stringBuilder.append(':');
				  }
				 stringBuilder = stringBuilder.append(cursor.getString(0));
				 i++;
               }while(cursor.moveToNext());
                  Uri uri = Uri.withAppendedPath(ContactsUris.CONTENT_MULTI_VCARD_URI, Uri.encode(stringBuilder.toString()));
			      Intent intent = new Intent("android.intent.action.SEND");
				  intent.setType("text/x-vcard");
				  intent.putExtra("android.intent.extra.STREAM", uri);
                  context.startActivity(intent);
	           }
		 }finally{
         cursor.close();
	    }
	}
	}

	/**
	 * Returns one RawContactAccount per raw contact of the contact, holding its account name,
	 * type, raw id and data set; the list is empty when nothing matches or the query returns null.
	 */
	public static ArrayList<RawContactAccount> getAccountsForContact(ContentResolver cr, long pid){
		ArrayList<RawContactAccount> arrayList = new ArrayList<RawContactAccount>();
		String whereClause =null;
		Cursor cursor = null;
		try{
		    String[] projection =new String[4];
			projection[0]="_id";
		    projection[1]="account_name";
		    projection[2]="account_type";
		    projection[3]="data_set";
            whereClause = "contact_id="+pid;
			cursor=cr.query(RawContactsContract.CONTENT_URI,projection,whereClause,null,null);
			if(cursor!=null){
              while(cursor.moveToNext()){
                  long pre_d = cursor.getLong(0);
				  String preAccountName = cursor.getString(1);
			      String preAccountType = cursor.getString(2);
				  String preDataSet = cursor.getString(3);
				  arrayList.add(new RawContactAccount(preAccountName,preAccountType,pre_d,preDataSet));
			}
		}
    }finally{
		if(cursor !=null){
           cursor.close();
		}
	 }
	  return arrayList;
	}

	/**
	 * Returns data1 from the first row, or null when the cursor is null or empty.
	 */
	public static String queryData1(Context context, Uri contentUri) {
		String strData1=null;
		String[] projection =new String[1];
		projection[0]="data1";
		Cursor cursor=context.getContentResolver().query(contentUri,projection,null,null,null);
		if(cursor != null){
          try{
		   if(cursor.getCount() > 0){
             if(cursor.moveToFirst()){
			   strData1=cursor.getString(0);
			}
        }
	 }finally{
           cursor.close();
	 }
  }
  return strData1;
}

	public static void sendSms(Context context, String number) {
        // The SENDTO intent is pinned to this app's package, so it resolves only within the app.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("sms", number.toString(), null));
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
	}
     
    /**
     * Groups the contact's data1 values by MIME type, dropping repeats within each type, and puts
     * each group as a string-list extra keyed by its MIME type. Example: two phone rows with the
     * same number plus one email give a one-item list under the phone type and another under the
     * email type. Null entities add nothing.
     */
    public static void putContactDataExtras(Intent intent, ContactLoader.Result result) {
		  String data1=null; 
		  ArrayList<String> existingDataAList=null;
		  Map<String,ArrayList<String>> contactData = new HashMap<String,ArrayList<String>>();
		  ArrayList<Entity> contactAList = result.getEntities(); 
		  if(contactAList != null){
             for(Entity contactEntity:contactAList){
               for(Entity.NamedContentValues namedContent: contactEntity.getSubValues()){
                 ContentValues contentValues = namedContent.values;
                 String mimeType = contentValues.getAsString("mimetype");
				 data1 = contentValues.getAsString("data1");
				 if(contactData.containsKey(mimeType)){
                     if(!((ArrayList)contactData.get(mimeType)).contains(data1))
						 ((ArrayList)contactData.get(mimeType)).add(data1);
				 }else{
                     existingDataAList = new ArrayList<String>();
					 existingDataAList.add(data1);
					 contactData.put(mimeType,existingDataAList);
				}
			   }
			  }

		   Set<String> key = contactData.keySet();
		   for(String s:key){
             intent.putStringArrayListExtra(s,contactData.get(s));
		   	}
          }
	}

	public static void exportSimContacts(Context simContext) {
		ContactsUpdateTask exportTask = new ContactsUpdateTask(simContext, 0, R.string.sim_export_loading, false,simContext);
		exportTask.execute(new Void[0]);
	}

	public static Intent createRingtonePickerIntent(Context context, String defalutRingtonName) {
		Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
		boolean themeApkInstalled = false;
		     // The picker targets the theme manager package only when that package is installed;
		     // NameNotFoundException counts as not installed.
		     try{
				PackageInfo info = context.getPackageManager().getPackageInfo("com.android.thememanager", 0);
				if(info != null){
                   themeApkInstalled = true;
				}
		     }catch (PackageManager.NameNotFoundException e){
                themeApkInstalled = false;
		     }
		if(themeApkInstalled){
             IntentUtils.withPackage(context,intent, "com.android.thememanager");
		}

		// The picker offers a default entry but no silent entry, lists ringtones only, and uses
		// the system default ringtone as its default choice.
		intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
		intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", false);
        intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_RINGTONE);
		intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI",RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        Uri existingRingtoneUri;
		// Without a stored ringtone, the current phone ringtone URI is preselected; otherwise the
		// stored string is parsed as the existing selection.
		if(defalutRingtonName == null){
			existingRingtoneUri = normerio.android.media.ExtraRingtoneManager.getRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);    
		}else{
			existingRingtoneUri = Uri.parse(defalutRingtonName);
		}
		intent.putExtra("android.intent.extra.ringtone.EXISTING_URI",existingRingtoneUri);
        IntentUtils.withPackage(context, intent, context.getPackageName());
		return intent;
	}

    public static void saveRingtone(Context context, Uri contactRawContacturi, ArrayList<Long> rawContactIds, Uri savedRingtonName) {
		   String savedNameStr=null;
		// A null choice or the default ringtone URI is passed to the save service as null; any
		// other URI is passed as its string.
		if(savedRingtonName != null && !RingtoneManager.isDefault(savedRingtonName)){
		   savedNameStr=savedRingtonName.toString();
		}
		  Intent intent = ContactSaveService.createSetRingtoneIntent(context,contactRawContacturi,savedNameStr);
          context.startService(intent);
	}

	public static void startViewActivity(Context context, Uri contcatUri, Bundle loaderExtras) {
		// The VIEW intent gets the ignoreDefaultUpBehavior flag plus all loader extras and is
		// pinned to this package before starting.
		Intent intent = new Intent("android.intent.action.VIEW",contcatUri);
		intent.putExtra("ignoreDefaultUpBehavior", true);
		intent.putExtras(loaderExtras);
		intent=setIntentPackage(context,intent);
		context.startActivity(intent);
	}

	public static void editContact(Context context, Uri uri) {
		Intent intent = new Intent("android.intent.action.EDIT",uri);
		intent=setIntentPackage(context,intent);
		context.startActivity(intent);
	}

	public static void openContactDetails(Activity activity, Uri contactUri) {
		  ContactInteractionUtils.startContactInteraction(activity,contactUri,false);
	}

	public static void openContactDetailsFor(Activity activity, Uri uri,Class<?> clazz) {
	      ContactInteractionUtils.startContactInteraction(activity, uri, false, clazz);
	 }

	public static void showQuickContact(Context context, Fragment fragment, Uri contactUri) {
		ShortcutDialogFragment dialogFragment = new ShortcutDialogFragment();
		dialogFragment.show(context, fragment, contactUri);
	}
  
	public static String getInstallShortcutAction() {
        String action="com.android.launcher.action.INSTALL_SHORTCUT" ;
		return action;
	}

	public static void installShortcut(Context context, Uri contactUri, Intent shortcutIntent) {
		// The given shortcut intent is changed in place: its action becomes the install-shortcut
		// broadcast. It is then broadcast, and the success toast shows whether or not any receiver
		// handles it.
		Intent intent = shortcutIntent;
        intent.setAction(ContactsUtils.getInstallShortcutAction());
		context.sendBroadcast(intent);
		Toast.makeText(context, R.string.send_contact_shortcut_todesktop_success, Toast.LENGTH_LONG).show();
	}

	public static void removeFromGroup(Context context, long[] contactIds, long groupId) {
	   // Removal runs in ContactSaveService, which reports back to GroupDetailActivity with the
	   // remove-complete action.
	   Intent intent = ContactSaveService.createGroupUpdateIntent(context,groupId,null,null,contactIds,GroupDetailActivity.class,"com.android.contacts.action.REMOVE_FROM_GROUP_COMPLETE");
	   context.startService(intent);
	}
   
	public static void openGroupDetail(Context context, Uri uri) {
       Intent intent = new Intent(context, GroupDetailActivity.class);
	   intent.setData(uri);
	    // CLEAR_TOP brings back an existing group detail screen in the task instead of stacking
	    // another one.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    context.startActivity(intent);
	}

	public static GroupEditor createRenameGroupFragment( AccountWithDataSet account, long groupId,
			String title) {
             // Packs the rename mode, group id, account and current title as fragment arguments;
             // nothing is shown until the caller attaches the fragment.
             GroupEditor editor = new GroupEditor();
			 Bundle args = new Bundle();
        args.putString("com.android.contacts.extra.EDIT_TYPE", "rename");
        args.putLong("com.android.contacts.extra.GROUP_ID", groupId);
        args.putParcelable("com.android.contacts.extra.ACCOUNT", account);
        args.putString("com.android.contacts.extra.GROUP_NAME", title);
		editor.setArguments(args);
        return editor;
	}

    public static ArrayList<Long> getRawContactIds(ContentResolver cr, long contactId, AccountWithDataSet account) {
		ArrayList<Long> idsARaylist = new ArrayList<Long>();
		  StringBuilder whereBuilder = new StringBuilder();
		// With an account, the selection filters on the escaped name and type and on data_set,
		// using IS NULL when there is no data set. It ends with AND so the contact filter can
		// follow. Example: account a/t with no data set and contact 5 give "account_name='a' AND
		// account_type='t' AND data_set IS NULL  AND contact_id=5". A null account matches every
		// raw contact of the contact.
		if(account != null){
          whereBuilder.append(String.format("%s=%s AND %s=%s AND ",
		  "account_name",
		  DatabaseUtils.sqlEscapeString(String.valueOf(account.name)),
		  "account_type",
		  DatabaseUtils.sqlEscapeString(String.valueOf(account.type))));
		  if(account.dataSet != null){
            whereBuilder.append("data_set" + "=" + DatabaseUtils.sqlEscapeString(account.dataSet));
		  }else{
		  	whereBuilder.append("data_set" + " IS NULL ");
		  }
		  whereBuilder.append(" AND ");
		}
          Cursor cursor = null;
		try{
		  String[] strProjection = new String[1];
		  strProjection[0] = "_id";
		  String whereString = whereBuilder+"contact_id"+"="+contactId;
          cursor=cr.query(RawContactsContract.CONTENT_URI,strProjection,whereString,null,null);
		  if(cursor != null){
             while(cursor.moveToNext()){
                 Long value = cursor.getLong(0);
				 idsARaylist.add(value);
			}
          } 
		 }finally{
             if(cursor != null){
               cursor.close();
			}
        }
 	  return idsARaylist;
    }
	 
   /**
    * Each child gets a position-based background: a lone child gets the single style, otherwise
    * the first, middle and last styles, so three children get first, middle and last. Children
    * that are KindEditorPresenter views also give their type spinner the matching spinner
    * background.
    */
   public static void setGroupItemBackgrounds(ViewGroup viewGroup) {
       int bg1 = R.drawable.v5_group_first_item_bg_light;
	   int bg2 = R.drawable.v5_group_last_item_bg_light;
	   int bg3 = R.drawable.v5_group_middle_item_bg_light;
	   int bg = R.drawable.v5_group_single_item_bg_light;
       int spinner_bg1 = R.drawable.spinner_first_bg;
	   int spinner_bg2 = R.drawable.spinner_last_bg;
	   int spinner_bg3 = R.drawable.spinner_middle_bg;
	   int spinner_bg = R.drawable.spinner_single_bg;
	   int count = viewGroup.getChildCount();
	   for(int i=0;i<count;i++){
		   int b = bg;
		   int c = spinner_bg;
		   if(count != 1){
               if(i== 0){
                b= bg1;
		        c= spinner_bg1;
				}else if(i == count -1){
				 b= bg2;
		         c= spinner_bg2;
				}else{
				 b= bg3;
		         c= spinner_bg3;
			}
		}
        View view = viewGroup.getChildAt(i);
		if(view != null){
          view.setBackgroundResource(b);
		  if(view instanceof KindEditorPresenter){
          Spinner spinner = ((KindEditorPresenter)view).getTypeSpinner();
		  if(spinner != null){
		    spinner.setBackgroundResource(c);
		  }
		}
	 }
	   
	}
}
    
   public static String getAccountDisplayName(Context context, String accountName, String accountType, String simId) {
       String accountDisplayName = null;
	   // The default phone account is labeled with the phone string. A SIM account uses the label
	   // for the SIM id parsed from simId, and a parse failure or empty label falls back to the
	   // generic SIM name. Any other account shows its account name.
	   if(SimCommUtils.isDefaultAccount(accountName, accountType)){
         accountDisplayName = context.getString(R.string.account_phone);
	   }else if(SimCommUtils.isSimAccount(accountName, accountType)){
          accountDisplayName = null;
		 try{
            int intValue = Integer.parseInt(simId);//解析simid为int
			accountDisplayName = SimDisplayProxy.getInstance().getSimLabel(context,intValue);
	    }catch(Exception e){
               Log.e("ContactsUtils", null, e);
	 }
    if(TextUtils.isEmpty(accountDisplayName)){
                accountDisplayName = context.getString(R.string.sim_account_name);
	}
	}else{
              accountDisplayName = accountName;
	}
  return accountDisplayName;
	}

	 public static boolean isNotSyncEnabled(Context context) {
	   // True unless simple mode is on.
	   return MessageSettings.isSimpleMode(context) ? false : true;
	}
	 
	 public static void showSoftInput(Context context, View view) {
      // A null context or a missing input service does nothing; SHOW_IMPLICIT marks the request as
      // not coming directly from the user.
      if(context!=null){
        InputMethodManager im_manager =(InputMethodManager)context.getSystemService("input_method");
	    if(im_manager!=null){
          im_manager.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
	    	}
    	}
 	}
	 
   public static void sendGroupSms(Context context, Parcelable[] contactUris) {
       GroupSmsTask task = new GroupSmsTask(context,0,R.string.group_sms_progress_msg,false,contactUris,context);
	   task.execute(new Void[0]);
	}

   // Returns the ringtone shared by the given contacts, or null when they differ; stops after ten matches.
   public static String getCommonRingtone(Context context, Set<Long> contactIds) {
       String commonRingtone = null;
      if(contactIds != null && !contactIds.isEmpty()){
	   int count = 0;    
	   String pre_ringtone =null;
	   for(Long contactId : contactIds){
            String whereClause = "_id=?";
			String[] whereArgs = new String[1];
			whereArgs[0] = String.valueOf(contactId);
			String only_query_ringtone[] = new String[1];
			only_query_ringtone[0] = "custom_ringtone";
			Cursor cursor = context.getContentResolver().query(ContactsUris.CONTENT_URI,only_query_ringtone,whereClause,whereArgs,null);
			String ringtone;
			if(cursor!=null){
			   try{
                 ringtone = cursor.moveToNext() ? cursor.getString(0) : null;
               }finally{
			     cursor.close();
	    	   }
            }else{
                 ringtone = null;
            }
	 // The first contact only seeds pre_ringtone. Each later contact must match it, or null is
	 // returned at once. A contact with no row, or a null cursor, counts as a null ringtone.
	 // Example: three contacts all with ringtone r return r, while r followed by s returns null.
	 if(count == 0){
	     count++;
     }else{
             if(!TextUtils.equals(pre_ringtone, ringtone)){
                return commonRingtone;
	         }
		    count++;
		    if(count >=10){
                return pre_ringtone;
		    }
		    ringtone = pre_ringtone;
	 }
	 pre_ringtone = ringtone;
  }
       commonRingtone = pre_ringtone;
   }
      return commonRingtone;
}
	
	/**
	 * Queues one update per contact setting custom_ringtone, which may be null, then flushes
	 * whatever is still pending so that no queued update is left behind when the method returns.
	 */
	public static void setRingtoneForContacts(Context context, String ringtone, Set<Long> contactSet) {
	     ContentValues values=new ContentValues();
		 values.put("custom_ringtone",ringtone);
		 ContentProviderOperation.Builder builder;
		 ContentProviderOperation contactOpertion;
	     for(Long contactID : contactSet){
			builder = ContentProviderOperation.newUpdate(ContactsUris.CONTENT_URI).withValues(values);
			String whereClause="_id=?";
			String[] whereArgs=new String[1];
			whereArgs[0]=String.valueOf(contactID);
			builder.withSelection(whereClause,whereArgs);
			contactOpertion = builder.build();
			addBatchOperation(context,contactOpertion);
        }
		applyPendingOperations(context);
	}

    private static void addBatchOperation(Context context, ContentProviderOperation opertion) {
	      pendingOperations.add(opertion);
		  int count= pendingOperations.size();
          // The queue is flushed once it passes 200 entries, that is on the 201st, so a single
          // batch holds at most 201 operations.
          if(count > 200 ){
            applyPendingOperations(context);
	}		  
	}

	/**
	 * Applies the whole queue as one batch on the contacts authority. Failures are only logged,
	 * and the queue is cleared either way, so failed operations are dropped rather than retried.
	 */
	private static void applyPendingOperations(Context context) {
	       if(pendingOperations.isEmpty()){
		       		return;
			}else{
			   	try{
              context.getContentResolver().applyBatch("com.selterix.contacts",pendingOperations);
			} catch(RemoteException e){
			  Log.e("ContactsUtils","Failed to apply batch operation",e);
			}catch(OperationApplicationException e){
             Log.e("ContactsUtils","Failed to apply batch operation",e);
			}finally{
              pendingOperations.clear();
			}   
		}
	}

	/**
	 * Draws the whole source into a square inset by padding on every side, scaling without keeping
	 * the aspect ratio. Example: desiredSize 100 and padding 10 place the image in the 80 by 80
	 * square from 10 to 90; padding of half the size leaves an empty target and nothing is drawn.
	 */
	public static Bitmap resizeBitmapWithPadding(Bitmap bitmap, int desiredSize, int padding) {
	   Bitmap resizeBitmap = Bitmap.createBitmap(desiredSize,desiredSize,Bitmap.Config.ARGB_8888);
	   Canvas canvas = new Canvas(resizeBitmap);
	   Paint paint = new Paint();
	   paint.setDither(true);
	   paint.setFilterBitmap(true);
	   Rect src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
	   Rect draw = new Rect(padding,padding,desiredSize-padding,desiredSize-padding);
	   canvas.drawBitmap(bitmap, src, draw, paint);
	   return resizeBitmap;
	}

	public static void setMenuItemVisible(Menu menu, int itemId, boolean visible) {
	   // A null menu or an id missing from the menu is ignored.
	   if(menu != null){
         MenuItem item = menu.findItem(itemId);
		 if(item != null){
          item.setVisible(visible);
		 }
	}
	}

     public static boolean isMiuiVersion14Or15() {
	   return ThemeChangeInfo.getUiModeType() == 15 || ThemeChangeInfo.getUiModeType() == 14 ? true : false;
	 }

     public static boolean isMiuiVersion13() {
	       return ThemeChangeInfo.getUiModeType() == 13 ? true : false;
	 }

	public static Intent createSettingsIntent(Context context) {
		Intent intent = new Intent(context, ContactsPreferenceActivity.class);
          // On single-pane layouts, the extras make the preference activity open the settings
          // fragment directly with its title; dual-pane layouts get the plain activity.
          if (!context.getResources().getBoolean(R.bool.android_preferences_prefer_dual_pane)) {
            intent.putExtra(":android:show_fragment", SettingPreferencesFragment.class.getName());
            intent.putExtra(":android:show_fragment_title", R.string.activity_title_settings);
          }
		return intent;
	}

    public static ViewGroup getRootView(Activity activity) {
		 ViewGroup rootView = null;
		// Returns the window's decor view as a ViewGroup, or null when getting or casting it
		// throws.
		try{
          View view= activity.getWindow().getDecorView();
		  rootView = (ViewGroup)view;
		}catch (Exception e){
		}
	    return rootView;
	
	}

	 /**
	  * Loads the eight palette colors and their gradient colors, and precomputes the YUV triple of
	  * each palette color into photoColorYuv.
	  */
	 private static void initPhotoColors(Context context) {
       photoColors = new int[8];
	   photoColors[0] = context.getResources().getColor(R.color.contact_photo_view_color0);
	   photoColors[1] = context.getResources().getColor(R.color.contact_photo_view_color1);
	   photoColors[2] = context.getResources().getColor(R.color.contact_photo_view_color2);
	   photoColors[3] = context.getResources().getColor(R.color.contact_photo_view_color3);
	   photoColors[4] = context.getResources().getColor(R.color.contact_photo_view_color4);
	   photoColors[5] = context.getResources().getColor(R.color.contact_photo_view_color5);
	   photoColors[6] = context.getResources().getColor(R.color.contact_photo_view_color6);
	   photoColors[7] = context.getResources().getColor(R.color.contact_photo_view_color7);
       photoColorYuv = new int[24];
	   for(int i=0;i< photoColors.length;i++){
           int value = photoColors[i];
		   int colorYuv[]=rgbToYuv(value);
		  photoColorYuv[0+i*3] = colorYuv[0];
		  photoColorYuv[1+i*3] = colorYuv[1];
		  photoColorYuv[2+i*3] = colorYuv[2];
	}
      photoGradientColors = new int[8];
	  photoGradientColors[0] = context.getResources().getColor(R.color.contact_photo_view_gradient_color0);
	  photoGradientColors[1] = context.getResources().getColor(R.color.contact_photo_view_gradient_color1);
	  photoGradientColors[2] = context.getResources().getColor(R.color.contact_photo_view_gradient_color2);
	  photoGradientColors[3] = context.getResources().getColor(R.color.contact_photo_view_gradient_color3);
	  photoGradientColors[4] = context.getResources().getColor(R.color.contact_photo_view_gradient_color4);
	  photoGradientColors[5] = context.getResources().getColor(R.color.contact_photo_view_gradient_color5);
	  photoGradientColors[6] = context.getResources().getColor(R.color.contact_photo_view_gradient_color6);
	  photoGradientColors[7] = context.getResources().getColor(R.color.contact_photo_view_gradient_color7);
}

//根据位图边缘像素,在8种调色板颜色中选出出现最多的颜色序号
	  public static int getDominantColorIndex(Context context, Bitmap bitmap) {
         int type = 0;
		  int colorCount[] = null;
         // The palette is initialized even for a null bitmap, which then returns index 0.
         if(photoColors == null){
		     initPhotoColors(context);    
		}
		if(bitmap != null){
          colorCount = new int[8];
		  int bmpWidth = bitmap.getWidth();
		  int bmpHeight = bitmap.getHeight();
		  // The crop rectangle is the central half of the bitmap; pixels strictly inside it are
		  // skipped, so only the outer band is counted. Example: for 100 by 100 the rectangle
		  // spans 25 to 75, and pixels whose column and row both lie in 26 through 74 are skipped.
		  Rect cropRect = new Rect(bmpWidth / 4, bmpHeight / 4, bmpWidth - bmpWidth / 4, bmpHeight - bmpHeight / 4);
         for(int i=0;i < bmpWidth;i++){
           for(int j=0;j < bmpHeight;j++){
             if ((i > cropRect.left) && (i < cropRect.right) && (j > cropRect.top) && (j < cropRect.bottom)){
			 	continue;
  			} else {
                  // Each counted pixel is converted to YUV and tallied under its nearest palette
                  // index, comparing U and V only.
                  int pixelColorIndex = bitmap.getPixel(i, j);
				  int rgbToyuvArray[]=rgbToYuv(pixelColorIndex);
				  int getNearesTyuvColorIndex = findNearestColorIndex(rgbToyuvArray);
				  if ((getNearesTyuvColorIndex >= 0) && (getNearesTyuvColorIndex < photoColors.length)) {
                     colorCount[getNearesTyuvColorIndex]+=1;
					}
				 }
				}
		}
       int maxCount = colorCount[0];
		// Palette color 7 counts only a quarter of its pixels, with integer division, applied
		// after maxCount was already seeded from index 0.
		colorCount[7] /=4; 
		type = 0;
		for(int k=1;k < colorCount.length;k++){
           if(colorCount[k] > maxCount){
		     maxCount = colorCount[k];
			 type = k;
			}
		}
		// When the winner is neither 2 nor 3 but those two together outnumber it, the larger of
		// the two is chosen, with a tie going to 3. Example: counts 10, 0, 6, 7 and zero elsewhere
		// give 3.
		if(((type != 2) && (type != 3)) && (colorCount[2] + colorCount[3] > maxCount)){
              type = (colorCount[2] > colorCount[3]) ? 2 : 3;
		}
		// Logs the counts with a trailing comma, such as "[10,0,6,7,0,0,0,0,]".
		StringBuilder tmpcolor =  new StringBuilder("[");
		for(int i=0;i<colorCount.length;i++){
		tmpcolor =tmpcolor.append(colorCount[i] + ",");
		}
		tmpcolor =tmpcolor.append("]");
		Log.d("ColorDepot ",tmpcolor.toString());
      }
      return type;
	  }

/*把RGB颜色转换成YUV颜色*/
	  private static int[] rgbToYuv(int color) {
          // Uses the standard BT.601 weights, with results truncated toward zero. White gives Y
          // near 255 with U and V of 0; pure red gives Y 76, U -37 and V 156.
          int red = Color.red(color);
		  int green = Color.green(color);
		  int blue = Color.blue(color);
		  int[] result = new int[3];
		  result[0] = (int)(0.299*red + 0.587*green + 0.114*blue);
		  result[1] = (int)(-0.147*red - 0.289*green + 0.437*blue);
		  result[2] = (int)(0.615*red - 0.515*green - 0.100*blue);
		  return result;
	}
         
   /**查询与输入yuv颜色最接近的颜色序号(只比较U和V分量)*/
	private static int findNearestColorIndex(int[] colorYuv) {
        // Brightness is ignored: the distance is the sum of squared differences of the second and
        // third components against each palette triple. The first smallest distance wins, so ties
        // keep the lower index. photoColorYuv must already be filled by initPhotoColors.
        int index = 0;
		int minDeltaValue = 0;
		for(int i=0;i<photoColors.length;i++){
           int yValueOfColorYuv = colorYuv[1];
		   int uValueOfColorYuv = colorYuv[2];
		   int yValueOfMatchedColorYuv = photoColorYuv[1+i * 3];
		   int uValueOfMatchedColor = photoColorYuv[2+i * 3];
		   int yDeltaValue = Math.abs(yValueOfColorYuv - yValueOfMatchedColorYuv);
		   int uDeltaValue = Math.abs(uValueOfColorYuv - uValueOfMatchedColor);
		   int deltaValue = yDeltaValue * yDeltaValue + uDeltaValue * uDeltaValue;
		   if(i ==0)
		   {
            minDeltaValue =deltaValue;
		   } else if(deltaValue < minDeltaValue){
				   minDeltaValue = deltaValue;
				   index = i;
			}
	   }
	   return index;
	}

 
	public static Bundle buildContactBundle(Context context, MultiSelectListAdapter2 adapter, int position) {
         // Returns null for a null adapter; otherwise returns the display name, photo id and
         // company at that position.
         if(adapter == null){
	  	   return null;
    	}
		Bundle bundle = new Bundle();
	    long photo_id = adapter.getPhotoId(position);
		bundle.putString("display_name",adapter.getDisplayName(position));
	    bundle.putLong("photo_id",photo_id);
	    bundle.putString("company",adapter.getCompanyName(position));
        return bundle;
	}
     
	public static void setDetailPhoto(Context context,ContactDetailPhotoView photoView, Bitmap photo) {
       boolean showDefaultBg=context.getResources().getBoolean(R.bool.show_default_contact_detail_photo_bg);
			// When the resource flag is set, the fixed default background is used and the photo
			// argument is ignored.
			if(showDefaultBg){
                    photoView.setBackgroundResource(R.drawable.contact_detail_default_photo);
			}else{
                    photoView.setPhoto(photo);
		}
	}

	/**
	 * For a user-marked number with a category, the tag is shown unless it equals the category
	 * name, which leaves an empty string. For a user-marked number without a category, the tag is
	 * followed by the divider and the my-contribution text when the queried category entry is the
	 * user's own. For other numbers, the tag and divider come first unless the tag equals the
	 * category name, and the provider text always ends the line.
	 */
	public static String getPhoneInfoText(Context context, YellowPageItem yellowPageItem) {
		String phoneInfo;
        phoneInfo = yellowPageItem.getTag();
		boolean phoneInfo_NULL; 
		StringBuilder tmpStringBuilder =new StringBuilder();
		if(yellowPageItem.isUserMarked()){
            if(yellowPageItem.hasCategory()){
               phoneInfo_NULL = (TextUtils.equals(phoneInfo,yellowPageItem.getCategoryName()))?true:false;
			   if(!phoneInfo_NULL){
                  tmpStringBuilder.append(phoneInfo);
			  }
			}else{
                CategoryEntry categoryEntry = YellowPageQuery.queryCategory(context,yellowPageItem.getNumber());
				if(categoryEntry !=null && categoryEntry.isMyContribution()){
					tmpStringBuilder.append(phoneInfo);
					String tmp =context.getResources().getString(R.string.phone_info_divider);
					tmpStringBuilder.append(tmp);
					tmpStringBuilder.append(context.getResources().getString(R.string.antispam_mark_my_contribution));
				}else{
			       tmpStringBuilder.append(phoneInfo);  
                     }
		  } 	
		}else{
          if(yellowPageItem.hasCategory()==true && TextUtils.equals(phoneInfo, yellowPageItem.getCategoryName())==false 
			  || yellowPageItem.hasCategory()==false){
			   tmpStringBuilder.append(phoneInfo);
			   String tmp = context.getResources().getString(R.string.phone_info_divider);
			   tmpStringBuilder.append(tmp); 
		   }
		   phoneInfo = context.getResources().getString(R.string.antispam_provider_format,yellowPageItem.getProviderName(context));
		   tmpStringBuilder.append(phoneInfo);
	    }
	  phoneInfo = tmpStringBuilder.toString();
	return phoneInfo;
	}

	public static String getSectionLetter(String index, int idx) {
	String result = null;
	try{
	   // Converts the single character at idx: an entry of type 2 gives the upper-cased first
	   // letter of its pinyin, and type 1 the upper-cased first letter of its source. Anything
	   // else gives "#". Any exception, such as idx past the end or an empty result list, also
	   // gives "#".
	   TypedEntry te = PinyinConverter.getInstance().get(index.substring(idx, idx + 1)).get(0);
	   if(2 == te.type){
          result = te.pinyin.substring(0, 1).toUpperCase();
	}else if(1 == te.type){
      result = te.source.substring(0, 1).toUpperCase();
	}else{
     result = "#";
	 }
	}catch (Exception e){
    result = "#";
	e.printStackTrace();
	}
   return result;
 }

    //获取联系人的首字母
	public static String getSortLetter(String pinyin,int idx) {
       // Digits sort under "#" before any conversion. Other characters follow the same type 2 and
       // type 1 rules as getSectionLetter, but unknown types, errors and empty or null input fall
       // back to "Z" instead.
       if(!(TextUtils.isEmpty(pinyin))){
          try{
             char indexChar = pinyin.charAt(idx);
			 if(indexChar >= '0' && indexChar <= '9'){
                return "#";
			 }
               TypedEntry entry = PinyinConverter.getInstance().get(pinyin.substring(idx,idx + 1)).get(0);
			   if(2 == entry.type){
                 return entry.pinyin.substring(0, 1).toUpperCase();
			}else if(1 == entry.type){
               return entry.source.substring(0, 1).toUpperCase();
			}else{
                return "Z";
			}
	}catch (Exception e){
		e.printStackTrace();
	}
	}
	return "Z";
	}
  
	public static String toPinyinInitials(String name) {
		  // A type 2 token adds its first letter, three spaces and the rest of its pinyin, all
		  // upper case, so "zhang" becomes "Z   HANG". A type 1 token adds its source upper-cased,
		  // and any other token adds "#". A null or empty token list returns the name unchanged.
		  ArrayList<TypedEntry> typedEntries = PinyinConverter.getInstance().tokenize(name, true, false);
		if(typedEntries!=null && typedEntries.size()>0){
            StringBuilder sb=new StringBuilder();
			for(TypedEntry typeEntry:typedEntries){
             if(2 == typeEntry.type){
			   	sb.append(typeEntry.pinyin.toUpperCase().charAt(0));
			   	sb.append("   ");
				if(typeEntry.pinyin.length()>1){   
               	sb.append(typeEntry.pinyin.substring(1).toUpperCase());
				}
			}else if(1 == typeEntry.type){
				sb.append(typeEntry.source.toUpperCase());
			}else{
				sb.append("#");
			}
		}
		return sb.toString();   
	}
			return name;
	}

	public static boolean isSpecialAccountId(String option){
		// Matches only the exact strings "-1", "-2" and "-3"; null gives false.
		return TextUtils.equals(option,"-1") || TextUtils.equals(option,"-3") || TextUtils.equals(option,"-2");
	}

	public static String formatPhoneNumber(String number) {
    // Numbers the formatter cannot handle are returned as given.
    PhoneNumberFormatter pnf = PhoneNumberFormatter.obtain(number);
    if(pnf != null) {
        number = pnf.format(false, true);
    }
    return number;

	}

	// Returns true when none of the contact's raw contacts is writable.
	public static boolean isContactEditable(ContentResolver resolver, long id) {
		 String[] projection = new String[1];
		 Cursor cursor = null;
		 projection[0] = "raw_contact_is_read_only";
		 StringBuilder sb = new StringBuilder();
		 sb.append("contact_id=");
		 sb.append(id);
		 String s = sb.toString();
		 // Reads each raw contact's read-only flag; the first one with flag 0 ends the scan. A
		 // null cursor, or a contact with no raw contacts, gives true.
		 cursor = resolver.query(RawContactsContract.CONTENT_URI,projection,s,null,null);
		 if(cursor!=null){
           try{
			 while(cursor.moveToNext()){
				 if(cursor.getInt(0) ==0){
				  return false;
				 }
			 }
		   }finally{
             cursor.close();	
		   }
		 }
       return true;
	}

	public static void deleteVoicemailsByNumber(Context context,String[] numbers)
  {
    // Deletes calls and voicemails whose number matches any given number through
    // PHONE_NUMBERS_EQUAL with third argument 0, each number escaped as an SQL literal. Example:
    // numbers 1 and 2 give "PHONE_NUMBERS_EQUAL(number,'1') OR PHONE_NUMBERS_EQUAL(number,'2')".
    // Null or empty input deletes nothing.
    if ((numbers != null) && (numbers.length != 0))
    {
      StringBuilder selectionBuilder = new StringBuilder();
      for (String number : numbers)
      {
        if (selectionBuilder.length() != 0) {
          selectionBuilder.append(" OR ");
        }
        selectionBuilder.append("PHONE_NUMBERS_EQUAL(number,");
        selectionBuilder.append(DatabaseUtils.sqlEscapeString(number));
        selectionBuilder.append(",0)");
      }
      context.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, selectionBuilder.toString(), null);
    }
  }
  /**
   * Deletes by normalized_number in chunks of at most 100 numbers per statement. Example: 250
   * numbers run three deletes covering 0 to 100, 100 to 200 and 200 to 250; null or empty input
   * runs none.
   */
  public static void deleteVoicemailsBatch(Context context, String[] numbers)
  {
    if ((numbers == null) || (numbers.length == 0)) {
      return;
    }
    int end = 100;
    int start = 0;
    while (true)
    {
      if (start >= numbers.length) {
        return;
      }
      if (end > numbers.length) {
        end = numbers.length;
      }
      String selection = SqlUtils.buildInSelection("normalized_number", numbers, start, end);
      context.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, selection, null);
      start = end;
      end += 100;
    }
 }
  public static boolean isPackageInstalled(Context context, String packageName)
  {
    try
    {
      // Only NameNotFoundException is turned into false.
      if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
        return true;
      }
    }
    catch (PackageManager.NameNotFoundException e) {}
    return false;
  }

  public static ArrayList<CallLogEntry> applyCallDetailInfo(Context context, HashMap<String, Long> numberMap, ArrayList<CallLogEntry> callLogEntries)
  {
        // Notes and recordings are loaded once for all numbers, then attached to each entry in
        // place, and the same list is returned.
        CallNote callNote = new CallNote(context);
        callNote.loadCallNoteLists(numberMap);
        CallRecord callRecord = new CallRecord(context);
        callRecord.loadCallRecordLists(numberMap);
        int i = 0;
        while ( i < callLogEntries.size())
        {
          CallLogEntry callLogEntry = callLogEntries.get(i);
          long date = callLogEntry.getDate();
          String number = callLogEntry.getNumber();
          callLogEntry.setNote(callNote.findCallNote(Long.valueOf(date), number));
          // A recording is searched from the call's start to the start plus its duration in
          // milliseconds: a call at 1000000 lasting 30 seconds searches 1000000 to 1030000.
          long endDate = date + 1000L * callLogEntry.getDuration();
          callLogEntry.setRecord(callRecord.findCallRecord(Long.valueOf(date), Long.valueOf(endDate), number));
          i++;
        }
        return callLogEntries;
  }
  public static String getSimAccountLabel(Context context, String accountName)
  {
    // Single-SIM devices get the plain SIM label; otherwise the slot taken from the account name
    // is shown one-based, so slot 0 reads as 1.
    if (!isMultiSim()) {
      return context.getString(R.string.account_sim);
    }
    return context.getString(R.string.account_sim2, Integer.valueOf(SimCommUtils.dataSetToSlotId(accountName) + 1));
  }
  /**
   * T9 lookup rows of yellow pages carry a negative contact id (T9IndexBuilder.createEntry);
   * -1 stands for no contact.
   */
  public static boolean isYellowPageIdInT9Lookup(long contactId) {
    return contactId < -1L;
  }

  /**
   * A yellow-page T9 row, or a call whose number the call log marks as a yellow-page number
   * (number_type 1, as the call log sync writes it).
   */
  public static boolean isYellowPageInT9Lookup(long contactId, int numberType) {
    return isYellowPageIdInT9Lookup(contactId) || numberType == 1;
  }

  /**
   * Whether contact lists show photos: every list of this version does (ContactListFragment,
   * ContactPickerListFragment and the group lists set setDisplayPhotos(true)), and no setting
   * turns them off.
   */
  public static boolean isDisplayListPhoto(Context context) {
    return true;
  }

  /**
   * Whether no call is ringing or going on, from TelephonyManager's call state (the framework
   * no longer has ITelephony.isIdle). A device without telephony, or a state it won't tell,
   * counts as idle.
   */
  public static boolean isPhoneIdle(Context context) {
    return getCallState(context) == TelephonyManager.CALL_STATE_IDLE;
  }

  /** Whether a call is going on (ITelephony.isOffhook before). */
  public static boolean isPhoneOffhook(Context context) {
    return getCallState(context) == TelephonyManager.CALL_STATE_OFFHOOK;
  }

  private static int getCallState(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      return telephonyManager == null ? TelephonyManager.CALL_STATE_IDLE : telephonyManager.getCallState();
    } catch (SecurityException e) {
      return TelephonyManager.CALL_STATE_IDLE;
    }
  }

  /** True while the Xiaomi account's sync of the authority runs (false without the account). */
  public static boolean isSyncActive(Context context, String authority) {
    android.accounts.Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(context);
    return account != null && ContentResolver.isSyncActive(account, authority);
  }

  /** True when the device's language is English. */
  public static boolean isEnglishLanguage() {
    return java.util.Locale.ENGLISH.getLanguage().equals(java.util.Locale.getDefault().getLanguage());
  }

  public static boolean isMultiSim(){
  	return SimModelDetector.isMsimDevice();
    }

    /**
     * loadCallLogs reads these columns by index, so their order matters: id, number, date,
     * duration, type, features and presentation.
     */
    private static final String[] CALL_COLUMNS = new String[] {
            Calls._ID, Calls.NUMBER, Calls.DATE, Calls.DURATION, Calls.TYPE, Calls.FEATURES,
            Calls.NUMBER_PRESENTATION};

    /**
     * The calls with any of the contact's numbers, newest first, with their call notes and
     * recordings (applyCallDetailInfo). The calls are found by number alone; rawContactIds is
     * not read.
     */
    public static ArrayList<CallLogEntry> loadCallLogs(Context context, HashMap<String, Long> numbers,
            ArrayList<Long> rawContactIds) {
        ArrayList<CallLogEntry> entries = new ArrayList<CallLogEntry>();
        // An empty map returns early, before an empty selection could be built.
        if (numbers.isEmpty()) {
            return entries;
        }
        StringBuilder selection = new StringBuilder();
        String[] args = new String[numbers.size()];
        int i = 0;
        // One PHONE_NUMBERS_EQUAL term per number, joined by OR with bound arguments; two numbers
        // yield "PHONE_NUMBERS_EQUAL(number, ?) OR PHONE_NUMBERS_EQUAL(number, ?)".
        for (String number : numbers.keySet()) {
            selection.append(selection.length() == 0 ? "PHONE_NUMBERS_EQUAL(" : " OR PHONE_NUMBERS_EQUAL(")
                    .append(Calls.NUMBER).append(", ?)");
            args[i++] = number;
        }
        Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, CALL_COLUMNS, selection.toString(), args,
                Calls.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return entries;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                long date = cursor.getLong(2);
                // Each row also looks up its SIM id from its number and date, which costs one
                // extra lookup per call.
                entries.add(new CallLogEntry(cursor.getLong(0), number, date, cursor.getLong(3), cursor.getInt(4),
                        cursor.getInt(5), cursor.getInt(6), com.android.contacts.calllog.CallLogQuery.querySimId(context, number, date)));
            }
        } finally {
            cursor.close();
        }
        return applyCallDetailInfo(context, numbers, entries);
    }

}
