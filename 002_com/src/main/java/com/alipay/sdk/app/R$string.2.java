/*
 * Maps string names to the integer ids that Android's resource lookups, such as Context.getString
 * or Resources.getText, take in order to fetch localized text. The class holds only constants and
 * no methods or state, so callers just read a field and pass its value on. Each value follows the
 * platform's packed id layout: the top byte is the package, the next byte is the resource type,
 * and the low 16 bits are the entry index. Every constant here shares the upper half 0x7f0c, so
 * entries differ only in their low 16 bits. The fields are listed by name, not by id.
 */
package com.alipay.sdk.app;

/**
 * Each field is a static final int with a constant initializer, so Java inlines the value into any
 * class that reads it. If an id here changes, the classes that use it keep the old number until
 * they are recompiled. The numbers have to match the resource table packaged with the app. If an
 * id is not in that table, Resources.getString throws Resources.NotFoundException at runtime
 * rather than failing at compile time.
 */
public final class R$string {
	/**
	 * The name order and the id order are unrelated. button_retry is 0x7f0c0d81 (low half 3457),
	 * button_recharge is 0x7f0c0d83 (3459), and button_queue_for_wifi is 0x7f0c0184 (388). Code
	 * must never compute one id from another or assume adjacent fields hold adjacent numbers.
	 */
	public static final int button_queue_for_wifi=0x7f0c0184;
	public static final int button_recharge=0x7f0c0d83;
	public static final int button_retry=0x7f0c0d81;
	public static final int button_scan=0x7f0c0ce9;
	public static final int button_sort_by_date=0x7f0c0126;
	public static final int button_sort_by_size=0x7f0c0125;
	public static final int button_start_now=0x7f0c0186;
	public static final int button_yes=0x7f0c02c1;
	/**
	 * byteShort carries the low half 0x113e, which is 4414, one of the larger entry indexes in
	 * this list. The index is only a slot in the resource table and says nothing about string
	 * length or content.
	 */
	public static final int byteShort=0x7f0c113e;
	public static final int caching_vcard_message=0x7f0c0aa4;
	public static final int caching_vcard_title=0x7f0c0aa3;
	/**
	 * Plain call is 0x7f0c0944 (2372), while the related callAgain and callBack sit near 0x0a71
	 * and 0x0a72. Names that look related can live far apart in the id space. To find related
	 * strings, search by name, not by numeric range.
	 */
	public static final int call=0x7f0c0944;
	public static final int callAgain=0x7f0c0a72;
	public static final int callBack=0x7f0c0a71;
	public static final int callDetailTitle=0x7f0c0a6a;
	public static final int callDetailsDurationFormat=0x7f0c0a74;
	public static final int callNoAnswerTimeFormat=0x7f0c0f1e;
	public static final int callShortcutActivityTitle=0x7f0c09ea;
	public static final int call_assistant=0x7f0c0afa;
	public static final int call_callback=0x7f0c0aef;
	
	
	public static final int call_car=0x7f0c0af0;
	public static final int call_company_main=0x7f0c0af1;
	public static final int call_custom=0x7f0c0ae7;
	public static final int call_disambig_title=0x7f0c0ac9;
	public static final int call_fax_home=0x7f0c0aec;
	public static final int call_fax_work=0x7f0c0aeb;
	public static final int call_home=0x7f0c0ae8;
	public static final int call_isdn=0x7f0c0af2;
	/**
	 * The call_log_* names are placed between call_isdn and call_main. That follows
	 * character-by-character order, because 'l' falls between 'i' and 'm'. The position says
	 * nothing about how the strings are used.
	 */
	public static final int call_log_empty_gecode=0x7f0c0bb9;
	public static final int call_log_item_count_and_date=0x7f0c0ba4;
	public static final int call_log_new_header=0x7f0c0b97;
	public static final int call_log_old_header=0x7f0c0b98;
	public static final int call_log_provider_label=0x7f0c0632;
	public static final int call_main=0x7f0c0af3;
	public static final int call_mms=0x7f0c0afb;
	public static final int call_mobile=0x7f0c0ae9;
	public static final int call_other=0x7f0c0aee;
	public static final int call_other_fax=0x7f0c0af4;
	public static final int call_pager=0x7f0c0aed;
	public static final int call_radio=0x7f0c0af5;
	/**
	 * These ids have very small indexes: call_record_no_enough_space is 0x7f0c001c (28), and
	 * call_record_setting with its summary are 0x0006 and 0x0007. call_record_setting_miui,
	 * though, is 0x0d35. So a shared name prefix does not mean a shared block of ids.
	 */
	public static final int call_record_no_enough_space=0x7f0c001c;
	public static final int call_record_or=0x7f0c1063;
	public static final int call_record_sample_prefix_miui=0x7f0c1064;
	public static final int call_record_setting=0x7f0c0006;
	public static final int call_record_setting_miui=0x7f0c0d35;
	public static final int call_record_setting_summary=0x7f0c0007;
	public static final int call_recording_notification_summary=0x7f0c000d;
	public static final int call_recording_notification_title=0x7f0c000c;
	public static final int call_settings=0x7f0c0aca;
	public static final int call_telex=0x7f0c0af6;
	public static final int call_tty_tdd=0x7f0c0af7;
	public static final int call_type_and_date=0x7f0c0b8c;
	public static final int call_work=0x7f0c0aea;
	public static final int call_work_mobile=0x7f0c0af8;
	public static final int call_work_pager=0x7f0c0af9;
	/**
	 * caller_info_name_delimiter sorts after call_work_pager because 'e' follows '_' in character
	 * order. It is still a separate string id like the others, reached by passing 0x7f0c1013 to a
	 * resource lookup.
	 */
	public static final int caller_info_name_delimiter=0x7f0c1013;
	
