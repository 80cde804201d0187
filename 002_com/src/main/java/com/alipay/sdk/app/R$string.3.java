/*
 * Maps names to int identifiers for string resources. Each field is a public static final int set
 * to a literal, and so is a compile-time constant. No method or mutable state is declared; code
 * reads a field such as R$string.done and passes the number wherever a string resource id is
 * expected. Because javac copies constant values into each class that reads them, classes compiled
 * before a value edit keep the old number until they are rebuilt. The same constancy lets any
 * field serve as a case label in a switch over an int id.
 */
package com.alipay.sdk.app;

/**
 * String resource identifiers.
 */
public final class R$string {
    /**
     * Fields from here to dlg_retore_ok are ordered by value, not by name. They climb from
     * 2131495127 to 2131495149, which is why dlg_clear_current_sms comes before
     * dlg_clear_current_call even though "call" sorts first.
     */
    public static final int dlg_clear_current_sms = 2131495127;
    public static final int dlg_clear_current_call = 2131495128;
    /**
     * The run has gaps. 2131495129, between dlg_clear_current_call and this field, is not assigned
     * here, nor are 2131495133, 2131495136, 2131495137, 2131495139 to 2131495141 or 2131495144. A
     * number inside the range therefore need not match any constant of this class.
     */
    public static final int dlg_clear_current_ok = 2131495130;
    public static final int dlg_no_block = 2131495131;
    public static final int dlg_no_block_ok = 2131495132;
    public static final int dlg_remove_blacklist = 2131495134;
    public static final int dlg_remove_blacklist_ok = 2131495135;
    /**
     * dlg_delete_vip at 2131495138 is followed by dlg_import_blacklist at 2131495142, a step of
     * four, so neighbouring fields cannot be assumed to differ by one.
     */
    public static final int dlg_delete_vip = 2131495138;
    public static final int dlg_import_blacklist = 2131495142;
    public static final int dlg_import_whitelist = 2131495143;
    public static final int dlg_edit_keyword = 2131495145;
    public static final int dlg_delete_keyword = 2131495146;
    public static final int dlg_keyword_ok = 2131495147;
    /**
     * dlg_retore and dlg_retore_ok at 2131495148 and 2131495149 close the value-ordered run; the
     * next field already follows name order.
     */
    public static final int dlg_retore = 2131495148;
    public static final int dlg_retore_ok = 2131495149;
    /**
     * From this field on, the listing follows the character-code order of the names instead of
     * value order. The four dock_ fields show this: by number the order is dock_phone_name
     * 2131494225, dock_contacts_name 2131494226, dock_mms_name 2131494227 and dock_browser_name
     * 2131494228.
     */
    public static final int dock_browser_name = 2131494228;
    public static final int dock_contacts_name = 2131494226;
    public static final int dock_mms_name = 2131494227;
    public static final int dock_phone_name = 2131494225;
    /**
     * Neighbouring names can hold distant numbers. done is 2131494498 and double_seventh_day on
     * the next line is 2131493381, 1117 lower, so an id must be taken from its own field and never
     * worked out from a neighbour.
     */
    public static final int done = 2131494498;
    public static final int double_seventh_day = 2131493381;
    /**
     * download is 2131494493, and downloading, many lines further down, is 2131494494, the next
     * number; value order and name order diverge throughout the class.
     */
    public static final int download = 2131494493;
    public static final int download_action = 2131494216;
    /**
     * The action and status fields interleave by value. download_action_pause 2131494340,
     * download_status_downloading 2131494341, download_action_waiting 2131494342,
     * download_status_pending 2131494343, download_action_start 2131494344 and
     * download_status_suspended 2131494345 fill six consecutive numbers.
     */
    public static final int download_action_pause = 2131494340;
    public static final int download_action_start = 2131494344;
    public static final int download_action_waiting = 2131494342;
    public static final int download_complete = 2131493215;
    public static final int download_delete_all_running_tasks = 2131494334;
    public static final int download_delete_one_running_task = 2131494339;
    public static final int download_delete_task = 2131494338;
    /**
     * download_queued 2131493159, download_running 2131493160, download_success 2131493161, this
     * field at 2131493162 and download_error_insufficient_space 2131493163 form one unbroken run
     * of five values spread over separate places in this listing.
     */
    public static final int download_error = 2131493162;
    public static final int download_error_insufficient_space = 2131493163;
    public static final int download_failed = 2131493662;
    public static final int download_failed_tips = 2131493663;
    public static final int download_in_process = 2131493214;
    public static final int download_info_count_deleted_tasks = 2131493189;
    public static final int download_info_start_deleted_tasks = 2131493188;
    public static final int download_later = 2131494676;
    /**
     * download_manager_title at 2131493151 is the smallest number in the class; download_title and
     * its two sorted_by variants take the next three, 2131493152 to 2131493154.
     */
    public static final int download_manager_title = 2131493151;
    public static final int download_no_application_title = 2131493175;
    public static final int download_paused = 2131493186;
    public static final int download_pending = 2131493187;
    public static final int download_percent = 2131493255;
    public static final int download_preview_failed = 2131493664;
    public static final int download_queued = 2131493159;
    public static final int download_running = 2131493160;
    public static final int download_share_dialog = 2131493184;
    public static final int download_status_downloading = 2131494341;
    public static final int download_status_pending = 2131494343;
    public static final int download_status_suspended = 2131494345;
    public static final int download_success = 2131493161;
    public static final int download_title = 2131493152;
    public static final int download_title_sorted_by_date = 2131493153;
    public static final int download_title_sorted_by_size = 2131493154;
    public static final int download_unknown_title = 2131493241;
    public static final int download_when_network_connected = 2131493185;
    public static final int downloading = 2131494494;
    public static final int downloading_file_can_not_play = 2131495106;
    public static final int downloading_list_title = 2131494347;
    public static final int downloading_queue_size = 2131494332;
    public static final int downloads_operating = 2131493205;
    public static final int dual_sim_send_mms_secondary_confirm = 2131494952;
    public static final int duplicate_group_name = 2131496103;
    public static final int duration_not_a_number = 2131494557;
    public static final int duration_sec = 2131494553;
    public static final int duration_selector_title = 2131494554;
    public static final int duration_zero = 2131494558;
    /**
     * The three durationformat fields sit at 2131493439 for durationformatshort, 2131493440 for
     * durationformatshort_padding_with_0 and 2131493441 for durationformatlong, so their value
     * order differs from the listed order.
     */
    public static final int durationformatlong = 2131493441;
    public static final int durationformatshort = 2131493439;
    public static final int durationformatshort_padding_with_0 = 2131493440;
    public static final int easter = 2131496747;
    /**
     * edit, editContactDescription and edit_comment are distinct constants. The capitalised names
     * sort ahead of edit_comment because uppercase letters have lower character codes than the
     * underscore.
     */
    public static final int edit = 2131494566;
    public static final int editContactDescription = 2131495410;
    public static final int editGroupDescription = 2131495412;
    public static final int edit_comment = 2131493337;
    public static final int edit_comment_title = 2131493336;
    public static final int edit_contact = 2131495776;
    public static final int edit_contact_card_title = 2131495932;
    public static final int edit_custom_location_title_miui = 2131496238;
    public static final int edit_folder_shortcut_title = 2131494212;
    public static final int edit_folder_title = 2131494036;
    public static final int edit_nickname_for_nocontact = 2131494717;
    public static final int edit_nickname_for_nocontact_by_robot = 2131494718;
    public static final int edit_phrase = 2131494762;
    public static final int edit_sim_info_title = 2131494087;
    public static final int edit_slide_activity = 2131494690;
    public static final int edit_slideshow_activity = 2131494689;
    public static final int edit_text_default = 2131493338;
    public static final int editing_tips = 2131494021;
    /**
     * The two editmode_menu fields are consecutive in reverse of their listing:
     * editmode_menu_share is 2131493217 and editmode_menu_delete is 2131493218.
     */
    public static final int editmode_menu_delete = 2131493218;
    public static final int editmode_menu_share = 2131493217;
    public static final int email = 2131495703;
    public static final int emailLabelsGroup = 2131495461;
    public static final int emailOrphone = 2131493466;
    public static final int email_already_be_used = 2131496500;
    public static final int email_custom = 2131495702;
    public static final int email_home = 2131495698;
    public static final int email_mobile = 2131495699;
    public static final int email_other = 2131495701;
    public static final int email_setting_error = 2131493576;
    public static final int email_subject = 2131493565;
    public static final int email_work = 2131495700;
    /**
     * emergency_call_string at 2131497072 and forget_password_string at 2131497073 are numerically
     * adjacent despite sitting far apart in the listing.
     */
    public static final int emergency_call_string = 2131497072;
    public static final int emergencynumberpermission = 2131496281;
    public static final int emptyGroup = 2131495474;
    public static final int empty_divider_title = 2131495940;
    public static final int enableAll = 2131496625;
    public static final int enable_auto_update = 2131493604;
    public static final int enable_delivery_report = 2131494930;
    public static final int enable_find_device_error = 2131496549;
    public static final int enable_gps = 2131494357;
    public static final int enable_micloud = 2131496594;
    public static final int enable_msg_bubble_prompt = 2131494931;
    public static final int enable_msg_bubble_prompt_summary = 2131494934;
    public static final int enable_msg_sent_prompt = 2131494932;
    public static final int enable_msg_sent_prompt_summary = 2131494935;
    public static final int enable_msg_voice_sent_prompt_summary = 2131494936;
    public static final int enable_notification = 2131494350;
    public static final int enable_notification_city = 2131494352;
    public static final int enable_notification_summary = 2131494351;
    public static final int enable_password_protect = 2131494880;
    public static final int enable_sync = 2131496702;
    public static final int enable_sync_dspt = 2131496701;
    public static final int enable_telocation_title_miui = 2131496240;
    public static final int enable_visible_pattern_title = 2131494881;
    public static final int enable_voice_sent_prompt = 2131494933;
    public static final int enter_contact_name = 2131495822;
    public static final int enter_edit_mode = 2131494791;
    public static final int err_resource_leak = 2131497190;
    public static final int err_type = 2131493469;
    /**
     * The nine err_type fields fill 2131493469 to 2131493477 with no gap. Their value order is
     * err_type, reboot, force_close, network, others, power_consuming, call, suggestion,
     * data_lost.
     */
    public static final int err_type_call = 2131493475;
    public static final int err_type_data_lost = 2131493477;
    public static final int err_type_force_close = 2131493471;
    public static final int err_type_network = 2131493472;
    public static final int err_type_others = 2131493473;
    public static final int err_type_power_consuming = 2131493474;
    public static final int err_type_reboot = 2131493470;
    public static final int err_type_suggestion = 2131493476;
    /**
     * Each error_ title and summary pair here differs by exactly one, with the title lower:
     * error_account_changed_title is 2131496347 and its summary 2131496348, and error_auth_title
     * is 2131496331 and its summary 2131496332. error_expired_summary at 2131496344 has no title
     * field, because its lower neighbour 2131496343 is error_verify_summary.
     */
    public static final int error_account_changed_summary = 2131496348;
    public static final int error_account_changed_title = 2131496347;
    public static final int error_auth_summary = 2131496332;
    public static final int error_auth_title = 2131496331;
    public static final int error_code_label = 2131494625;
    public static final int error_common_summary = 2131496338;
    public static final int error_common_title = 2131496337;
    public static final int error_dup_phone = 2131496509;
    public static final int error_expired_summary = 2131496344;
    /**
     * A separate group of four sits higher: error_title 2131497025, error_unauthorized 2131497026,
     * error_forbidden 2131497027 and error_not_acceptable 2131497028.
     */
    public static final int error_forbidden = 2131497027;
    public static final int error_frozen_summary = 2131496346;
    public static final int error_frozen_title = 2131496345;
    public static final int error_giftcard_summary = 2131496349;
    public static final int error_has_bought_summary = 2131496334;
    public static final int error_has_bought_title = 2131496333;
    public static final int error_illegal_order_summary = 2131496342;
    public static final int error_illegal_order_title = 2131496341;
    /**
     * error_network through error_user_name take 2131496508 to 2131496514, in the order network,
     * dup_phone, server, sim_not_ready, unknown, invalid_dev_id, user_name.
     */
    public static final int error_invalid_dev_id = 2131496513;
    public static final int error_mili_title = 2131496328;
    public static final int error_network = 2131496508;
    public static final int error_network_summary = 2131496330;
    public static final int error_network_title = 2131496329;
    public static final int error_no_sms_service = 2131496501;
    public static final int error_not_acceptable = 2131497028;
    public static final int error_out_of_memory = 2131493520;
    public static final int error_server = 2131496510;
    public static final int error_server_summary = 2131496336;
    public static final int error_server_title = 2131496335;
    public static final int error_sim_not_ready = 2131496511;
    public static final int error_state = 2131494705;
    public static final int error_state_text = 2131494706;
    public static final int error_timed_msg = 2131494814;
    public static final int error_title = 2131497025;
    public static final int error_unauthorized = 2131497026;
    public static final int error_unknown = 2131496512;
    public static final int error_unkown_exception = 2131493519;
    public static final int error_user_id_mismatch_summary = 2131496340;
    public static final int error_user_id_mismatch_title = 2131496339;
    public static final int error_user_name = 2131496514;
    public static final int error_verify_summary = 2131496343;
    public static final int eventLabelsGroup = 2131495643;
    public static final int event_edit_field_hint_text = 2131495771;
    public static final int every_day = 2131496999;
    /**
     * ex_type_sms is 2131494829 and ex_type_mx is 2131494830, one apart, again opposite to the
     * listed order.
     */
    public static final int ex_type_mx = 2131494830;
    public static final int ex_type_sms = 2131494829;
    public static final int exceed_message_size_limitation = 2131494524;
    public static final int expect = 2131493321;
    /**
     * The seven experimental_validate fields occupy 2131497051 to 2131497057, in the value order
     * thanks, warning, the bare experimental_validate, username, password, progress, fail.
     */
    public static final int experimental_validate = 2131497053;
    public static final int experimental_validate_fail = 2131497057;
    public static final int experimental_validate_password = 2131497055;
    public static final int experimental_validate_progress = 2131497056;
    public static final int experimental_validate_thanks = 2131497051;
    public static final int experimental_validate_username = 2131497054;
    public static final int experimental_validate_warning = 2131497052;
    public static final int expire_on = 2131494487;
    public static final int export_failed = 2131493508;
    /**
     * export_sim_contact_finish at 2131495997 is followed by finish_success at 2131495998 and
     * finish_failure at 2131495999, while the dialog message field listed below them sits at
     * 2131495996.
     */
    public static final int export_sim_contact_finish = 2131495997;
    public static final int export_sim_contact_finish_failure = 2131495999;
    public static final int export_sim_contact_finish_success = 2131495998;
    public static final int export_sim_contacts_dialog_message = 2131495996;
    public static final int export_successfully = 2131493507;
    public static final int export_to_sdcard = 2131495569;
    /**
     * export_vcard_description 2131495989, export_to_sim 2131495990, export_to_sim2 2131495991 and
     * export_to_sim_title 2131495992 run consecutively.
     */
    public static final int export_to_sim = 2131495990;
    public static final int export_to_sim2 = 2131495991;
    public static final int export_to_sim_title = 2131495992;
    public static final int export_vcard_description = 2131495989;
    public static final int exporting_contact_failed_message = 2131495604;
    public static final int exporting_contact_failed_title = 2131495603;
    public static final int exporting_contact_list_message = 2131495611;
    public static final int exporting_contact_list_progress = 2131495618;
    public static final int exporting_contact_list_title = 2131495610;
    public static final int exporting_progress_private_message = 2131494883;
    public static final int exporting_vcard_canceled_title = 2131495609;
    public static final int exporting_vcard_finished_title = 2131495608;
    public static final int express_inqiury_select_logistics = 2131495343;
    public static final int express_inquiry = 2131495333;
    public static final int express_inquiry_button_text = 2131495336;
    public static final int express_inquiry_data_owner_prefix = 2131495340;
    public static final int express_inquiry_data_owner_suffix = 2131495341;
    public static final int express_inquiry_delete_warning_multiple = 2131495350;
    public static final int express_inquiry_delete_warning_single = 2131495349;
    public static final int express_inquiry_delivered = 2131495347;
    public static final int express_inquiry_history = 2131495346;
    public static final int express_inquiry_internal_failure = 2131495339;
    public static final int express_inquiry_logistics_indication = 2131495335;
    public static final int express_inquiry_no_history = 2131495348;
    public static final int express_inquiry_no_result = 2131495338;
    public static final int express_inquiry_serial_number_indication = 2131495334;
    public static final int express_inquiry_serial_number_prefix = 2131495337;
    public static final int expresss_inquiry_all_logistics = 2131495345;
    public static final int expresss_inquiry_frequently_used_logistics = 2131495344;
    public static final int external_profile_title = 2131495868;
    /**
     * The fail_reason_ fields fall in two bands, 2131495577 to 2131495585 and 2131495605 to
     * 2131495617, each with gaps; for instance, 2131495581 and 2131495582 are unused in the first
     * band.
     */
    public static final int fail_reason_could_not_initialize_exporter = 2131495612;
    public static final int fail_reason_could_not_open_file = 2131495617;
    public static final int fail_reason_error_occurred_during_export = 2131495613;
    public static final int fail_reason_failed_to_collect_vcard_meta_info = 2131495583;
    public static final int fail_reason_failed_to_read_files = 2131495584;
    public static final int fail_reason_io_error = 2131495577;
    public static final int fail_reason_low_memory_during_import = 2131495578;
    public static final int fail_reason_no_exportable_contact = 2131495605;
    public static final int fail_reason_not_supported = 2131495580;
    public static final int fail_reason_too_long_filename = 2131495607;
    public static final int fail_reason_too_many_vcard = 2131495606;
    public static final int fail_reason_unknown = 2131495585;
    public static final int fail_reason_vcard_parse_error = 2131495579;
    public static final int fail_to_add_account = 2131493863;
    public static final int failed_to_add_media = 2131494526;
    public static final int failed_to_delete_temporary = 2131494032;
    /**
     * failed_to_drop, failed_to_drop_nospace, failed_to_drop_widget_invalid and
     * failed_to_delete_temporary take 2131494029 to 2131494032 in that order.
     */
    public static final int failed_to_drop = 2131494029;
    public static final int failed_to_drop_nospace = 2131494030;
    public static final int failed_to_drop_widget_invalid = 2131494031;
    public static final int failed_to_resize_image = 2131494527;
    public static final int failed_to_send_activate_email = 2131496532;
    public static final int faq_content = 2131493566;
    public static final int faq_notification_text = 2131494299;
    public static final int faq_notification_title = 2131494298;
    public static final int faq_tips = 2131494297;
    public static final int favoritesFrequentCalled = 2131495542;
    public static final int favoritesFrequentContacted = 2131495541;
    public static final int favorites_list_empty = 2131496105;
    public static final int fdn_check_failure = 2131494667;
    public static final int fee = 2131496437;
    public static final int feedback_description_hint = 2131494927;
    public static final int feedback_description_required = 2131494928;
    public static final int feedback_failed = 2131494923;
    public static final int feedback_submit = 2131494929;
    public static final int feedback_success = 2131494924;
    public static final int feedback_title = 2131494925;
    public static final int festival = 2131494710;
    public static final int festival_sms_category_count_format = 2131494724;
    public static final int festival_sms_loading = 2131494725;
    public static final int fetion_prefix = 2131494800;
    public static final int fileSizeSuffix = 2131497277;
    public static final int file_create_time = 2131495095;
    public static final int file_share_message_description = 2131494940;
    public static final int file_size = 2131495096;
    public static final int file_title = 2131495097;
    public static final int file_width_height = 2131495094;
    /**
     * find_device, find_device_stop_noise and find_device_noise_title take 2131495229 to
     * 2131495231. That is far from the other find_device_ fields, which lie between 2131496546 and
     * 2131496559 and between 2131497016 and 2131497020.
     */
    public static final int find_device = 2131495229;
    public static final int find_device_check_phone_error_title = 2131496546;
    public static final int find_device_check_sim = 2131497020;
    public static final int find_device_disabled_notice = 2131496559;
    public static final int find_device_disabled_title = 2131496558;
    public static final int find_device_disabling = 2131496548;
    public static final int find_device_enabling = 2131496547;
    public static final int find_device_error_network = 2131496551;
    public static final int find_device_error_server = 2131496552;
    public static final int find_device_noise_title = 2131495231;
    /**
     * find_device_notice_p1, p2 and p3 are consecutive at 2131496554 to 2131496556, matching their
     * listed order.
     */
    public static final int find_device_notice_p1 = 2131496554;
    public static final int find_device_notice_p2 = 2131496555;
    public static final int find_device_notice_p3 = 2131496556;
    public static final int find_device_sim_change_instructions = 2131497016;
    public static final int find_device_sim_change_instructions_no_network = 2131497017;
    public static final int find_device_stop_noise = 2131495230;
    public static final int find_device_success_title = 2131496553;
    public static final int find_device_turn_off_flight_mode = 2131497019;
    public static final int find_device_turn_off_flight_mode_instructions = 2131497018;
    public static final int find_password_on_web_msg = 2131496575;
    public static final int finish = 2131493334;
    public static final int firewall_setting = 2131496978;
    public static final int first_back_long_press_message = 2131496732;
    public static final int flash_device = 2131493354;
    public static final int flatshow_page_no = 2131494797;
    public static final int fm_record_smaple_prefix_miui = 2131497061;
    public static final int folder_dismiss_message = 2131494207;
    public static final int folder_dismiss_ok = 2131494208;
    public static final int folder_dismiss_title = 2131494209;
    public static final int folder_name = 2131493985;
    public static final int font_for_purchase = 2131493898;
    public static final int fools_day = 2131493389;
    public static final int force_exit_message = 2131496733;
    public static final int forget_password = 2131496453;
    public static final int forget_password_string = 2131497073;
    /**
     * The four format_date fields are consecutive, 2131494420 to 2131494423, in the value order
     * wmd, md, week, trend_md.
     */
    public static final int format_date_md = 2131494421;
    public static final int format_date_trend_md = 2131494423;
    public static final int format_date_week = 2131494422;
    public static final int format_date_wmd = 2131494420;
    public static final int format_time_in_12_hours = 2131496994;
    public static final int forward_from = 2131494896;
    public static final int forward_prefix = 2131494529;
    public static final int foundTooManyContacts = 2131495489;
    public static final int found_old_messages = 2131494856;
    public static final int found_old_messages_title = 2131494855;
    public static final int found_wild_messages = 2131494854;
    public static final int found_wild_messages_title = 2131494853;
    public static final int fourgrid_hint_text = 2131493345;
    public static final int fourgrid_no_notificaiont = 2131493347;
    public static final int fourgrid_notificaiont = 2131493346;
    public static final int frame_load_failed = 2131494133;
    /**
     * The 22 fields from free_wifi_confirm down to free_wufu_phonenum_dialog_tips fill every
     * number from 2131493278 to 2131493299. free_wifi_summary is the lowest and
     * free_wufu_phonenum_dialog_tips the highest.
     */
    public static final int free_wifi_confirm = 2131493295;
    public static final int free_wifi_connect = 2131493285;
    public static final int free_wifi_connect_dialog_summary = 2131493283;
    public static final int free_wifi_connect_dialog_title = 2131493282;
    public static final int free_wifi_connect_fail = 2131493289;
    public static final int free_wifi_connect_fail2 = 2131493290;
    public static final int free_wifi_connect_summary = 2131493280;
    public static final int free_wifi_connect_title = 2131493279;
    public static final int free_wifi_connected = 2131493288;
    public static final int free_wifi_connected_count = 2131493292;
    public static final int free_wifi_connected_time = 2131493294;
    public static final int free_wifi_connecting = 2131493286;
    public static final int free_wifi_loggingin = 2131493287;
    public static final int free_wifi_login_again = 2131493291;
    public static final int free_wifi_manage_summary = 2131493281;
    public static final int free_wifi_phonenum_dialog_hint = 2131493298;
    public static final int free_wifi_phonenum_dialog_summary = 2131493297;
    public static final int free_wifi_phonenum_dialog_title = 2131493296;
    public static final int free_wifi_speed_title = 2131493293;
    public static final int free_wifi_summary = 2131493278;
    public static final int free_wifi_wiwide_provider = 2131493284;
    public static final int free_wufu_phonenum_dialog_tips = 2131493299;
    /**
     * frequency_three_days, frequency_weekly and frequency_none hold 2131495967, 2131495968 and
     * 2131495969.
     */
    public static final int frequency_none = 2131495969;
    public static final int frequency_three_days = 2131495967;
    public static final int frequency_weekly = 2131495968;
    public static final int frequentList = 2131495406;
    public static final int from_account_format = 2131495742;
    public static final int from_label = 2131494612;
    public static final int frozen = 2131496326;
    public static final int full_name = 2131495727;
    public static final int fw_blocked = 2131495109;
    public static final int fw_blocked_count = 2131495110;
    /**
     * The gadget clock and photo fields, with gadget_load_error last, run from 2131494117 to
     * 2131494123. Among the photo fields, gadget_photo_44_label comes first by value at
     * 2131494120.
     */
    public static final int gadget_clock_12_label = 2131494117;
    public static final int gadget_clock_22_label = 2131494118;
    public static final int gadget_clock_24_label = 2131494119;
    public static final int gadget_error_text = 2131494018;
    public static final int gadget_load_error = 2131494123;
    public static final int gadget_photo_22_label = 2131494121;
    public static final int gadget_photo_24_label = 2131494122;
    public static final int gadget_photo_44_label = 2131494120;
    /**
     * The twelve gadget_weather fields cover 2131493705 to 2131493716 without a gap, starting at
     * gadget_weather_loading and ending at gadget_weather_aqi_title.
     */
    public static final int gadget_weather_app_not_installed = 2131493708;
    public static final int gadget_weather_aqi_title = 2131493716;
    public static final int gadget_weather_download_message = 2131493712;
    public static final int gadget_weather_download_start = 2131493713;
    public static final int gadget_weather_download_title = 2131493711;
    public static final int gadget_weather_downloading = 2131493714;
    public static final int gadget_weather_loading = 2131493705;
    public static final int gadget_weather_low_temp = 2131493715;
    public static final int gadget_weather_theme_type = 2131493710;
    public static final int gadget_weather_time_format = 2131493709;
    public static final int gadget_weather_title_14 = 2131493707;
    public static final int gadget_weather_title_24 = 2131493706;
    public static final int gemini_no_sim_indicator = 2131494088;
    public static final int gemini_sim_info_title = 2131494086;
    /**
     * The general_ fields other than general_settings_label take 2131495372 to 2131495380, one
     * number each. general_settings_label, at 2131493526, lies in another range entirely.
     */
    public static final int general_cancel_favorite_ok = 2131495379;
    public static final int general_delete_recent_ok = 2131495380;
    public static final int general_favorite_title = 2131495374;
    public static final int general_menu_delete_recent = 2131495378;
    public static final int general_menu_favorite = 2131495376;
    public static final int general_menu_unfavorite = 2131495377;
    public static final int general_no_yellow_page = 2131495375;
    public static final int general_recent_title = 2131495373;
    public static final int general_settings_label = 2131493526;
    public static final int general_yellow_page_title = 2131495372;
    public static final int generic_no_account_prompt = 2131495871;
    public static final int generic_no_account_prompt_title = 2131495872;
    public static final int get_back_pwd = 2131496506;
    public static final int get_update_error = 2131493326;
    public static final int ghostData_company = 2131495453;
    public static final int ghostData_title = 2131495454;
    /**
     * giftcard_denom_available at 2131496404 through giftcard_empty at 2131496410 form one run,
     * while giftcard_value at 2131496325 and giftcard_record at 2131496434 stand apart.
     */
    public static final int giftcard_acitivity_and_denomination = 2131496408;
    public static final int giftcard_denom = 2131496405;
    public static final int giftcard_denom_available = 2131496404;
    public static final int giftcard_denom_frozen = 2131496406;
    public static final int giftcard_empty = 2131496410;
    public static final int giftcard_expire = 2131496409;
    public static final int giftcard_hint = 2131496407;
    public static final int giftcard_record = 2131496434;
    public static final int giftcard_value = 2131496325;
    /**
     * gigabyteShort at 2131497279 is the largest number in the class, two above fileSizeSuffix at
     * 2131497277. Together with download_manager_title at 2131493151, it bounds the values here
     * within a span of 4128.
     */
    public static final int gigabyteShort = 2131497279;
    public static final int give_up_action = 2131494215;
    /**
     * Nothing here checks for repeated numbers. A new field reusing a taken number would make two
     * names resolve to one resource, and they would collide as duplicate labels in one switch.
     */
    public static final int global_action_privacy_mode_dialog_message = 2131496718;
}
