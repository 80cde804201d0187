/*
 * Maps each string name to a fixed int id, so other classes can refer to a string entry by a
 * constant instead of by its text. Every value here shares the upper 16 bits 0x7f0c and differs
 * only in the low 16 bits. In the Android resource id layout, that puts all the ids in one package
 * and one resource type, with the low half as the entry slot. Fields are listed in name order, not
 * value order. The class holds no state and no methods, so its only rule is that each number must
 * match the entry of the same name in the compiled resource table.
 */
package com.miui.selterix;

/**
 * Holds only constants. No constructor is declared, so the compiler supplies a public no-argument
 * one, and an instance would carry no data. The dollar sign in the name is a legal identifier
 * character, so this compiles as an ordinary top-level class named R$string in this package.
 */
public final class R$string
{
	/**
	 * Each field is static final with a constant initializer, which makes it a compile-time
	 * constant: any class that reads it gets the number copied into its own bytecode. Changing a
	 * value here without recompiling those classes leaves them using the old id. Worked number:
	 * 0x7f0c0184 is 2130706432 + 786432 + 388 = 2131493252. It stays positive because the top byte
	 * 0x7f leaves the sign bit clear.
	 */
	public final static int button_queue_for_wifi = 0x7f0c0184; // com.miui.selterix.R$string:button_queue_for_wifi

	/**
	 * The low half 0x0d83 is 3459, two above button_retry at 0x0d81 (3457) on the next field. File
	 * order follows the names, so a later field in the file can hold a smaller number.
	 */
	public final static int button_recharge = 0x7f0c0d83; // com.miui.selterix.R$string:button_recharge

	public final static int button_retry = 0x7f0c0d81; // com.miui.selterix.R$string:button_retry

	/**
	 * The low half 0x0ce9 is 3305. Because these are constant ints, an id can serve as a case
	 * label in a switch statement, which a static field without a constant initializer could not.
	 */
	public final static int button_scan = 0x7f0c0ce9; // com.miui.selterix.R$string:button_scan

	/**
	 * The two sort entries are adjacent in number but reversed against their names. by_date is
	 * 0x0126 (294), and by_size on the next field is 0x0125 (293), because ordering here goes by
	 * name only.
	 */
	public final static int button_sort_by_date = 0x7f0c0126; // com.miui.selterix.R$string:button_sort_by_date

	public final static int button_sort_by_size = 0x7f0c0125; // com.miui.selterix.R$string:button_sort_by_size

	/**
	 * 0x0186 is 390, two above button_queue_for_wifi at 388, even though several fields separate
	 * them in the file.
	 */
	public final static int button_start_now = 0x7f0c0186; // com.miui.selterix.R$string:button_start_now

	/**
	 * The low half 0x02c1 is 705. The names that begin with button_ run together because the
	 * underscore compares as one more character. Across that group the values span from 0x0125 to
	 * 0x0d83.
	 */
	public final static int button_yes = 0x7f0c02c1; // com.miui.selterix.R$string:button_yes

	/**
	 * byteShort has a capital letter, yet it follows the button_ names, because comparison runs
	 * character by character and 'y' is greater than 'u'. Its low half 0x113e is 4414, the highest
	 * value in this class; as a full int it is 2131497278.
	 */
	public final static int byteShort = 0x7f0c113e; // com.miui.selterix.R$string:byteShort

	/**
	 * The message id 0x0aa4 is one above the title id 0x0aa3 on the next field, which is again the
	 * reverse of name order.
	 */
	public final static int caching_vcard_message = 0x7f0c0aa4; // com.miui.selterix.R$string:caching_vcard_message

	public final static int caching_vcard_title = 0x7f0c0aa3; // com.miui.selterix.R$string:caching_vcard_title

	/**
	 * A bare name sorts before every longer name it prefixes. That is why call (0x0944, 2372)
	 * comes before callAgain and all the call_ names.
	 */
	public final static int call = 0x7f0c0944; // com.miui.selterix.R$string:call

	/**
	 * Capital letters have lower character codes than the underscore ('A' is 0x41, '_' is 0x5f).
	 * That is why camel-case names such as callAgain come ahead of call_assistant. Here callAgain
	 * is 0x0a72 and callBack is 0x0a71, one apart and reversed.
	 */
	public final static int callAgain = 0x7f0c0a72; // com.miui.selterix.R$string:callAgain

	public final static int callBack = 0x7f0c0a71; // com.miui.selterix.R$string:callBack

	/**
	 * callDetailTitle (0x0a6a) sorts before callDetailsDurationFormat (0x0a74) because 'T' (0x54)
	 * is less than 's' (0x73), even though both share the callDetail prefix.
	 */
	public final static int callDetailTitle = 0x7f0c0a6a; // com.miui.selterix.R$string:callDetailTitle

	public final static int callDetailsDurationFormat = 0x7f0c0a74; // com.miui.selterix.R$string:callDetailsDurationFormat

	/**
	 * The low half 0x0f1e is 3870. That is far from the other camel-case call names, which all lie
	 * between 0x09ea and 0x0a74.
	 */
	public final static int callNoAnswerTimeFormat = 0x7f0c0f1e; // com.miui.selterix.R$string:callNoAnswerTimeFormat

	public final static int callShortcutActivityTitle = 0x7f0c09ea; // com.miui.selterix.R$string:callShortcutActivityTitle

	/**
	 * The 21 ids from 0x0ae7 (call_custom) to 0x0afb (call_mms) are all call_ names and fill every
	 * slot without a gap: 0x0afb minus 0x0ae7 is 0x14, or 20, giving 21 values. Their number order
	 * differs from the name order used here. For example, call_assistant is near the top of that
	 * range at 0x0afa.
	 */
	public final static int call_assistant = 0x7f0c0afa; // com.miui.selterix.R$string:call_assistant

	public final static int call_callback = 0x7f0c0aef; // com.miui.selterix.R$string:call_callback

	public final static int call_car = 0x7f0c0af0; // com.miui.selterix.R$string:call_car

	public final static int call_company_main = 0x7f0c0af1; // com.miui.selterix.R$string:call_company_main

	public final static int call_custom = 0x7f0c0ae7; // com.miui.selterix.R$string:call_custom

	/**
	 * call_disambig_title at 0x0ac9 is directly below call_settings at 0x0aca in number, though
	 * many fields separate them in the file.
	 */
	public final static int call_disambig_title = 0x7f0c0ac9; // com.miui.selterix.R$string:call_disambig_title

	public final static int call_fax_home = 0x7f0c0aec; // com.miui.selterix.R$string:call_fax_home

	public final static int call_fax_work = 0x7f0c0aeb; // com.miui.selterix.R$string:call_fax_work

	public final static int call_home = 0x7f0c0ae8; // com.miui.selterix.R$string:call_home

	public final static int call_isdn = 0x7f0c0af2; // com.miui.selterix.R$string:call_isdn

	/**
	 * Among the call_log_ entries, the new and old headers take neighbouring slots 0x0b97 and
	 * 0x0b98. call_log_provider_label stands apart at 0x0632 (1586), so sharing a prefix says
	 * nothing about closeness in number.
	 */
	public final static int call_log_empty_gecode = 0x7f0c0bb9; // com.miui.selterix.R$string:call_log_empty_gecode

	public final static int call_log_item_count_and_date = 0x7f0c0ba4; // com.miui.selterix.R$string:call_log_item_count_and_date

	public final static int call_log_new_header = 0x7f0c0b97; // com.miui.selterix.R$string:call_log_new_header

	public final static int call_log_old_header = 0x7f0c0b98; // com.miui.selterix.R$string:call_log_old_header

	public final static int call_log_provider_label = 0x7f0c0632; // com.miui.selterix.R$string:call_log_provider_label

	public final static int call_main = 0x7f0c0af3; // com.miui.selterix.R$string:call_main

	public final static int call_mms = 0x7f0c0afb; // com.miui.selterix.R$string:call_mms

	public final static int call_mobile = 0x7f0c0ae9; // com.miui.selterix.R$string:call_mobile

	public final static int call_other = 0x7f0c0aee; // com.miui.selterix.R$string:call_other

	public final static int call_other_fax = 0x7f0c0af4; // com.miui.selterix.R$string:call_other_fax