	/**
	 * The three calllog_menu_* ids are consecutive: 0x0bf5, 0x0bf6 and 0x0bf7 (3061 to 3063). That
	 * is an accident of the resource table, not a rule that code may rely on.
	 */
	public static final int calllog_menu_blacklist=0x7f0c0bf5;
	public static final int calllog_menu_edit_before_call=0x7f0c0bf6;
	
	public static final int calllog_menu_send_sms=0x7f0c0bf7;
	public static final int callrecordview_item_newcontact=0x7f0c0953;
	/**
	 * Within the callrecordview_item_op_time_* group, short_outgoing is 0x0957, which is lower
	 * than short_incoming at 0x0958, even though it is listed after it. This shows again that
	 * listing order and numeric order diverge.
	 */
	public static final int callrecordview_item_op_time_minutes_seconds=0x7f0c0954;
	public static final int callrecordview_item_op_time_missed=0x7f0c0959;
	public static final int callrecordview_item_op_time_only_minutes=0x7f0c0955;
	public static final int callrecordview_item_op_time_only_seconds=0x7f0c0956;
	public static final int callrecordview_item_op_time_rejected=0x7f0c095a;
	public static final int callrecordview_item_op_time_short_incoming=0x7f0c0958;
	public static final int callrecordview_item_op_time_short_outgoing=0x7f0c0957;
	public static final int callrecordview_menu_add_call_note=0x7f0c0bde;
	
	
	
	/**
	 * The delete and show menu ids lie in the range 0x0bcc to 0x0bfa. batch_delete at 0x0bfa sits
	 * outside the tight 0x0bd4 to 0x0bdd run used by the other delete_* entries. Each id should be
	 * used by name.
	 */
	public static final int callrecordview_menu_batch_delete=0x7f0c0bfa;
	public static final int callrecordview_menu_delete=0x7f0c0bd4;
	public static final int callrecordview_menu_delete_accepted=0x7f0c0bd8;
	public static final int callrecordview_menu_delete_all=0x7f0c0bd5;
	public static final int callrecordview_menu_delete_called=0x7f0c0bd7;
	
