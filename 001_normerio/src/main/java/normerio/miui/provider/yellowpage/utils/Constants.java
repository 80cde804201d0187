/*
 * String constants shared across the yellow-page code: intent actions and extra keys in one nested
 * class, URI scheme prefixes in another. Contact, for example, uses ACTION_SEND_SMS as the
 * broadcast action for SMS send results and reads the SMS body and phone extras from incoming
 * intents.
 */
package normerio.miui.provider.yellowpage.utils;

public class Constants {
	/**
	 * An inner class rather than a static nested one, but its members are static final
	 * compile-time constants, so callers reach them as Constants.Intent.X without any instance.
	 */
	public class Intent {
		/**
		 * Each action is an exact string that senders and receivers must match character for
		 * character, so editing one value breaks every place that still uses the old text.
		 */
		public static final String ACTION_RECHARGE = "com.miui.yellowppage.recharge";
		public static final String ACTION_SEND_SMS = "com.miui.yellowppage.send_sms";
		public static final String ACTION_BALANCE_INQUIRY = "com.miui.yellowpage.balance_inquiry";
		public static final String ACTION_EXPRESS_INQUIRY = "com.miui.yellowppage.express_inquiry";
		public static final String ACTION_OPERATOR_FLOW_OF_PACKAGE = "com.miui.yellowpage.operator_flow_of_packages";
		public static final String ACTION_LOAD_WEBVIEW = "com.miui.yellowppage.action.LOAD_WEBVIEW";
		public static final String ACTION_LOAD_OPEN_WEBVIEW = "com.miui.yellowpage.action.LOAD_OPEN_WEBVIEW";
		public static final String ACTION_PICK = "com.miui.yellowpage.action.PICK";
		public static final String ACTION_SCAN_QR = "com.android.camera.action.QR_CODE_CAPTURE";

		public static final String EXTRA_HOT_CAT_ID = "hot_cat_id";
		public static final String EXTRA_YELLOW_PAGE_ID = "com.miui.yellowpage.extra.yid";
		public static final String EXTRA_SIM_INDEX = "sim_index";
		public static final String EXTRA_SIM_OP_CODE = "sim_op_code";
		public static final String EXTRA_PHONE_NUMBERS = "phone_numbers";
		public static final String EXTRA_PHONE_TAGS = "phone_tags";
		public static final String EXTRA_YELLOW_PAGE_NUMBER = "com.miui.yellowpage.extra.number";
		public static final String EXTRA_YELLOW_PAGE_NAME = "yellow_page_name";
		public static final String EXTRA_PAY_CHANNEL = "pay_channel";
		public static final String EXTRA_WEB_TITLE = "web_title";
		public static final String EXTRA_WEB_URL = "web_url";
		/**
		 * Contact.sendSms reads this key and EXTRA_SMS_BODY to get the destination number and the
		 * message text.
		 */
		public static final String EXTRA_SMS_PHONE = "phone";
		public static final String EXTRA_SMS_BODY = "sms_body";
		public static final String EXTRA_PICKER_TARGET = "picker_target";
		public static final String EXTRA_PICKER_TITLE = "picker_title";
		public static final String EXTRA_RESULT = "result";
		public static final String EXTRA_RESULT_PRESENTATION = "result_presentation";
		public static final String EXTRA_RESULT_BACKEND_DATA = "result_backend_data";
		public static final String EXTRA_SOURCE = "source";
	}

	/**
	 * HTTP and HTTPS carry the "://" separator and can be used directly as URL prefixes, while
	 * TEL, SMSTO and MAILTO are bare scheme names without a colon.
	 */
	public class Scheme {
		public static final String HTTP = "http://";
		public static final String HTTPS = "https://";
		public static final String TEL = "tel";
		public static final String SMSTO = "smsto";
		public static final String MAILTO = "mailto";
	}
}