	public final static int call_pager = 0x7f0c0aed; // com.miui.selterix.R$string:call_pager

	public final static int call_radio = 0x7f0c0af5; // com.miui.selterix.R$string:call_radio

	/**
	 * The call_record_ entries include the smallest ids in this class. call_record_setting is
	 * 0x0006 (6) and its summary is 0x0007 (7). The notification title and summary are 12 and 13,
	 * and no_enough_space is 0x001c (28). Others with the same prefix, such as 0x1063 and 0x1064
	 * on the next two fields, sit near the top of the range.
	 */
	public final static int call_record_no_enough_space = 0x7f0c001c; // com.miui.selterix.R$string:call_record_no_enough_space

	public final static int call_record_or = 0x7f0c1063; // com.miui.selterix.R$string:call_record_or

	public final static int call_record_sample_prefix_miui = 0x7f0c1064; // com.miui.selterix.R$string:call_record_sample_prefix_miui

	public final static int call_record_setting = 0x7f0c0006; // com.miui.selterix.R$string:call_record_setting

	public final static int call_record_setting_miui = 0x7f0c0d35; // com.miui.selterix.R$string:call_record_setting_miui

	public final static int call_record_setting_summary = 0x7f0c0007; // com.miui.selterix.R$string:call_record_setting_summary

	public final static int call_recording_notification_summary = 0x7f0c000d; // com.miui.selterix.R$string:call_recording_notification_summary

	public final static int call_recording_notification_title = 0x7f0c000c; // com.miui.selterix.R$string:call_recording_notification_title

	public final static int call_settings = 0x7f0c0aca; // com.miui.selterix.R$string:call_settings

	public final static int call_telex = 0x7f0c0af6; // com.miui.selterix.R$string:call_telex

	public final static int call_tty_tdd = 0x7f0c0af7; // com.miui.selterix.R$string:call_tty_tdd

	/**
	 * 0x0b8c is 2956. It is one above cancel_confirmation_dialog_message at 0x0b8b, although the
	 * two names are far apart in the file.
	 */
	public final static int call_type_and_date = 0x7f0c0b8c; // com.miui.selterix.R$string:call_type_and_date

	public final static int call_work = 0x7f0c0aea; // com.miui.selterix.R$string:call_work

	public final static int call_work_mobile = 0x7f0c0af8; // com.miui.selterix.R$string:call_work_mobile

	public final static int call_work_pager = 0x7f0c0af9; // com.miui.selterix.R$string:call_work_pager

	/**
	 * caller_info_name_delimiter sorts after every call_ name because 'e' (0x65) is greater than
	 * '_' (0x5f). Its value 0x1013 is 4115.
	 */
	public final static int caller_info_name_delimiter = 0x7f0c1013; // com.miui.selterix.R$string:caller_info_name_delimiter

	/**
	 * The three calllog_menu_ ids, 0x0bf5, 0x0bf6 and 0x0bf7, rise in the same order as their
	 * names, which is not the case for most groups here.
	 */
	public final static int calllog_menu_blacklist = 0x7f0c0bf5; // com.miui.selterix.R$string:calllog_menu_blacklist

	public final static int calllog_menu_edit_before_call = 0x7f0c0bf6; // com.miui.selterix.R$string:calllog_menu_edit_before_call

	public final static int calllog_menu_send_sms = 0x7f0c0bf7; // com.miui.selterix.R$string:calllog_menu_send_sms

	/**
	 * The eight callrecordview_item_ ids fill 0x0953 through 0x095a without a gap (0x095a minus
	 * 0x0953 is 7). By number, short_outgoing (0x0957) comes before short_incoming (0x0958), and
	 * missed and rejected close the run.
	 */
	public final static int callrecordview_item_newcontact = 0x7f0c0953; // com.miui.selterix.R$string:callrecordview_item_newcontact

	public final static int callrecordview_item_op_time_minutes_seconds = 0x7f0c0954; // com.miui.selterix.R$string:callrecordview_item_op_time_minutes_seconds

	public final static int callrecordview_item_op_time_missed = 0x7f0c0959; // com.miui.selterix.R$string:callrecordview_item_op_time_missed

	public final static int callrecordview_item_op_time_only_minutes = 0x7f0c0955; // com.miui.selterix.R$string:callrecordview_item_op_time_only_minutes

	public final static int callrecordview_item_op_time_only_seconds = 0x7f0c0956; // com.miui.selterix.R$string:callrecordview_item_op_time_only_seconds

	public final static int callrecordview_item_op_time_rejected = 0x7f0c095a; // com.miui.selterix.R$string:callrecordview_item_op_time_rejected

	public final static int callrecordview_item_op_time_short_incoming = 0x7f0c0958; // com.miui.selterix.R$string:callrecordview_item_op_time_short_incoming

	public final static int callrecordview_item_op_time_short_outgoing = 0x7f0c0957; // com.miui.selterix.R$string:callrecordview_item_op_time_short_outgoing

	/**
	 * The add and edit call-note ids 0x0bde and 0x0bdf follow directly after delete_one at 0x0bdd,
	 * extending the run of menu ids that starts at 0x0bcc.
	 */
	public final static int callrecordview_menu_add_call_note = 0x7f0c0bde; // com.miui.selterix.R$string:callrecordview_menu_add_call_note

	/**
	 * batch_delete sits at 0x0bfa, three above calllog_menu_send_sms at 0x0bf7 and well apart from
	 * the other delete entries, which end at 0x0bdd.
	 */
	public final static int callrecordview_menu_batch_delete = 0x7f0c0bfa; // com.miui.selterix.R$string:callrecordview_menu_batch_delete

	public final static int callrecordview_menu_delete = 0x7f0c0bd4; // com.miui.selterix.R$string:callrecordview_menu_delete

	public final static int callrecordview_menu_delete_accepted = 0x7f0c0bd8; // com.miui.selterix.R$string:callrecordview_menu_delete_accepted

	public final static int callrecordview_menu_delete_all = 0x7f0c0bd5; // com.miui.selterix.R$string:callrecordview_menu_delete_all

	public final static int callrecordview_menu_delete_called = 0x7f0c0bd7; // com.miui.selterix.R$string:callrecordview_menu_delete_called

	public final static int callrecordview_menu_delete_confirm = 0x7f0c0bdc; // com.miui.selterix.R$string:callrecordview_menu_delete_confirm

	public final static int callrecordview_menu_delete_missed = 0x7f0c0bd6; // com.miui.selterix.R$string:callrecordview_menu_delete_missed

	public final static int callrecordview_menu_delete_new = 0x7f0c0bda; // com.miui.selterix.R$string:callrecordview_menu_delete_new

	public final static int callrecordview_menu_delete_one = 0x7f0c0bdd; // com.miui.selterix.R$string:callrecordview_menu_delete_one

	public final static int callrecordview_menu_delete_sim = 0x7f0c0bdb; // com.miui.selterix.R$string:callrecordview_menu_delete_sim

	public final static int callrecordview_menu_delete_stranger = 0x7f0c0bd9; // com.miui.selterix.R$string:callrecordview_menu_delete_stranger

	public final static int callrecordview_menu_edit_call_note = 0x7f0c0bdf; // com.miui.selterix.R$string:callrecordview_menu_edit_call_note

	/**
	 * paste (0x0be7), settings (0x0be5) and show (0x0be6) occupy three consecutive slots, in a
	 * number order that differs from their name order.
	 */
	public final static int callrecordview_menu_paste = 0x7f0c0be7; // com.miui.selterix.R$string:callrecordview_menu_paste

	public final static int callrecordview_menu_settings = 0x7f0c0be5; // com.miui.selterix.R$string:callrecordview_menu_settings

	public final static int callrecordview_menu_show = 0x7f0c0be6; // com.miui.selterix.R$string:callrecordview_menu_show

	public final static int callrecordview_menu_show_accepted = 0x7f0c0bd0; // com.miui.selterix.R$string:callrecordview_menu_show_accepted