	public static final int callrecordview_menu_delete_confirm=0x7f0c0bdc;
	public static final int callrecordview_menu_delete_missed=0x7f0c0bd6;
	public static final int callrecordview_menu_delete_new=0x7f0c0bda;
	public static final int callrecordview_menu_delete_one=0x7f0c0bdd;
	public static final int callrecordview_menu_delete_sim=0x7f0c0bdb;
	public static final int callrecordview_menu_delete_stranger=0x7f0c0bd9;
	public static final int callrecordview_menu_edit_call_note=0x7f0c0bdf;
	public static final int callrecordview_menu_paste=0x7f0c0be7;
	public static final int callrecordview_menu_settings=0x7f0c0be5;
	public static final int callrecordview_menu_show=0x7f0c0be6;
	public static final int callrecordview_menu_show_accepted=0x7f0c0bd0;
	public static final int callrecordview_menu_show_all=0x7f0c0bcd;
	public static final int callrecordview_menu_show_called=0x7f0c0bcf;
	public static final int callrecordview_menu_show_missed=0x7f0c0bce;
	public static final int callrecordview_menu_show_new=0x7f0c0bd2;
	public static final int callrecordview_menu_show_sim=0x7f0c0bd3;
	public static final int callrecordview_menu_show_stranger=0x7f0c0bd1;
	public static final int callrecordview_menu_show_title=0x7f0c0bcc;
	
	/**
	 * Plain cancel is 0x7f0c05d7 (1495), while cancel_action, cancel_btn_label and the dialog
	 * messages scattered after it range from 0x013b to 0x0ce6. Picking the right constant depends
	 * on the name the layout or code expects, not on a shared numeric block.
	 */
	public static final int cancel=0x7f0c05d7;
	
	
	public static final int cancel_action=0x7f0c0465;
	public static final int cancel_btn_label=0x7f0c0496;
	public static final int cancel_confirmation_dialog_message=0x7f0c0b8b;
	public static final int cancel_export_confirmation_message=0x7f0c0ac4;
	public static final int cancel_import_confirmation_message=0x7f0c0ac3;
	public static final int cancel_import_dialog_message=0x7f0c0ce6;
	public static final int cancel_import_dialog_title=0x7f0c0ce5;
	public static final int cancel_running_download=0x7f0c013b;
	public static final int cancel_update=0x7f0c02e8;
	public static final int cancel_vcard_import_or_export_failed=0x7f0c0ac5;
	public static final int cannot_add_picture_and_video=0x7f0c0690;
	public static final int cannot_add_slide_anymore=0x7f0c068f;
	public static final int cannot_forward_drm_obj=0x7f0c068c;
	public static final int cannot_get_details=0x7f0c06ce;
	public static final int cannot_open_live_wallpaper=0x7f0c042b;
	public static final int cannot_resend_audio=0x7f0c08c0;
	public static final int cannot_send_message=0x7f0c068a;
	public static final int cannot_send_message_reason=0x7f0c068b;
	public static final int cant_remove_retained_app=0x7f0c0488;
	public static final int cant_remove_system_app=0x7f0c0487;
	
	/**
	 * capital_on (0x0545) has a lower id than capital_off (0x0546), although off is listed first.
	 * Adjacent fields can swap numeric order.
	 */
	public static final int capital_off=0x7f0c0546;
	
	public static final int capital_on=0x7f0c0545;
	
	public static final int captcha=0x7f0c0e06;
	
	public static final int change_default_sms_dialog_msg=0x7f0c082c;
	
	public static final int change_default_sms_dialog_title=0x7f0c082d;
	
	public static final int change_default_sms_info=0x7f0c082b;
	
	public static final int change_duration_activity=0x7f0c0720;
	
	/**
	 * change_password and change_security_lock are consecutive at 0x113b and 0x113c, right next to
	 * byteShort at 0x113e. A nearby number does not imply related text.
	 */
	public static final int change_password=0x7f0c113b;
	
	
	public static final int change_security_lock=0x7f0c113c;
	
	
	public static final int change_wallpaper=0x7f0c038f;
	/**
	 * The chat_* entries run from 0x0b1c (chat_aim, 2844) to 0x0b23, and the bare chat id follows
	 * at 0x0b24 (2852). Here the ids are contiguous while the name order differs from the id
	 * order.
	 */
	public static final int chat=0x7f0c0b24;
	
	
	public static final int chat_aim=0x7f0c0b1c;
	public static final int chat_gtalk=0x7f0c0b21;
	public static final int chat_icq=0x7f0c0b22;
	public static final int chat_jabber=0x7f0c0b23;
	public static final int chat_msn=0x7f0c0b1d;
	public static final int chat_qq=0x7f0c0b20;
	public static final int chat_skype=0x7f0c0b1f;
	public static final int chat_yahoo=0x7f0c0b1e;
	/**
	 * Like every field in this class, check_all through checking_update_tips are compile-time
	 * constants. Renaming one without updating every reader breaks compilation, and changing only
	 * its value leaves already-compiled readers with the old number.
	 */
	public static final int check_all=0x7f0c0788;
	public static final int check_for_updates=0x7f0c02e5;
	public static final int check_network=0x7f0c0945;
	public static final int check_phone_error_title=0x7f0c0e5f;
	
	public static final int check_phone_io_error=0x7f0c0e60;
	public static final int check_rights_failed_without_network=0x7f0c0348;
	public static final int check_unsynchronized_accounts=0x7f0c0c1e;
	
	public static final int checkhint=0x7f0c0cfe;
	public static final int checking_account=0x7f0c0e84;
	public static final int checking_input=0x7f0c0ee3;
	public static final int checking_update_tips=0x7f0c02b8;
	public static final int chenghu_disable_mms=0x7f0c0791;
	public static final int childrens_day=0x7f0c0210;
	
	public static final int chinese_date_unit=0x7f0c0230;
	public static final int chinese_youth_day=0x7f0c020f;
	public static final int choose_share_way=0x7f0c054c;
	public static final int chooser_wallpaper=0x7f0c0463;
	public static final int christmas_day=0x7f0c0215;
	
	/**
	 * class_0_message_activity (0x0724) is listed with the c-names because of its spelling. Its id
	 * sits near other 0x07xx entries such as check_all at 0x0788.
	 */
	public static final int class_0_message_activity=0x7f0c0724;
	public static final int clearCallLogConfirmation=0x7f0c0a52;
	
	public static final int clearCallLogConfirmation_title=0x7f0c0a51;
	public static final int clearCallLogProgress_title=0x7f0c0a53;
	public static final int clearFrequentsConfirmation=0x7f0c0a55;
	public static final int clearFrequentsConfirmation_title=0x7f0c0a54;
	public static final int clearFrequentsProgress_title=0x7f0c0a56;
	public static final int clear_and_bright=0x7f0c021e;
	public static final int clear_default=0x7f0c0b8a;
	public static final int clear_digits=0x7f0c0d34;
	public static final int clear_task_label=0x7f0c04fe;
	public static final int click_close=0x7f0c0c95;
	public static final int clock_for_online=0x7f0c03f9;
	public static final int close=0x7f0c03ac;
	public static final int close_dial_pad=0x7f0c0d31;
	
	/**
	 * The three close_orignal_sms_* ids are consecutive at 0x082f, 0x0830 and 0x0831. They also
	 * sit beside change_default_sms_* at 0x082b to 0x082d, which are listed far above them.
	 */
	public static final int close_orignal_sms_dialog_msg=0x7f0c082f;
	public static final int close_orignal_sms_dialog_title=0x7f0c0830;
	public static final int close_orignal_sms_toast_msg=0x7f0c0831;
	public static final int cloud_antispam_mark=0x7f0c0c90;
	
	public static final int cloud_antispam_title=0x7f0c0c6b;
	public static final int cloud_messaging=0x7f0c0e99;
	public static final int cmcc_data_sync_notice=0x7f0c0e4d;
	
	public static final int cmcc_micloud_dspt=0x7f0c0e9e;
	
	public static final int cold_dews=0x7f0c022a;
	public static final int comment_invalid=0x7f0c01df;
	public static final int comment_publish=0x7f0c01d7;
	
	public static final int comment_sending=0x7f0c01db;
	public static final int comment_upload_failed=0x7f0c01dc;
	public static final int comment_upload_hint=0x7f0c01dd;
	public static final int comment_upload_not_logined=0x7f0c01e0;
	public static final int comment_upload_success=0x7f0c01de;
	/**
	 * The common_name_* and common_last_name_prefixes ids fill the run 0x0f05 to 0x0f08, but in
	 * listing order they appear as 0x0f07, 0x0f08, 0x0f05, 0x0f06.
	 */
	public static final int common_last_name_prefixes=0x7f0c0f07;
	public static final int common_name_conjunctions=0x7f0c0f08;
	public static final int common_name_prefixes=0x7f0c0f05;
	public static final int common_name_suffixes=0x7f0c0f06;
	public static final int completed=0x7f0c0e30;
	public static final int component_category_finest_title=0x7f0c036c;
	public static final int component_category_more_title=0x7f0c036d;
	