	/**
	 * The show_ and delete_ filter ids line up: each delete_ id equals the show_ id with the same
	 * suffix plus 8. For example, show_all 0x0bcd plus 8 gives 0x0bd5 (delete_all), and show_sim
	 * 0x0bd3 plus 8 gives 0x0bdb (delete_sim). show_title sits just below the run at 0x0bcc.
	 */
	public final static int callrecordview_menu_show_all = 0x7f0c0bcd; // com.miui.selterix.R$string:callrecordview_menu_show_all

	public final static int callrecordview_menu_show_called = 0x7f0c0bcf; // com.miui.selterix.R$string:callrecordview_menu_show_called

	public final static int callrecordview_menu_show_missed = 0x7f0c0bce; // com.miui.selterix.R$string:callrecordview_menu_show_missed

	public final static int callrecordview_menu_show_new = 0x7f0c0bd2; // com.miui.selterix.R$string:callrecordview_menu_show_new

	public final static int callrecordview_menu_show_sim = 0x7f0c0bd3; // com.miui.selterix.R$string:callrecordview_menu_show_sim

	public final static int callrecordview_menu_show_stranger = 0x7f0c0bd1; // com.miui.selterix.R$string:callrecordview_menu_show_stranger

	public final static int callrecordview_menu_show_title = 0x7f0c0bcc; // com.miui.selterix.R$string:callrecordview_menu_show_title

	/**
	 * cancel is 0x05d7 (1495), while cancel_action is 0x0465 (1125) and cancel_btn_label is 0x0496
	 * (1174). The bare name sorts first even though it has the largest of the three values.
	 */
	public final static int cancel = 0x7f0c05d7; // com.miui.selterix.R$string:cancel

	public final static int cancel_action = 0x7f0c0465; // com.miui.selterix.R$string:cancel_action

	/**
	 * cancel_btn_label at 0x0496 is one above confirm_btn_label at 0x0495, a pair far apart by
	 * name.
	 */
	public final static int cancel_btn_label = 0x7f0c0496; // com.miui.selterix.R$string:cancel_btn_label

	public final static int cancel_confirmation_dialog_message = 0x7f0c0b8b; // com.miui.selterix.R$string:cancel_confirmation_dialog_message

	/**
	 * The export and import confirmation ids 0x0ac4 and 0x0ac3 are reversed against name order.
	 * cancel_vcard_import_or_export_failed follows at 0x0ac5.
	 */
	public final static int cancel_export_confirmation_message = 0x7f0c0ac4; // com.miui.selterix.R$string:cancel_export_confirmation_message

	public final static int cancel_import_confirmation_message = 0x7f0c0ac3; // com.miui.selterix.R$string:cancel_import_confirmation_message

	/**
	 * The dialog message id 0x0ce6 is one above the title id 0x0ce5, the same pattern as the
	 * caching_vcard pair above.
	 */
	public final static int cancel_import_dialog_message = 0x7f0c0ce6; // com.miui.selterix.R$string:cancel_import_dialog_message

	public final static int cancel_import_dialog_title = 0x7f0c0ce5; // com.miui.selterix.R$string:cancel_import_dialog_title

	/**
	 * 0x013b is 315, one of the low ids in this class, while cancel_update below is 0x02e8 (744).
	 */
	public final static int cancel_running_download = 0x7f0c013b; // com.miui.selterix.R$string:cancel_running_download

	public final static int cancel_update = 0x7f0c02e8; // com.miui.selterix.R$string:cancel_update

	public final static int cancel_vcard_import_or_export_failed = 0x7f0c0ac5; // com.miui.selterix.R$string:cancel_vcard_import_or_export_failed

	/**
	 * From cannot_send_message at 0x068a to cannot_add_picture_and_video at 0x0690, seven
	 * consecutive ids are shared between cannot_ names and the two converting_to_ picture and text
	 * names. These are 0x068d and 0x068e further down the file.
	 */
	public final static int cannot_add_picture_and_video = 0x7f0c0690; // com.miui.selterix.R$string:cannot_add_picture_and_video

	public final static int cannot_add_slide_anymore = 0x7f0c068f; // com.miui.selterix.R$string:cannot_add_slide_anymore

	public final static int cannot_forward_drm_obj = 0x7f0c068c; // com.miui.selterix.R$string:cannot_forward_drm_obj

	public final static int cannot_get_details = 0x7f0c06ce; // com.miui.selterix.R$string:cannot_get_details

	public final static int cannot_open_live_wallpaper = 0x7f0c042b; // com.miui.selterix.R$string:cannot_open_live_wallpaper

	public final static int cannot_resend_audio = 0x7f0c08c0; // com.miui.selterix.R$string:cannot_resend_audio

	public final static int cannot_send_message = 0x7f0c068a; // com.miui.selterix.R$string:cannot_send_message

	public final static int cannot_send_message_reason = 0x7f0c068b; // com.miui.selterix.R$string:cannot_send_message_reason

	/**
	 * The cant_ names sort after all the cannot_ names because 't' is greater than 'n' at the
	 * fourth character. Here system_app (0x0487) sits one below retained_app (0x0488).
	 */
	public final static int cant_remove_retained_app = 0x7f0c0488; // com.miui.selterix.R$string:cant_remove_retained_app

	public final static int cant_remove_system_app = 0x7f0c0487; // com.miui.selterix.R$string:cant_remove_system_app

	/**
	 * capital_on at 0x0545 is one below capital_off at 0x0546, the reverse of name order.
	 */
	public final static int capital_off = 0x7f0c0546; // com.miui.selterix.R$string:capital_off

	public final static int capital_on = 0x7f0c0545; // com.miui.selterix.R$string:capital_on

	public final static int captcha = 0x7f0c0e06; // com.miui.selterix.R$string:captcha

	/**
	 * The change_default_sms_ ids run 0x082b (info), 0x082c (msg) and 0x082d (title). The
	 * converting_to_mx_ pair sits just below at 0x0829 and 0x082a.
	 */
	public final static int change_default_sms_dialog_msg = 0x7f0c082c; // com.miui.selterix.R$string:change_default_sms_dialog_msg

	public final static int change_default_sms_dialog_title = 0x7f0c082d; // com.miui.selterix.R$string:change_default_sms_dialog_title

	public final static int change_default_sms_info = 0x7f0c082b; // com.miui.selterix.R$string:change_default_sms_info

	public final static int change_duration_activity = 0x7f0c0720; // com.miui.selterix.R$string:change_duration_activity

	/**
	 * change_password is 0x113b (4411) and change_security_lock is 0x113c (4412), both just below
	 * byteShort at 4414.
	 */
	public final static int change_password = 0x7f0c113b; // com.miui.selterix.R$string:change_password

	public final static int change_security_lock = 0x7f0c113c; // com.miui.selterix.R$string:change_security_lock

	public final static int change_wallpaper = 0x7f0c038f; // com.miui.selterix.R$string:change_wallpaper

	/**
	 * The nine chat ids fill 0x0b1c through 0x0b24 (a difference of 8). The bare chat entry holds
	 * the last slot even though it sorts first by name.
	 */
	public final static int chat = 0x7f0c0b24; // com.miui.selterix.R$string:chat

	public final static int chat_aim = 0x7f0c0b1c; // com.miui.selterix.R$string:chat_aim

	public final static int chat_gtalk = 0x7f0c0b21; // com.miui.selterix.R$string:chat_gtalk

	public final static int chat_icq = 0x7f0c0b22; // com.miui.selterix.R$string:chat_icq

	public final static int chat_jabber = 0x7f0c0b23; // com.miui.selterix.R$string:chat_jabber

	public final static int chat_msn = 0x7f0c0b1d; // com.miui.selterix.R$string:chat_msn

	public final static int chat_qq = 0x7f0c0b20; // com.miui.selterix.R$string:chat_qq

	public final static int chat_skype = 0x7f0c0b1f; // com.miui.selterix.R$string:chat_skype

	public final static int chat_yahoo = 0x7f0c0b1e; // com.miui.selterix.R$string:chat_yahoo

	/**
	 * The check names, including checkhint and the checking_ names, spread from 0x02b8 (696,
	 * checking_update_tips) to 0x0ee3 (3811, checking_input). Only the two check_phone_ ids,
	 * 0x0e5f and 0x0e60, are adjacent.
	 */
	public final static int check_all = 0x7f0c0788; // com.miui.selterix.R$string:check_all