	public static final int component_category_title=0x7f0c036b;
	public static final int component_include_title=0x7f0c0395;
	public static final int component_lockstyle_personal_title=0x7f0c038a;
	public static final int component_screen_title=0x7f0c0396;
	public static final int component_select_title=0x7f0c0394;
	public static final int component_settings_title=0x7f0c0393;
	public static final int composer_failed_to_get_database_infomation=0x7f0c0abe;
	public static final int composer_has_no_exportable_contact=0x7f0c0abf;
	public static final int composer_not_initialized=0x7f0c0ac0;
	public static final int compressing=0x7f0c0679;
	/**
	 * The config_* group is one unbroken block of eight ids, 0x09d8 through 0x09df:
	 * import_vcard_type 0x09d8, export_vcard_type 0x09d9, then export_dir, prefix, suffix,
	 * extension, extensions_to_consider and prohibited_phone_number_regexp in that numeric order.
	 */
	public static final int config_export_dir=0x7f0c09da;
	public static final int config_export_extensions_to_consider=0x7f0c09de;
	public static final int config_export_file_extension=0x7f0c09dd;
	public static final int config_export_file_prefix=0x7f0c09db;
	public static final int config_export_file_suffix=0x7f0c09dc;
	public static final int config_export_vcard_type=0x7f0c09d9;
	public static final int config_import_vcard_type=0x7f0c09d8;
	public static final int config_prohibited_phone_number_regexp=0x7f0c09df;
	/**
	 * confirm (0x0708) and confirm_btn_label (0x0495) are distinct ids, and a lookup returns
	 * whatever text each one is bound to. Swapping one for the other changes the text shown.
	 */
	public static final int confirm=0x7f0c0708;
	public static final int confirm_add_blacklist_dialog_dspt=0x7f0c081e;
	public static final int confirm_btn_label=0x7f0c0495;
	public static final int confirm_delete_SIM_message=0x7f0c064b;
	public static final int confirm_delete_all_SIM_messages=0x7f0c064a;
	public static final int confirm_delete_all_call_log_title=0x7f0c095f;
	public static final int confirm_delete_all_conversations=0x7f0c06bb;
	public static final int confirm_delete_call_log_title=0x7f0c095e;
	public static final int confirm_delete_contact_all_call_logs=0x7f0c0bf3;
	public static final int confirm_delete_conversation=0x7f0c06ba;
	public static final int confirm_delete_downloads_message=0x7f0c0152;
	public static final int confirm_delete_group_message=0x7f0c06bc;
	public static final int confirm_delete_locked_message=0x7f0c06be;
	public static final int confirm_delete_message=0x7f0c06bd;
	public static final int confirm_delete_selected_all_call_logs=0x7f0c0bf4;
	public static final int confirm_delete_sim_entry_miui=0x7f0c0d24;
	public static final int confirm_delete_the_download_item_message=0x7f0c0153;
	public static final int confirm_dialog_locked_title=0x7f0c06b9;
	public static final int confirm_dialog_title=0x7f0c06b8;
	public static final int confirm_export_dialog_description=0x7f0c07e5;
	public static final int confirm_export_dialog_title=0x7f0c07e4;
	public static final int confirm_export_message=0x7f0c0ab2;
	public static final int confirm_export_title=0x7f0c0ab1;
	public static final int confirm_new_password_wrong_title=0x7f0c0598;
	public static final int confirm_no_block_positive=0x7f0c06c1;
	public static final int confirm_no_block_title=0x7f0c06c0;
	public static final int confirm_rate_limit=0x7f0c0710;
	public static final int confirm_restore_all_title=0x7f0c06bf;
	public static final int confirm_restore_positive=0x7f0c06c3;
	public static final int confirm_restore_title=0x7f0c06c2;
	public static final int confirm_to_add_blacklist=0x7f0c0967;
	public static final int confirm_to_remove_blacklist=0x7f0c0968;
	public static final int confirm_update=0x7f0c02e7;
	public static final int connecting=0x7f0c0346;
	public static final int connections=0x7f0c0b39;
	/**
	 * Names with capitals, such as contactDetailAbout, sort before contact_carrier_message because
	 * uppercase letters come before '_' in character order. Mixed naming styles sit side by side
	 * and work the same way.
	 */
	public static final int contactDetailAbout=0x7f0c09f6;
	public static final int contactDetailCalllog=0x7f0c0c01;
	public static final int contactDetailUpdates=0x7f0c09f7;
	public static final int contactMultiPickerActivityTitle=0x7f0c0c13;
	public static final int contactPickerActivityTitle=0x7f0c09ec;
	public static final int contactSavedErrorToast=0x7f0c0a37;
	public static final int contactSavedToast=0x7f0c0a36;
	public static final int contact_carrier_message=0x7f0c1073;
	public static final int contact_delete_toast=0x7f0c0ca6;
	public static final int contact_detail_calllog_call_note_tips=0x7f0c0961;
	public static final int contact_detail_calllog_call_record_tips=0x7f0c0960;
	public static final int contact_directory_description=0x7f0c0b66;
	public static final int contact_edit_title_edit=0x7f0c0cb1;
	public static final int contact_edit_title_insert=0x7f0c0cb0;
	public static final int contact_edit_title_readonly=0x7f0c0cb2;
	public static final int contact_editor_prompt_multiple_accounts=0x7f0c0bc3;
	public static final int contact_editor_prompt_one_account=0x7f0c0bc2;
	public static final int contact_editor_prompt_zero_accounts=0x7f0c0bc1;
	public static final int contact_is_readOnly=0x7f0c0d19;
	
	public static final int contact_list_loading=0x7f0c0b71;
	public static final int contact_pick_photo=0x7f0c0cb7;
	public static final int contact_read_only=0x7f0c0b40;
	public static final int contact_status_update_attribution=0x7f0c0b5d;
	public static final int contact_status_update_attribution_with_date=0x7f0c0b5e;
	public static final int contact_unfavorite_toast=0x7f0c0ca4;
	public static final int contactinfostr=0x7f0c025b;
	public static final int contactsAllLabel=0x7f0c0a43;
	public static final int contactsFavoritesLabel=0x7f0c0a45;
	public static final int contactsGroupsLabel=0x7f0c0a44;
	public static final int contactsJoinedMessage=0x7f0c0a0f;
	public static final int contactsList=0x7f0c09e5;
	public static final int contacts_unavailable_add_account=0x7f0c0b81;
	public static final int contacts_unavailable_create_contact=0x7f0c0b80;
	public static final int contacts_unavailable_import_contacts=0x7f0c0b82;
        /**
         * The context_menu_* ids span 0x0755 to 0x075f in a single run, from view_mms at 0x0755 to
         * contact at 0x075f. The one exception is add_to_browser_favorite at 0x07fc, which is
         * outside that run.
         */
        public static final int context_menu_add_contact=0x7f0c075d;
        public static final int context_menu_add_to_browser_favorite=0x7f0c07fc;
        public static final int context_menu_browse_web=0x7f0c0758;
        public static final int context_menu_call=0x7f0c0756;
        public static final int context_menu_contact=0x7f0c075f;
        public static final int context_menu_copy=0x7f0c075a;
        public static final int context_menu_copy_notice=0x7f0c075b;
        public static final int context_menu_new_contact=0x7f0c075c;
        public static final int context_menu_send_mail=0x7f0c0759;
        public static final int context_menu_send_sms=0x7f0c0757;
        public static final int context_menu_view_contact=0x7f0c075e;
        public static final int context_menu_view_mms=0x7f0c0755;
	/**
	 * conversation_bottom_delete (0x0169) and conversation_edit_title_middle (0x0165) have far
	 * smaller indexes than conversation itself at 0x0734. Members of the same name family can come
	 * from different regions of the table.
	 */
	public static final int conversation=0x7f0c0734;
	public static final int conversation_bottom_delete=0x7f0c0169;
	public static final int conversation_edit_title_middle=0x7f0c0165;
	public static final int conversation_style=0x7f0c0646;
	public static final int converting_to_mx_picture_message=0x7f0c0829;
	public static final int converting_to_mx_text_message=0x7f0c082a;
	public static final int converting_to_picture_message=0x7f0c068d;
	public static final int converting_to_text_message=0x7f0c068e;
	public static final int copy_message_text=0x7f0c0660;
	public static final int copy_message_text_success=0x7f0c0661;
	public static final int copy_text=0x7f0c0b88;
	public static final int copy_to_sdcard=0x7f0c0716;
	public static final int copy_to_sdcard_fail=0x7f0c0718;
	public static final int copy_to_sdcard_success=0x7f0c0717;
	public static final int copying_system_resources=0x7f0c04e0;
	