	public final static int check_for_updates = 0x7f0c02e5; // com.miui.selterix.R$string:check_for_updates

	public final static int check_network = 0x7f0c0945; // com.miui.selterix.R$string:check_network

	public final static int check_phone_error_title = 0x7f0c0e5f; // com.miui.selterix.R$string:check_phone_error_title

	public final static int check_phone_io_error = 0x7f0c0e60; // com.miui.selterix.R$string:check_phone_io_error

	public final static int check_rights_failed_without_network = 0x7f0c0348; // com.miui.selterix.R$string:check_rights_failed_without_network

	public final static int check_unsynchronized_accounts = 0x7f0c0c1e; // com.miui.selterix.R$string:check_unsynchronized_accounts

	/**
	 * checkhint sorts after check_unsynchronized_accounts because 'h' is greater than '_'. It
	 * sorts before the checking_ names because 'h' is less than 'i'.
	 */
	public final static int checkhint = 0x7f0c0cfe; // com.miui.selterix.R$string:checkhint

	public final static int checking_account = 0x7f0c0e84; // com.miui.selterix.R$string:checking_account

	public final static int checking_input = 0x7f0c0ee3; // com.miui.selterix.R$string:checking_input

	public final static int checking_update_tips = 0x7f0c02b8; // com.miui.selterix.R$string:checking_update_tips

	/**
	 * The name is used as it stands. Its low half 0x0791 is 1937.
	 */
	public final static int chenghu_disable_mms = 0x7f0c0791; // com.miui.selterix.R$string:chenghu_disable_mms

	/**
	 * childrens_day (0x0210), chinese_youth_day (0x020f), christmas_day (0x0215), clear_and_bright
	 * (0x021e), cold_dews (0x022a) and chinese_date_unit (0x0230) all fall within 0x020f to
	 * 0x0230, though their names scatter them across the file.
	 */
	public final static int childrens_day = 0x7f0c0210; // com.miui.selterix.R$string:childrens_day

	public final static int chinese_date_unit = 0x7f0c0230; // com.miui.selterix.R$string:chinese_date_unit

	public final static int chinese_youth_day = 0x7f0c020f; // com.miui.selterix.R$string:chinese_youth_day

	public final static int choose_share_way = 0x7f0c054c; // com.miui.selterix.R$string:choose_share_way

	public final static int chooser_wallpaper = 0x7f0c0463; // com.miui.selterix.R$string:chooser_wallpaper

	public final static int christmas_day = 0x7f0c0215; // com.miui.selterix.R$string:christmas_day

	/**
	 * A digit after the underscore still sorts by character code. Here the value 0x0724 is four
	 * above change_duration_activity at 0x0720.
	 */
	public final static int class_0_message_activity = 0x7f0c0724; // com.miui.selterix.R$string:class_0_message_activity

	/**
	 * Each clear group uses three consecutive ids in the order title, confirmation, progress. The
	 * call-log set is 0x0a51 to 0x0a53 and the frequents set is 0x0a54 to 0x0a56, the same pattern
	 * shifted by 3. A bare name sorts ahead of its _title variant.
	 */
	public final static int clearCallLogConfirmation = 0x7f0c0a52; // com.miui.selterix.R$string:clearCallLogConfirmation

	public final static int clearCallLogConfirmation_title = 0x7f0c0a51; // com.miui.selterix.R$string:clearCallLogConfirmation_title

	public final static int clearCallLogProgress_title = 0x7f0c0a53; // com.miui.selterix.R$string:clearCallLogProgress_title

	public final static int clearFrequentsConfirmation = 0x7f0c0a55; // com.miui.selterix.R$string:clearFrequentsConfirmation

	public final static int clearFrequentsConfirmation_title = 0x7f0c0a54; // com.miui.selterix.R$string:clearFrequentsConfirmation_title

	public final static int clearFrequentsProgress_title = 0x7f0c0a56; // com.miui.selterix.R$string:clearFrequentsProgress_title

	/**
	 * clear_and_bright follows the camel-case clear names because capital letters sort below the
	 * underscore.
	 */
	public final static int clear_and_bright = 0x7f0c021e; // com.miui.selterix.R$string:clear_and_bright

	public final static int clear_default = 0x7f0c0b8a; // com.miui.selterix.R$string:clear_default

	public final static int clear_digits = 0x7f0c0d34; // com.miui.selterix.R$string:clear_digits

	public final static int clear_task_label = 0x7f0c04fe; // com.miui.selterix.R$string:clear_task_label

	public final static int click_close = 0x7f0c0c95; // com.miui.selterix.R$string:click_close

	public final static int clock_for_online = 0x7f0c03f9; // com.miui.selterix.R$string:clock_for_online

	/**
	 * close is 0x03ac (940), while close_dial_pad is 0x0d31 (3377), so the bare name and its
	 * longer variant are far apart in number.
	 */
	public final static int close = 0x7f0c03ac; // com.miui.selterix.R$string:close

	public final static int close_dial_pad = 0x7f0c0d31; // com.miui.selterix.R$string:close_dial_pad

	/**
	 * The close_orignal_sms_ ids run 0x082f, 0x0830 and 0x0831, a few slots above the
	 * change_default_sms_ run that ends at 0x082d.
	 */
	public final static int close_orignal_sms_dialog_msg = 0x7f0c082f; // com.miui.selterix.R$string:close_orignal_sms_dialog_msg

	public final static int close_orignal_sms_dialog_title = 0x7f0c0830; // com.miui.selterix.R$string:close_orignal_sms_dialog_title

	public final static int close_orignal_sms_toast_msg = 0x7f0c0831; // com.miui.selterix.R$string:close_orignal_sms_toast_msg

	/**
	 * cloud_antispam_mark at 0x0c90 is 0x25, or 37, above cloud_antispam_title at 0x0c6b.
	 */
	public final static int cloud_antispam_mark = 0x7f0c0c90; // com.miui.selterix.R$string:cloud_antispam_mark

	public final static int cloud_antispam_title = 0x7f0c0c6b; // com.miui.selterix.R$string:cloud_antispam_title

	public final static int cloud_messaging = 0x7f0c0e99; // com.miui.selterix.R$string:cloud_messaging

	/**
	 * The two cmcc_ names are used as they stand. Their values are 0x0e4d (3661) and 0x0e9e
	 * (3742), and the latter is five above cloud_messaging at 0x0e99 (3737).
	 */
	public final static int cmcc_data_sync_notice = 0x7f0c0e4d; // com.miui.selterix.R$string:cmcc_data_sync_notice

	public final static int cmcc_micloud_dspt = 0x7f0c0e9e; // com.miui.selterix.R$string:cmcc_micloud_dspt

	public final static int cold_dews = 0x7f0c022a; // com.miui.selterix.R$string:cold_dews

	/**
	 * The comment_ ids cluster tightly. sending, upload_failed, upload_hint, upload_success,
	 * invalid and upload_not_logined fill 0x01db to 0x01e0, and publish sits four below at 0x01d7
	 * (471).
	 */
	public final static int comment_invalid = 0x7f0c01df; // com.miui.selterix.R$string:comment_invalid

	public final static int comment_publish = 0x7f0c01d7; // com.miui.selterix.R$string:comment_publish

	public final static int comment_sending = 0x7f0c01db; // com.miui.selterix.R$string:comment_sending

	public final static int comment_upload_failed = 0x7f0c01dc; // com.miui.selterix.R$string:comment_upload_failed

	public final static int comment_upload_hint = 0x7f0c01dd; // com.miui.selterix.R$string:comment_upload_hint

	public final static int comment_upload_not_logined = 0x7f0c01e0; // com.miui.selterix.R$string:comment_upload_not_logined

	public final static int comment_upload_success = 0x7f0c01de; // com.miui.selterix.R$string:comment_upload_success

	/**
	 * The four common_name ids fill 0x0f05 through 0x0f08, in the number order prefixes, suffixes,
	 * last-name prefixes and conjunctions.
	 */
	public final static int common_last_name_prefixes = 0x7f0c0f07; // com.miui.selterix.R$string:common_last_name_prefixes

	public final static int common_name_conjunctions = 0x7f0c0f08; // com.miui.selterix.R$string:common_name_conjunctions