	/**
	 * The country_name_* fields follow their two-letter suffixes in order, but the ids jump
	 * around. For example, country_name_ac is 0x0f64 (3940), country_name_ad is 0x0f96 (3990) and
	 * country_name_ae is 0x1004 (4100).
	 */
	public static final int country_name_ac=0x7f0c0f64;
	
	public static final int country_name_ad=0x7f0c0f96;
	public static final int country_name_ae=0x7f0c1004;
	
	public static final int country_name_af=0x7f0c0ff7;
	public static final int country_name_ag=0x7f0c0f2f;
	
	public static final int country_name_ai=0x7f0c0f2e;
	public static final int country_name_al=0x7f0c0f8a;
	public static final int country_name_am=0x7f0c0f94;
	
	public static final int country_name_an=0x7f0c0fcc;
	public static final int country_name_ao=0x7f0c0f61;
	public static final int country_name_ar=0x7f0c0fbe;
	public static final int country_name_as=0x7f0c0f39;
	public static final int country_name_at=0x7f0c0fa7;
	public static final int country_name_au=0x7f0c0fce;
	public static final int country_name_aw=0x7f0c0f7d;
	public static final int country_name_az=0x7f0c100e;
	
	/**
	 * These ids are used one by one through their fields. Because the values are not monotonic, as
	 * in country_name_ba at 0x0f9e followed by country_name_bb at 0x0f2d, code must not loop from
	 * one country id to the next by adding to it.
	 */
	public static final int country_name_ba=0x7f0c0f9e;
	public static final int country_name_bb=0x7f0c0f2d;
	
	public static final int country_name_bd=0x7f0c0ff2;
	public static final int country_name_be=0x7f0c0f82;
	public static final int country_name_bf=0x7f0c0f4f;
	public static final int country_name_bg=0x7f0c0f8e;
	public static final int country_name_bh=0x7f0c1006;
	public static final int country_name_bi=0x7f0c0f6e;
	public static final int country_name_bj=0x7f0c0f52;
	public static final int country_name_bm=0x7f0c0f33;
	public static final int country_name_bn=0x7f0c0fd5;
	public static final int country_name_bo=0x7f0c0fc4;
	public static final int country_name_br=0x7f0c0fbf;
	public static final int country_name_bs=0x7f0c0f2c;
	public static final int country_name_bt=0x7f0c1008;
	public static final int country_name_bw=0x7f0c0f77;
	
	public static final int country_name_by=0x7f0c0f95;
	public static final int country_name_bz=0x7f0c0fb2;
	public static final int country_name_cd=0x7f0c0f60;
	
	public static final int country_name_cf=0x7f0c0f59;
	public static final int country_name_cg=0x7f0c0f5f;
	public static final int country_name_ch=0x7f0c0fa3;
	public static final int country_name_ci=0x7f0c0f4e;
	public static final int country_name_ck=0x7f0c0fde;
	public static final int country_name_cl=0x7f0c0fc0;
	public static final int country_name_cm=0x7f0c0f5a;
	public static final int country_name_cn=0x7f0c0ff1;
	public static final int country_name_co=0x7f0c0fc1;
	public static final int country_name_cr=0x7f0c0fb7;
	public static final int country_name_cu=0x7f0c0fbd;
	public static final int country_name_cv=0x7f0c0f5b;
	public static final int country_name_cy=0x7f0c0f8c;
	public static final int country_name_cz=0x7f0c0fa4;
	public static final int country_name_de=0x7f0c0fb0;
	