	public final static int common_name_prefixes = 0x7f0c0f05; // com.miui.selterix.R$string:common_name_prefixes

	public final static int common_name_suffixes = 0x7f0c0f06; // com.miui.selterix.R$string:common_name_suffixes

	public final static int completed = 0x7f0c0e30; // com.miui.selterix.R$string:completed

	/**
	 * The component category ids run title 0x036b, finest 0x036c and more 0x036d. The settings,
	 * select, include and screen ids run 0x0393 to 0x0396.
	 */
	public final static int component_category_finest_title = 0x7f0c036c; // com.miui.selterix.R$string:component_category_finest_title

	public final static int component_category_more_title = 0x7f0c036d; // com.miui.selterix.R$string:component_category_more_title

	public final static int component_category_title = 0x7f0c036b; // com.miui.selterix.R$string:component_category_title

	public final static int component_include_title = 0x7f0c0395; // com.miui.selterix.R$string:component_include_title

	public final static int component_lockstyle_personal_title = 0x7f0c038a; // com.miui.selterix.R$string:component_lockstyle_personal_title

	public final static int component_screen_title = 0x7f0c0396; // com.miui.selterix.R$string:component_screen_title

	public final static int component_select_title = 0x7f0c0394; // com.miui.selterix.R$string:component_select_title

	public final static int component_settings_title = 0x7f0c0393; // com.miui.selterix.R$string:component_settings_title

	/**
	 * The three composer_ ids fill 0x0abe to 0x0ac0, just below the cancel import and export ids
	 * that start at 0x0ac3.
	 */
	public final static int composer_failed_to_get_database_infomation = 0x7f0c0abe; // com.miui.selterix.R$string:composer_failed_to_get_database_infomation

	public final static int composer_has_no_exportable_contact = 0x7f0c0abf; // com.miui.selterix.R$string:composer_has_no_exportable_contact

	public final static int composer_not_initialized = 0x7f0c0ac0; // com.miui.selterix.R$string:composer_not_initialized

	/**
	 * 0x0679 is 1657, a little below the cannot_ run that begins at 0x068a.
	 */
	public final static int compressing = 0x7f0c0679; // com.miui.selterix.R$string:compressing

	/**
	 * The eight config_ ids fill 0x09d8 through 0x09df without a gap, starting with the import
	 * type and ending with the prohibited regexp. config_export_extensions_to_consider sorts
	 * before config_export_file_extension, although its number is one higher.
	 */
	public final static int config_export_dir = 0x7f0c09da; // com.miui.selterix.R$string:config_export_dir

	public final static int config_export_extensions_to_consider = 0x7f0c09de; // com.miui.selterix.R$string:config_export_extensions_to_consider

	public final static int config_export_file_extension = 0x7f0c09dd; // com.miui.selterix.R$string:config_export_file_extension

	public final static int config_export_file_prefix = 0x7f0c09db; // com.miui.selterix.R$string:config_export_file_prefix

	public final static int config_export_file_suffix = 0x7f0c09dc; // com.miui.selterix.R$string:config_export_file_suffix

	public final static int config_export_vcard_type = 0x7f0c09d9; // com.miui.selterix.R$string:config_export_vcard_type

	public final static int config_import_vcard_type = 0x7f0c09d8; // com.miui.selterix.R$string:config_import_vcard_type

	public final static int config_prohibited_phone_number_regexp = 0x7f0c09df; // com.miui.selterix.R$string:config_prohibited_phone_number_regexp

	/**
	 * confirm is 0x0708 (1800), while confirm_btn_label at 0x0495 is one below cancel_btn_label.
	 */
	public final static int confirm = 0x7f0c0708; // com.miui.selterix.R$string:confirm

	public final static int confirm_add_blacklist_dialog_dspt = 0x7f0c081e; // com.miui.selterix.R$string:confirm_add_blacklist_dialog_dspt

	public final static int confirm_btn_label = 0x7f0c0495; // com.miui.selterix.R$string:confirm_btn_label

	/**
	 * confirm_delete_SIM_message (0x064b) sorts before confirm_delete_all_SIM_messages (0x064a)
	 * because 'S' (0x53) is less than 'a' (0x61).
	 */
	public final static int confirm_delete_SIM_message = 0x7f0c064b; // com.miui.selterix.R$string:confirm_delete_SIM_message

	public final static int confirm_delete_all_SIM_messages = 0x7f0c064a; // com.miui.selterix.R$string:confirm_delete_all_SIM_messages

	/**
	 * The two call-log delete titles take 0x095e and 0x095f. The contact_detail_calllog tips
	 * continue at 0x0960 and 0x0961.
	 */
	public final static int confirm_delete_all_call_log_title = 0x7f0c095f; // com.miui.selterix.R$string:confirm_delete_all_call_log_title

	public final static int confirm_delete_all_conversations = 0x7f0c06bb; // com.miui.selterix.R$string:confirm_delete_all_conversations

	public final static int confirm_delete_call_log_title = 0x7f0c095e; // com.miui.selterix.R$string:confirm_delete_call_log_title

	public final static int confirm_delete_contact_all_call_logs = 0x7f0c0bf3; // com.miui.selterix.R$string:confirm_delete_contact_all_call_logs

	public final static int confirm_delete_conversation = 0x7f0c06ba; // com.miui.selterix.R$string:confirm_delete_conversation

	/**
	 * The download delete messages are adjacent, at 0x0152 (338) and 0x0153 (339).
	 */
	public final static int confirm_delete_downloads_message = 0x7f0c0152; // com.miui.selterix.R$string:confirm_delete_downloads_message

	public final static int confirm_delete_group_message = 0x7f0c06bc; // com.miui.selterix.R$string:confirm_delete_group_message

	public final static int confirm_delete_locked_message = 0x7f0c06be; // com.miui.selterix.R$string:confirm_delete_locked_message

	public final static int confirm_delete_message = 0x7f0c06bd; // com.miui.selterix.R$string:confirm_delete_message

	public final static int confirm_delete_selected_all_call_logs = 0x7f0c0bf4; // com.miui.selterix.R$string:confirm_delete_selected_all_call_logs

	public final static int confirm_delete_sim_entry_miui = 0x7f0c0d24; // com.miui.selterix.R$string:confirm_delete_sim_entry_miui

	public final static int confirm_delete_the_download_item_message = 0x7f0c0153; // com.miui.selterix.R$string:confirm_delete_the_download_item_message

	/**
	 * The twelve confirm ids from the dialog title at 0x06b8 to confirm_restore_positive at 0x06c3
	 * fill every slot (0x06c3 minus 0x06b8 is 11). They are interleaved by name with the delete,
	 * no_block and restore entries.
	 */
	public final static int confirm_dialog_locked_title = 0x7f0c06b9; // com.miui.selterix.R$string:confirm_dialog_locked_title

	public final static int confirm_dialog_title = 0x7f0c06b8; // com.miui.selterix.R$string:confirm_dialog_title

	/**
	 * The export dialog pair uses 0x07e4 and 0x07e5, while confirm_export_title and
	 * confirm_export_message use 0x0ab1 and 0x0ab2. Similar names do not imply nearby values.
	 */
	public final static int confirm_export_dialog_description = 0x7f0c07e5; // com.miui.selterix.R$string:confirm_export_dialog_description

	public final static int confirm_export_dialog_title = 0x7f0c07e4; // com.miui.selterix.R$string:confirm_export_dialog_title

	public final static int confirm_export_message = 0x7f0c0ab2; // com.miui.selterix.R$string:confirm_export_message

	public final static int confirm_export_title = 0x7f0c0ab1; // com.miui.selterix.R$string:confirm_export_title

	public final static int confirm_new_password_wrong_title = 0x7f0c0598; // com.miui.selterix.R$string:confirm_new_password_wrong_title

	public final static int confirm_no_block_positive = 0x7f0c06c1; // com.miui.selterix.R$string:confirm_no_block_positive

	public final static int confirm_no_block_title = 0x7f0c06c0; // com.miui.selterix.R$string:confirm_no_block_title

	public final static int confirm_rate_limit = 0x7f0c0710; // com.miui.selterix.R$string:confirm_rate_limit

	public final static int confirm_restore_all_title = 0x7f0c06bf; // com.miui.selterix.R$string:confirm_restore_all_title