	public static final int country_name_dj=0x7f0c0f6a;
	public static final int country_name_dk=0x7f0c0fac;
	public static final int country_name_dm=0x7f0c0f3c;
	
	public static final int country_name_do=0x7f0c0f3f;
	public static final int country_name_dz=0x7f0c0f46;
	public static final int country_name_ec=0x7f0c0fc6;
	public static final int country_name_ee=0x7f0c0f92;
	public static final int country_name_eg=0x7f0c0f44;
	public static final int country_name_er=0x7f0c0f7c;
	public static final int country_name_es=0x7f0c0f84;
	public static final int country_name_et=0x7f0c0f68;
	public static final int country_name_fi=0x7f0c0f8d;
	public static final int country_name_fj=0x7f0c0fdb;
	public static final int country_name_fk=0x7f0c0fb1;
	public static final int country_name_fm=0x7f0c0fe6;
	public static final int country_name_fo=0x7f0c0f7e;
	public static final int country_name_fr=0x7f0c0f83;
	public static final int country_name_ga=0x7f0c0f5e;
	
	public static final int country_name_gd=0x7f0c0f34;
	public static final int country_name_ge=0x7f0c100f;
	public static final int country_name_gf=0x7f0c0fc7;
	public static final int country_name_gg=0x7f0c0fa8;
	public static final int country_name_gh=0x7f0c0f56;
	public static final int country_name_gi=0x7f0c0f85;
	public static final int country_name_gl=0x7f0c0f7f;
	public static final int country_name_gm=0x7f0c0f49;
	public static final int country_name_gn=0x7f0c0f4d;
	/**
	 * country_name_gp_bl_mf is one constant with one id, 0x0fc3, despite its compound suffix. A
	 * lookup returns a single string for it.
	 */
	public static final int country_name_gp_bl_mf=0x7f0c0fc3;
	public static final int country_name_gq=0x7f0c0f5d;
	public static final int country_name_gr=0x7f0c0f80;
	public static final int country_name_gt=0x7f0c0fb3;
	public static final int country_name_gu=0x7f0c0f38;
	public static final int country_name_gw=0x7f0c0f62;
	public static final int country_name_gy=0x7f0c0fc5;
	public static final int country_name_hk=0x7f0c0fed;
	public static final int country_name_hn=0x7f0c0fb5;
	public static final int country_name_hr=0x7f0c0f9c;
	public static final int country_name_ht=0x7f0c0fba;
	public static final int country_name_hu=0x7f0c0f8f;
	public static final int country_name_id=0x7f0c0fcf;
	public static final int country_name_ie=0x7f0c0f88;
	public static final int country_name_il=0x7f0c1005;
	
	public static final int country_name_im=0x7f0c0faa;
	public static final int country_name_in=0x7f0c0ff5;
	public static final int country_name_io=0x7f0c0f63;
	public static final int country_name_iq=0x7f0c0ffe;
	public static final int country_name_ir=0x7f0c100b;
	public static final int country_name_is=0x7f0c0f89;
	public static final int country_name_it=0x7f0c0fa1;
	
	public static final int country_name_je=0x7f0c0fa9;
	public static final int country_name_jm=0x7f0c0f42;
	public static final int country_name_jo=0x7f0c0ffc;
	public static final int country_name_jp=0x7f0c0fe9;
	public static final int country_name_ke=0x7f0c0f6b;
	public static final int country_name_kg=0x7f0c1010;
	public static final int country_name_kh=0x7f0c0fef;
	public static final int country_name_ki=0x7f0c0fe1;
	public static final int country_name_km=0x7f0c0f79;
	public static final int country_name_kn=0x7f0c0f41;
	public static final int country_name_kp=0x7f0c0fec;
	public static final int country_name_kr=0x7f0c0fea;
	public static final int country_name_kw=0x7f0c0fff;
	public static final int country_name_ky=0x7f0c0f32;
	/**
	 * country_name_la is the last field, at 0x0ff0 (4080). It is not the highest id:
	 * country_name_kg at 0x1010 is larger. So the final field does not mark the top of the range.
	 */
	public static final int country_name_la=0x7f0c0ff0;
	
}