	public final static int confirm_restore_positive = 0x7f0c06c3; // com.miui.selterix.R$string:confirm_restore_positive

	public final static int confirm_restore_title = 0x7f0c06c2; // com.miui.selterix.R$string:confirm_restore_title

	/**
	 * The add and remove blacklist confirmations take 0x0967 and 0x0968, a short step above the
	 * tips ids ending at 0x0961.
	 */
	public final static int confirm_to_add_blacklist = 0x7f0c0967; // com.miui.selterix.R$string:confirm_to_add_blacklist

	public final static int confirm_to_remove_blacklist = 0x7f0c0968; // com.miui.selterix.R$string:confirm_to_remove_blacklist

	public final static int confirm_update = 0x7f0c02e7; // com.miui.selterix.R$string:confirm_update

	/**
	 * connecting sorts before connections because 'n' is less than 'o' at the ninth character.
	 * Their values are 0x0346 (838) and 0x0b39 (2873).
	 */
	public final static int connecting = 0x7f0c0346; // com.miui.selterix.R$string:connecting

	public final static int connections = 0x7f0c0b39; // com.miui.selterix.R$string:connections

	/**
	 * contactDetailAbout (0x09f6) and contactDetailUpdates (0x09f7) are adjacent, while
	 * contactDetailCalllog stands apart at 0x0c01.
	 */
	public final static int contactDetailAbout = 0x7f0c09f6; // com.miui.selterix.R$string:contactDetailAbout

	public final static int contactDetailCalllog = 0x7f0c0c01; // com.miui.selterix.R$string:contactDetailCalllog

	public final static int contactDetailUpdates = 0x7f0c09f7; // com.miui.selterix.R$string:contactDetailUpdates

	public final static int contactMultiPickerActivityTitle = 0x7f0c0c13; // com.miui.selterix.R$string:contactMultiPickerActivityTitle

	public final static int contactPickerActivityTitle = 0x7f0c09ec; // com.miui.selterix.R$string:contactPickerActivityTitle

	/**
	 * The saved toast is 0x0a36, one below the error toast at 0x0a37, the reverse of name order.
	 */
	public final static int contactSavedErrorToast = 0x7f0c0a37; // com.miui.selterix.R$string:contactSavedErrorToast

	public final static int contactSavedToast = 0x7f0c0a36; // com.miui.selterix.R$string:contactSavedToast

	public final static int contact_carrier_message = 0x7f0c1073; // com.miui.selterix.R$string:contact_carrier_message

	public final static int contact_delete_toast = 0x7f0c0ca6; // com.miui.selterix.R$string:contact_delete_toast

	public final static int contact_detail_calllog_call_note_tips = 0x7f0c0961; // com.miui.selterix.R$string:contact_detail_calllog_call_note_tips

	public final static int contact_detail_calllog_call_record_tips = 0x7f0c0960; // com.miui.selterix.R$string:contact_detail_calllog_call_record_tips

	public final static int contact_directory_description = 0x7f0c0b66; // com.miui.selterix.R$string:contact_directory_description

	/**
	 * The editor title ids run insert 0x0cb0, edit 0x0cb1 and readonly 0x0cb2. contact_pick_photo
	 * follows at 0x0cb7.
	 */
	public final static int contact_edit_title_edit = 0x7f0c0cb1; // com.miui.selterix.R$string:contact_edit_title_edit

	public final static int contact_edit_title_insert = 0x7f0c0cb0; // com.miui.selterix.R$string:contact_edit_title_insert

	public final static int contact_edit_title_readonly = 0x7f0c0cb2; // com.miui.selterix.R$string:contact_edit_title_readonly

	/**
	 * The prompt ids rise zero (0x0bc1), one (0x0bc2), multiple (0x0bc3), while name order lists
	 * them multiple, one, zero.
	 */
	public final static int contact_editor_prompt_multiple_accounts = 0x7f0c0bc3; // com.miui.selterix.R$string:contact_editor_prompt_multiple_accounts

	public final static int contact_editor_prompt_one_account = 0x7f0c0bc2; // com.miui.selterix.R$string:contact_editor_prompt_one_account

	public final static int contact_editor_prompt_zero_accounts = 0x7f0c0bc1; // com.miui.selterix.R$string:contact_editor_prompt_zero_accounts

	public final static int contact_is_readOnly = 0x7f0c0d19; // com.miui.selterix.R$string:contact_is_readOnly

	public final static int contact_list_loading = 0x7f0c0b71; // com.miui.selterix.R$string:contact_list_loading

	public final static int contact_pick_photo = 0x7f0c0cb7; // com.miui.selterix.R$string:contact_pick_photo

	public final static int contact_read_only = 0x7f0c0b40; // com.miui.selterix.R$string:contact_read_only

	public final static int contact_status_update_attribution = 0x7f0c0b5d; // com.miui.selterix.R$string:contact_status_update_attribution

	public final static int contact_status_update_attribution_with_date = 0x7f0c0b5e; // com.miui.selterix.R$string:contact_status_update_attribution_with_date

	public final static int contact_unfavorite_toast = 0x7f0c0ca4; // com.miui.selterix.R$string:contact_unfavorite_toast

	/**
	 * contactinfostr sorts after every contact_ name because 'i' is greater than '_'. It sorts
	 * before the contacts names because 'i' is less than 's'. Its value 0x025b is 603.
	 */
	public final static int contactinfostr = 0x7f0c025b; // com.miui.selterix.R$string:contactinfostr

	/**
	 * The three label ids run All 0x0a43, Groups 0x0a44 and Favorites 0x0a45, differing from their
	 * name order.
	 */
	public final static int contactsAllLabel = 0x7f0c0a43; // com.miui.selterix.R$string:contactsAllLabel

	public final static int contactsFavoritesLabel = 0x7f0c0a45; // com.miui.selterix.R$string:contactsFavoritesLabel

	public final static int contactsGroupsLabel = 0x7f0c0a44; // com.miui.selterix.R$string:contactsGroupsLabel

	public final static int contactsJoinedMessage = 0x7f0c0a0f; // com.miui.selterix.R$string:contactsJoinedMessage

	public final static int contactsList = 0x7f0c09e5; // com.miui.selterix.R$string:contactsList

	/**
	 * The unavailable ids run create 0x0b80, add_account 0x0b81 and import 0x0b82.
	 */
	public final static int contacts_unavailable_add_account = 0x7f0c0b81; // com.miui.selterix.R$string:contacts_unavailable_add_account

	public final static int contacts_unavailable_create_contact = 0x7f0c0b80; // com.miui.selterix.R$string:contacts_unavailable_create_contact

	public final static int contacts_unavailable_import_contacts = 0x7f0c0b82; // com.miui.selterix.R$string:contacts_unavailable_import_contacts

	/**
	 * The eleven context_menu_ ids from view_mms at 0x0755 to contact at 0x075f fill every slot.
	 * add_to_browser_favorite stands apart at 0x07fc, which is 0x9d (157) above the top of that
	 * run.
	 */
	public final static int context_menu_add_contact = 0x7f0c075d; // com.miui.selterix.R$string:context_menu_add_contact

	public final static int context_menu_add_to_browser_favorite = 0x7f0c07fc; // com.miui.selterix.R$string:context_menu_add_to_browser_favorite

	public final static int context_menu_browse_web = 0x7f0c0758; // com.miui.selterix.R$string:context_menu_browse_web

	public final static int context_menu_call = 0x7f0c0756; // com.miui.selterix.R$string:context_menu_call

	public final static int context_menu_contact = 0x7f0c075f; // com.miui.selterix.R$string:context_menu_contact

	public final static int context_menu_copy = 0x7f0c075a; // com.miui.selterix.R$string:context_menu_copy

	public final static int context_menu_copy_notice = 0x7f0c075b; // com.miui.selterix.R$string:context_menu_copy_notice

	public final static int context_menu_new_contact = 0x7f0c075c; // com.miui.selterix.R$string:context_menu_new_contact

	public final static int context_menu_send_mail = 0x7f0c0759; // com.miui.selterix.R$string:context_menu_send_mail

	public final static int context_menu_send_sms = 0x7f0c0757; // com.miui.selterix.R$string:context_menu_send_sms

	public final static int context_menu_view_contact = 0x7f0c075e; // com.miui.selterix.R$string:context_menu_view_contact

	public final static int context_menu_view_mms = 0x7f0c0755; // com.miui.selterix.R$string:context_menu_view_mms

	/**
	 * conversation is 0x0734, while edit_title_middle (0x0165) and bottom_delete (0x0169) are much
	 * lower, and conversation_style is 0x0646.
	 */
	public final static int conversation = 0x7f0c0734; // com.miui.selterix.R$string:conversation

	public final static int conversation_bottom_delete = 0x7f0c0169; // com.miui.selterix.R$string:conversation_bottom_delete

	public final static int conversation_edit_title_middle = 0x7f0c0165; // com.miui.selterix.R$string:conversation_edit_title_middle

	public final static int conversation_style = 0x7f0c0646; // com.miui.selterix.R$string:conversation_style

	public final static int converting_to_mx_picture_message = 0x7f0c0829; // com.miui.selterix.R$string:converting_to_mx_picture_message

	public final static int converting_to_mx_text_message = 0x7f0c082a; // com.miui.selterix.R$string:converting_to_mx_text_message

	public final static int converting_to_picture_message = 0x7f0c068d; // com.miui.selterix.R$string:converting_to_picture_message

	public final static int converting_to_text_message = 0x7f0c068e; // com.miui.selterix.R$string:converting_to_text_message

	/**
	 * The copy_message_text ids are adjacent at 0x0660 and 0x0661. The sdcard ids run 0x0716
	 * (copy), 0x0717 (success) and 0x0718 (fail), so success comes before fail by number.
	 */
	public final static int copy_message_text = 0x7f0c0660; // com.miui.selterix.R$string:copy_message_text

	public final static int copy_message_text_success = 0x7f0c0661; // com.miui.selterix.R$string:copy_message_text_success

	public final static int copy_text = 0x7f0c0b88; // com.miui.selterix.R$string:copy_text

	public final static int copy_to_sdcard = 0x7f0c0716; // com.miui.selterix.R$string:copy_to_sdcard

	public final static int copy_to_sdcard_fail = 0x7f0c0718; // com.miui.selterix.R$string:copy_to_sdcard_fail

	public final static int copy_to_sdcard_success = 0x7f0c0717; // com.miui.selterix.R$string:copy_to_sdcard_success

	/**
	 * 0x04e0 is 1248. It is the last field before the country_name_ block.
	 */
	public final static int copying_system_resources = 0x7f0c04e0; // com.miui.selterix.R$string:copying_system_resources

	/**
	 * The country_name_ entries here all lie between 0x0f2c (3884, country_name_bs) and 0x1010
	 * (4112, country_name_kg), a spread of 228. Sorting by suffix scatters them across that range.
	 */
	public final static int country_name_ac = 0x7f0c0f64; // com.miui.selterix.R$string:country_name_ac

	public final static int country_name_ad = 0x7f0c0f96; // com.miui.selterix.R$string:country_name_ad

	public final static int country_name_ae = 0x7f0c1004; // com.miui.selterix.R$string:country_name_ae

	public final static int country_name_af = 0x7f0c0ff7; // com.miui.selterix.R$string:country_name_af

	/**
	 * The bottom four slots of the country range hold bs 0x0f2c, bb 0x0f2d, ai 0x0f2e and ag
	 * 0x0f2f, in the reverse of their name order.
	 */
	public final static int country_name_ag = 0x7f0c0f2f; // com.miui.selterix.R$string:country_name_ag

	public final static int country_name_ai = 0x7f0c0f2e; // com.miui.selterix.R$string:country_name_ai

	public final static int country_name_al = 0x7f0c0f8a; // com.miui.selterix.R$string:country_name_al

	public final static int country_name_am = 0x7f0c0f94; // com.miui.selterix.R$string:country_name_am

	public final static int country_name_an = 0x7f0c0fcc; // com.miui.selterix.R$string:country_name_an

	public final static int country_name_ao = 0x7f0c0f61; // com.miui.selterix.R$string:country_name_ao

	public final static int country_name_ar = 0x7f0c0fbe; // com.miui.selterix.R$string:country_name_ar

	public final static int country_name_as = 0x7f0c0f39; // com.miui.selterix.R$string:country_name_as

	public final static int country_name_at = 0x7f0c0fa7; // com.miui.selterix.R$string:country_name_at

	public final static int country_name_au = 0x7f0c0fce; // com.miui.selterix.R$string:country_name_au

	public final static int country_name_aw = 0x7f0c0f7d; // com.miui.selterix.R$string:country_name_aw

	public final static int country_name_az = 0x7f0c100e; // com.miui.selterix.R$string:country_name_az

	public final static int country_name_ba = 0x7f0c0f9e; // com.miui.selterix.R$string:country_name_ba

	public final static int country_name_bb = 0x7f0c0f2d; // com.miui.selterix.R$string:country_name_bb

	public final static int country_name_bd = 0x7f0c0ff2; // com.miui.selterix.R$string:country_name_bd

	public final static int country_name_be = 0x7f0c0f82; // com.miui.selterix.R$string:country_name_be

	public final static int country_name_bf = 0x7f0c0f4f; // com.miui.selterix.R$string:country_name_bf

	public final static int country_name_bg = 0x7f0c0f8e; // com.miui.selterix.R$string:country_name_bg

	/**
	 * bh at 0x1006 is two above ae at 0x1004, with il at 0x1005 between them. All three are near
	 * the top of the range.
	 */
	public final static int country_name_bh = 0x7f0c1006; // com.miui.selterix.R$string:country_name_bh

	public final static int country_name_bi = 0x7f0c0f6e; // com.miui.selterix.R$string:country_name_bi

	public final static int country_name_bj = 0x7f0c0f52; // com.miui.selterix.R$string:country_name_bj

	public final static int country_name_bm = 0x7f0c0f33; // com.miui.selterix.R$string:country_name_bm

	public final static int country_name_bn = 0x7f0c0fd5; // com.miui.selterix.R$string:country_name_bn

	public final static int country_name_bo = 0x7f0c0fc4; // com.miui.selterix.R$string:country_name_bo

	public final static int country_name_br = 0x7f0c0fbf; // com.miui.selterix.R$string:country_name_br

	public final static int country_name_bs = 0x7f0c0f2c; // com.miui.selterix.R$string:country_name_bs

	public final static int country_name_bt = 0x7f0c1008; // com.miui.selterix.R$string:country_name_bt

	public final static int country_name_bw = 0x7f0c0f77; // com.miui.selterix.R$string:country_name_bw

	public final static int country_name_by = 0x7f0c0f95; // com.miui.selterix.R$string:country_name_by

	public final static int country_name_bz = 0x7f0c0fb2; // com.miui.selterix.R$string:country_name_bz

	public final static int country_name_cd = 0x7f0c0f60; // com.miui.selterix.R$string:country_name_cd

	public final static int country_name_cf = 0x7f0c0f59; // com.miui.selterix.R$string:country_name_cf

	public final static int country_name_cg = 0x7f0c0f5f; // com.miui.selterix.R$string:country_name_cg

	public final static int country_name_ch = 0x7f0c0fa3; // com.miui.selterix.R$string:country_name_ch

	public final static int country_name_ci = 0x7f0c0f4e; // com.miui.selterix.R$string:country_name_ci

	public final static int country_name_ck = 0x7f0c0fde; // com.miui.selterix.R$string:country_name_ck

	public final static int country_name_cl = 0x7f0c0fc0; // com.miui.selterix.R$string:country_name_cl

	public final static int country_name_cm = 0x7f0c0f5a; // com.miui.selterix.R$string:country_name_cm

	public final static int country_name_cn = 0x7f0c0ff1; // com.miui.selterix.R$string:country_name_cn

	public final static int country_name_co = 0x7f0c0fc1; // com.miui.selterix.R$string:country_name_co

	public final static int country_name_cr = 0x7f0c0fb7; // com.miui.selterix.R$string:country_name_cr

	public final static int country_name_cu = 0x7f0c0fbd; // com.miui.selterix.R$string:country_name_cu

	public final static int country_name_cv = 0x7f0c0f5b; // com.miui.selterix.R$string:country_name_cv

	public final static int country_name_cy = 0x7f0c0f8c; // com.miui.selterix.R$string:country_name_cy

	public final static int country_name_cz = 0x7f0c0fa4; // com.miui.selterix.R$string:country_name_cz

	/**
	 * de (0x0fb0), fk (0x0fb1), bz (0x0fb2) and gt (0x0fb3) fill four consecutive slots, though
	 * their names are spread across the block.
	 */
	public final static int country_name_de = 0x7f0c0fb0; // com.miui.selterix.R$string:country_name_de

	public final static int country_name_dj = 0x7f0c0f6a; // com.miui.selterix.R$string:country_name_dj

	public final static int country_name_dk = 0x7f0c0fac; // com.miui.selterix.R$string:country_name_dk

	public final static int country_name_dm = 0x7f0c0f3c; // com.miui.selterix.R$string:country_name_dm

	public final static int country_name_do = 0x7f0c0f3f; // com.miui.selterix.R$string:country_name_do

	public final static int country_name_dz = 0x7f0c0f46; // com.miui.selterix.R$string:country_name_dz

	public final static int country_name_ec = 0x7f0c0fc6; // com.miui.selterix.R$string:country_name_ec

	public final static int country_name_ee = 0x7f0c0f92; // com.miui.selterix.R$string:country_name_ee

	public final static int country_name_eg = 0x7f0c0f44; // com.miui.selterix.R$string:country_name_eg

	public final static int country_name_er = 0x7f0c0f7c; // com.miui.selterix.R$string:country_name_er

	public final static int country_name_es = 0x7f0c0f84; // com.miui.selterix.R$string:country_name_es

	public final static int country_name_et = 0x7f0c0f68; // com.miui.selterix.R$string:country_name_et

	public final static int country_name_fi = 0x7f0c0f8d; // com.miui.selterix.R$string:country_name_fi

	public final static int country_name_fj = 0x7f0c0fdb; // com.miui.selterix.R$string:country_name_fj

	public final static int country_name_fk = 0x7f0c0fb1; // com.miui.selterix.R$string:country_name_fk

	public final static int country_name_fm = 0x7f0c0fe6; // com.miui.selterix.R$string:country_name_fm

	public final static int country_name_fo = 0x7f0c0f7e; // com.miui.selterix.R$string:country_name_fo

	public final static int country_name_fr = 0x7f0c0f83; // com.miui.selterix.R$string:country_name_fr

	public final static int country_name_ga = 0x7f0c0f5e; // com.miui.selterix.R$string:country_name_ga

	public final static int country_name_gd = 0x7f0c0f34; // com.miui.selterix.R$string:country_name_gd

	public final static int country_name_ge = 0x7f0c100f; // com.miui.selterix.R$string:country_name_ge

	public final static int country_name_gf = 0x7f0c0fc7; // com.miui.selterix.R$string:country_name_gf

	public final static int country_name_gg = 0x7f0c0fa8; // com.miui.selterix.R$string:country_name_gg

	public final static int country_name_gh = 0x7f0c0f56; // com.miui.selterix.R$string:country_name_gh

	public final static int country_name_gi = 0x7f0c0f85; // com.miui.selterix.R$string:country_name_gi

	public final static int country_name_gl = 0x7f0c0f7f; // com.miui.selterix.R$string:country_name_gl

	public final static int country_name_gm = 0x7f0c0f49; // com.miui.selterix.R$string:country_name_gm

	public final static int country_name_gn = 0x7f0c0f4d; // com.miui.selterix.R$string:country_name_gn

	/**
	 * The name is used as it stands, with a longer suffix than its neighbours. It still sorts
	 * after country_name_gn because 'p' is greater than 'n', and its value is 0x0fc3.
	 */
	public final static int country_name_gp_bl_mf = 0x7f0c0fc3; // com.miui.selterix.R$string:country_name_gp_bl_mf

	public final static int country_name_gq = 0x7f0c0f5d; // com.miui.selterix.R$string:country_name_gq

	public final static int country_name_gr = 0x7f0c0f80; // com.miui.selterix.R$string:country_name_gr

	public final static int country_name_gt = 0x7f0c0fb3; // com.miui.selterix.R$string:country_name_gt

	public final static int country_name_gu = 0x7f0c0f38; // com.miui.selterix.R$string:country_name_gu

	public final static int country_name_gw = 0x7f0c0f62; // com.miui.selterix.R$string:country_name_gw

	public final static int country_name_gy = 0x7f0c0fc5; // com.miui.selterix.R$string:country_name_gy

	public final static int country_name_hk = 0x7f0c0fed; // com.miui.selterix.R$string:country_name_hk

	public final static int country_name_hn = 0x7f0c0fb5; // com.miui.selterix.R$string:country_name_hn

	public final static int country_name_hr = 0x7f0c0f9c; // com.miui.selterix.R$string:country_name_hr

	public final static int country_name_ht = 0x7f0c0fba; // com.miui.selterix.R$string:country_name_ht

	public final static int country_name_hu = 0x7f0c0f8f; // com.miui.selterix.R$string:country_name_hu

	public final static int country_name_id = 0x7f0c0fcf; // com.miui.selterix.R$string:country_name_id

	public final static int country_name_ie = 0x7f0c0f88; // com.miui.selterix.R$string:country_name_ie

	public final static int country_name_il = 0x7f0c1005; // com.miui.selterix.R$string:country_name_il

	public final static int country_name_im = 0x7f0c0faa; // com.miui.selterix.R$string:country_name_im

	public final static int country_name_in = 0x7f0c0ff5; // com.miui.selterix.R$string:country_name_in

	public final static int country_name_io = 0x7f0c0f63; // com.miui.selterix.R$string:country_name_io

	public final static int country_name_iq = 0x7f0c0ffe; // com.miui.selterix.R$string:country_name_iq

	public final static int country_name_ir = 0x7f0c100b; // com.miui.selterix.R$string:country_name_ir

	public final static int country_name_is = 0x7f0c0f89; // com.miui.selterix.R$string:country_name_is

	public final static int country_name_it = 0x7f0c0fa1; // com.miui.selterix.R$string:country_name_it

	public final static int country_name_je = 0x7f0c0fa9; // com.miui.selterix.R$string:country_name_je

	public final static int country_name_jm = 0x7f0c0f42; // com.miui.selterix.R$string:country_name_jm

	public final static int country_name_jo = 0x7f0c0ffc; // com.miui.selterix.R$string:country_name_jo

	/**
	 * jp at 0x0fe9 and kr at 0x0fea are adjacent, with kp at 0x0fec and hk at 0x0fed close above.
	 */
	public final static int country_name_jp = 0x7f0c0fe9; // com.miui.selterix.R$string:country_name_jp

	public final static int country_name_ke = 0x7f0c0f6b; // com.miui.selterix.R$string:country_name_ke

	/**
	 * kg at 0x1010 (4112) is the highest country id in this class, one above ge at 0x100f.
	 */
	public final static int country_name_kg = 0x7f0c1010; // com.miui.selterix.R$string:country_name_kg

	public final static int country_name_kh = 0x7f0c0fef; // com.miui.selterix.R$string:country_name_kh

	public final static int country_name_ki = 0x7f0c0fe1; // com.miui.selterix.R$string:country_name_ki

	public final static int country_name_km = 0x7f0c0f79; // com.miui.selterix.R$string:country_name_km

	public final static int country_name_kn = 0x7f0c0f41; // com.miui.selterix.R$string:country_name_kn

	public final static int country_name_kp = 0x7f0c0fec; // com.miui.selterix.R$string:country_name_kp

	public final static int country_name_kr = 0x7f0c0fea; // com.miui.selterix.R$string:country_name_kr

	public final static int country_name_kw = 0x7f0c0fff; // com.miui.selterix.R$string:country_name_kw

	public final static int country_name_ky = 0x7f0c0f32; // com.miui.selterix.R$string:country_name_ky

	/**
	 * la at 0x0ff0 (4080) is one below cn at 0x0ff1 and one above kh at 0x0fef. It is the last
	 * field of the class.
	 */
	public final static int country_name_la = 0x7f0c0ff0; // com.miui.selterix.R$string:country_name_la
}
