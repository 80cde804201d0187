/*
 * Holds a flat table of named int constants. Each field is a public static final int set from a
 * literal, so each is a compile-time constant that the Java compiler copies into any class that
 * reads it. The class declares no methods and no instance state, computes nothing at run time and
 * needs no particular order of access. Related names often hold nearby values, but each value is
 * its own literal, so callers should refer to entries by name rather than work one value out from
 * another.
 */
package com.miui.selterix;

/**
 * Being final, the class cannot be subclassed. With no declared constructor, the compiler supplies
 * a public no-argument one, but an instance would hold nothing because every field is static. The
 * order of fields in the source has no effect on any value, and Java names are case-sensitive, so
 * names differing only in style are separate fields.
 */
public final class R$string
{
	  /**
	   * The recentCalls_ values do not follow the names' alphabetical order. For example, empty is
	   * 2131495504 while removeFromRecentList is 2131495500, so sorting by value does not give the
	   * source order. Because these are constant variables, code compiled against an old value
	   * keeps that old value until it is recompiled.
	   */
	  public static final int recentCalls_editNumberBeforeCall = 2131495498;
	  public static final int recentCalls_empty = 2131495504;
	  public static final int recentCalls_removeFromRecentList = 2131495500;
	  public static final int recentCalls_shareVoicemail = 2131495503;
	  public static final int recentCalls_trashVoicemail = 2131495502;
	  public static final int recent_contacts_label = 2131495943;
	  public static final int recent_number = 2131496079;
	  public static final int recent_task_title = 2131494287;
	  public static final int recent_updates = 2131495740;
	  /**
	   * The recharge_ entries fall into separate value ranges. Most lie between 2131495293
	   * (input_phone_title) and 2131495319 (unknown_number). The payment-method, denomination,
	   * hint and other entries lie between 2131496352 and 2131496371. Notification, record and
	   * record_empty sit higher still, at 2131496428, 2131496433 and 2131496438.
	   */
	  public static final int recharge_actual_price = 2131495312;
	  /**
	   * In each payment-method pair the summary is one above its title: alipay is 2131496354 and
	   * 2131496355. Prepaid (2131496352/353), tenpay (356/357), pcpay (358/359) and voucher
	   * (360/361) follow the same step. Nothing in this class relies on that spacing, so look up
	   * each value by name.
	   */
	  public static final int recharge_alipay_summary = 2131496355;
	  public static final int recharge_alipay_title = 2131496354;
	  public static final int recharge_charge_range = 2131495295;
	  public static final int recharge_charge_value = 2131495296;
	  public static final int recharge_denomination = 2131496368;
	  public static final int recharge_hint = 2131496362;
	  public static final int recharge_history = 2131495316;
	  public static final int recharge_history_empty = 2131495317;
	  public static final int recharge_input_phone_title = 2131495293;
	  public static final int recharge_my_phone_number = 2131495318;
	  public static final int recharge_notification = 2131496428;
	  public static final int recharge_order_actual_price = 2131495314;
	  public static final int recharge_order_id = 2131495310;
	  public static final int recharge_order_original_price = 2131495313;
	  public static final int recharge_order_pay = 2131495315;
	  public static final int recharge_other = 2131496371;
	  public static final int recharge_pay = 2131495297;
	  public static final int recharge_pay_hint = 2131495298;
	  public static final int recharge_pay_hint_license = 2131495300;
	  /**
	   * Going by value, the payment-result entries run from 2131495302 to 2131495306: ok title, ok
	   * summary, failed title, failed summary, then progress summary. The source lists them
	   * alphabetically instead, so failed appears before ok.
	   */
	  public static final int recharge_payment_result_failed_summary = 2131495305;
	  public static final int recharge_payment_result_failed_title = 2131495304;
	  public static final int recharge_payment_result_ok_summary = 2131495303;
	  public static final int recharge_payment_result_ok_title = 2131495302;
	  public static final int recharge_payment_result_progress_summary = 2131495306;
	  public static final int recharge_pcpay_summary = 2131496359;
	  public static final int recharge_pcpay_title = 2131496358;
	  public static final int recharge_phone_number_error = 2131495307;
	  public static final int recharge_prepaid_summary = 2131496353;
	  public static final int recharge_prepaid_title = 2131496352;
	  public static final int recharge_record = 2131496433;
	  public static final int recharge_record_empty = 2131496438;
	  public static final int recharge_select_money_title = 2131495294;
	  public static final int recharge_status_description = 2131495311;
	  public static final int recharge_tenpay_summary = 2131496357;
	  public static final int recharge_tenpay_title = 2131496356;
	  public static final int recharge_title = 2131495301;
	  public static final int recharge_unknown_number = 2131495319;
	  /**
	   * user_confirm_title is 2131495308 and user_confirm_summary is 2131495309, again one apart.
	   * They sit between phone_number_error at 2131495307 and order_id at 2131495310.
	   */
	  public static final int recharge_user_confirm_summary = 2131495309;
	  public static final int recharge_user_confirm_title = 2131495308;
	  public static final int recharge_voucher_summary = 2131496361;
	  public static final int recharge_voucher_title = 2131496360;
	  public static final int recipient_editor_count_format = 2131494722;
	  public static final int recipient_label = 2131494639;
	  /**
	   * The four recommend_ entries use 2131494243 to 2131494246. Install (2131494244) falls
	   * between download (2131494243) and downloading (2131494245), so the value order differs
	   * from the source order shown here.
	   */
	  public static final int recommend_download = 2131494243;
	  public static final int recommend_downloading = 2131494245;
	  public static final int recommend_install = 2131494244;
	  public static final int recommend_installed = 2131494246;
	  /**
	   * The 28 recommended_apps_title_ fields together cover each integer from 2131494179 to
	   * 2131494206 exactly once; for example, the _market entry is 2131494180. A table indexed by
	   * value minus 2131494179 would therefore have 28 slots, all filled. The slot order follows
	   * the values, not the names.
	   */
	  public static final int recommended_apps_title_AnZhi = 2131494183;
	  public static final int recommended_apps_title_BaiduMusic = 2131494190;
	  public static final int recommended_apps_title_BaiduSearch = 2131494189;
	  public static final int recommended_apps_title_CoolWallpaper = 2131494200;
	  public static final int recommended_apps_title_DianPingTuan = 2131494191;
	  public static final int recommended_apps_title_DkReader = 2131494181;
	  public static final int recommended_apps_title_DuoKanFiction = 2131494206;
	  public static final int recommended_apps_title_GameCenter = 2131494186;
	  public static final int recommended_apps_title_GuanJia = 2131494184;
	  public static final int recommended_apps_title_HiApkMarket = 2131494199;
	  public static final int recommended_apps_title_JinRiBanJia = 2131494201;
	  public static final int recommended_apps_title_LeSafeCenter = 2131494198;
	  public static final int recommended_apps_title_MiShop = 2131494187;
	  public static final int recommended_apps_title_MiTalk = 2131494179;
	  public static final int recommended_apps_title_NewsArticle = 2131494202;
	  public static final int recommended_apps_title_PPTV = 2131494204;
	  public static final int recommended_apps_title_QQBrowser = 2131494197;
	  public static final int recommended_apps_title_Qunar = 2131494192;
	  public static final int recommended_apps_title_SgHaoMaTong = 2131494195;
	  public static final int recommended_apps_title_ShouJiZhuShou = 2131494205;
	  public static final int recommended_apps_title_SnapPea = 2131494182;
	  public static final int recommended_apps_title_SohuNews = 2131494193;
	  public static final int recommended_apps_title_StormSmart = 2131494194;
	  public static final int recommended_apps_title_Suning = 2131494203;
	  public static final int recommended_apps_title_SuperMarket = 2131494188;
	  public static final int recommended_apps_title_TencentNews = 2131494196;
	  public static final int recommended_apps_title_YingYongBao = 2131494185;
	  public static final int recommended_apps_title_market = 2131494180;
	  public static final int recording_failed = 2131495105;
	  /**
	   * The two redirect_calls_to_vm_ entries are adjacent: the confirm message is 2131495443 and
	   * the confirm text is 2131495444.
	   */
	  public static final int redirect_calls_to_vm_confirm_message = 2131495443;
	  public static final int redirect_calls_to_vm_confirm_text = 2131495444;
	  public static final int refill_now = 2131494951;
	  /**
	   * refresh (2131494726) and refresh_failed (2131494727) are adjacent, but refreshing is far
	   * lower at 2131494482. A shared prefix therefore says nothing about how close two values
	   * are.
	   */
	  public static final int refresh = 2131494726;
	  public static final int refresh_failed = 2131494727;
	  public static final int refreshing = 2131494482;
	  /**
	   * reg_type_phone is 2131496468, one below reg_type_email at 2131496469. reging, reg_success
	   * and reg_success_summary hold the consecutive values 2131496534, 2131496535 and 2131496536.
	   * reg_by_email_failure (2131496502) and reg_failed (2131496504) lie between these groups.
	   */
	  public static final int reg_by_email_failure = 2131496502;
	  public static final int reg_failed = 2131496504;
	  public static final int reg_success = 2131496535;
	  public static final int reg_success_summary = 2131496536;
	  public static final int reg_type_email = 2131496469;
	  public static final int reg_type_phone = 2131496468;
	  public static final int reging = 2131496534;
	  /**
	   * relationLabelsGroup (2131495644) and ringLabelsGroup (2131496077) use camel case, while
	   * most names here use underscores. Both styles are plain Java identifiers and are read the
	   * same way.
	   */
	  public static final int relationLabelsGroup = 2131495644;
	  public static final int release_cancel = 2131495099;
	  public static final int relogin = 2131496576;
	  /**
	   * remind_user_suspect_number_title is 2131495351 and its message is 2131495352.
	   * remind_another_time (2131495353) and remind_user_confirm (2131495354) follow directly. The
	   * two remind_btn_ entries are far higher, at 2131495973 and 2131495974.
	   */
	  public static final int remind_another_time = 2131495353;
	  public static final int remind_btn_ignore = 2131495974;
	  public static final int remind_btn_sync_now = 2131495973;
	  public static final int remind_user_confirm = 2131495354;
	  public static final int remind_user_suspect_number_message = 2131495352;
	  public static final int remind_user_suspect_number_title = 2131495351;
	  /**
	   * remove_slide, remove_text, remove_picture, remove_music, remove_video, replace and remove
	   * all lie between 2131494501 and 2131494517. They rise in that order, so remove (2131494517)
	   * is the highest of the group even though it is listed first.
	   */
	  public static final int remove = 2131494517;
	  public static final int removePhoto = 2131495468;
	  public static final int remove_account_notice = 2131496520;
	  public static final int remove_blacklist = 2131495939;
	  public static final int remove_confirm = 2131496574;
	  public static final int remove_download = 2131493176;
	  public static final int remove_duplicate = 2131496017;
	  public static final int remove_miui = 2131496305;
	  public static final int remove_music = 2131494510;
	  public static final int remove_picture = 2131494508;
	  public static final int remove_slide = 2131494501;
	  public static final int remove_text = 2131494506;
	  public static final int remove_unactivated_account_notice = 2131496573;
	  public static final int remove_video = 2131494512;
	  public static final int removing_account = 2131496579;
	  public static final int replace = 2131494516;
	  public static final int replace_image = 2131494552;
	  public static final int report_miui = 2131493460;
	  public static final int resent_message = 2131494737;
	  public static final int resize_image_error_information = 2131494528;
	  public static final int resolution_not_support = 2131493525;
	  /**
	   * Six of the resource_account_ values sit at 2131493901 to 2131493903 or 2131493955 to
	   * 2131493958. login_before_action (2131493924) sits apart from both.
	   */
	  public static final int resource_account_abnormal_state = 2131493958;
	  public static final int resource_account_cancel = 2131493902;
	  public static final int resource_account_current = 2131493903;
	  public static final int resource_account_fail_to_add = 2131493957;
	  public static final int resource_account_login = 2131493901;
	  public static final int resource_account_login_before_action = 2131493924;
	  public static final int resource_account_login_title = 2131493956;
	  public static final int resource_account_switch = 2131493955;
	  public static final int resource_alarm_default = 2131493630;
	  public static final int resource_apply = 2131493650;
	  public static final int resource_apply_trial = 2131493942;
	  public static final int resource_buy = 2131493653;
	  public static final int resource_can_not_selected = 2131493688;
	  public static final int resource_category = 2131493721;
	  /**
	   * The star-rating values fall as the star count rises: one star is 2131493860 and five stars
	   * is 2131493856. A star count n maps to 2131493861 minus n; for example, n = 3 gives
	   * 2131493858, which matches resource_comment_3_star. Adding n to the one-star value would
	   * land on the wrong fields.
	   */
	  public static final int resource_comment_1_star = 2131493860;
	  public static final int resource_comment_2_star = 2131493859;
	  public static final int resource_comment_3_star = 2131493858;
	  public static final int resource_comment_4_star = 2131493857;
	  public static final int resource_comment_5_star = 2131493856;
	  /**
	   * The 32 resource_comment_ fields together fill each integer from 2131493831 (no_comment) to
	   * 2131493862 (entry_tips) exactly once. This includes the five star entries above.
	   */
	  public static final int resource_comment_account_need_activitied = 2131493849;
	  public static final int resource_comment_all_comments = 2131493850;
	  public static final int resource_comment_average_score = 2131493853;
	  public static final int resource_comment_bad_comments = 2131493852;
	  public static final int resource_comment_count = 2131493847;
	  public static final int resource_comment_description = 2131493846;
	  public static final int resource_comment_edit_comment = 2131493842;
	  public static final int resource_comment_edit_comment_waiting = 2131493843;
	  public static final int resource_comment_edit_text_default = 2131493844;
	  public static final int resource_comment_edit_title = 2131493841;
	  public static final int resource_comment_entry_tips = 2131493862;
	  public static final int resource_comment_good_comments = 2131493851;
	  public static final int resource_comment_invalid = 2131493838;
	  public static final int resource_comment_name_default = 2131493848;
	  public static final int resource_comment_no_average_score = 2131493855;
	  public static final int resource_comment_no_comment = 2131493831;
	  public static final int resource_comment_publish = 2131493845;
	  public static final int resource_comment_rate = 2131493861;
	  public static final int resource_comment_score_count = 2131493854;
	  public static final int resource_comment_sending = 2131493832;
	  public static final int resource_comment_upload_failed = 2131493833;
	  public static final int resource_comment_upload_not_bought = 2131493837;
	  public static final int resource_comment_upload_not_logined = 2131493836;
	  public static final int resource_comment_upload_success = 2131493834;
	  /**
	   * upload_data_invalid is listed after upload_success in the source, but its value 2131493835
	   * lies between upload_success (2131493834) and upload_not_logined (2131493836).
	   */
	  public static final int resource_comment_upload_data_invalid = 2131493835;
	  public static final int resource_comment_version_name = 2131493839;
	  public static final int resource_comment_title = 2131493840;
	  public static final int resource_default = 2131493627;
	  public static final int resource_default_name = 2131493668;
	  public static final int resource_delete = 2131493977;
	  public static final int resource_delete_all = 2131493687;
	  public static final int resource_delete_confirm = 2131493666;
	  /**
	   * The delta-update entries are consecutive: successful is 2131493965, failed is 2131493966
	   * and total is 2131493967.
	   */
	  public static final int resource_delta_update_failed = 2131493966;
	  public static final int resource_delta_update_successful = 2131493965;
	  public static final int resource_delta_update_total = 2131493967;
	  public static final int resource_detail = 2131493669;
	  public static final int resource_detail_comment_title = 2131493971;
	  public static final int resource_detail_jump_to_online_title = 2131493974;
	  public static final int resource_detail_jump_to_same_author_title = 2131493975;
	  public static final int resource_detail_recommend_desiner_other_themes = 2131493972;
	  public static final int resource_detail_recommend_desiner_themes = 2131493976;
	  public static final int resource_detail_recommend_other_themes = 2131493973;
	  public static final int resource_detail_update_log_title = 2131493970;
	  public static final int resource_detail_window_title = 2131493969;
	  public static final int resource_download = 2131493648;
	  public static final int resource_download_trial = 2131493941;
	  public static final int resource_downloaded_title = 2131493690;
	  public static final int resource_downloading = 2131493649;
	  /**
	   * The 18 resource_exchange_ fields fill 2131493906 to 2131493923 with no repeats. They start
	   * at resource_exchange itself and end at purchase_unkown_error. The misspelled name must be
	   * used exactly as declared, because Java resolves fields by exact name.
	   */
	  public static final int resource_exchange = 2131493906;
	  public static final int resource_exchange_confirm = 2131493907;
	  public static final int resource_exchange_empty_format = 2131493912;
	  public static final int resource_exchange_has_bought = 2131493918;
	  public static final int resource_exchange_has_expired = 2131493916;
	  public static final int resource_exchange_has_used = 2131493915;
	  public static final int resource_exchange_hint = 2131493908;
	  public static final int resource_exchange_purchase_unkown_error = 2131493923;
	  public static final int resource_exchange_share_code_content = 2131493922;
	  public static final int resource_exchange_share_code_dlg_content = 2131493921;
	  public static final int resource_exchange_share_code_dlg_title = 2131493920;
	  public static final int resource_exchange_success = 2131493919;
	  public static final int resource_exchange_unavailable = 2131493917;
	  public static final int resource_exchange_universal_finish = 2131493911;
	  public static final int resource_exchange_universal_goon = 2131493910;
	  public static final int resource_exchange_window_title = 2131493909;
	  public static final int resource_exchange_wrong_format_by_local = 2131493913;
	  public static final int resource_exchange_wrong_format_by_server = 2131493914;
	  public static final int resource_expand_full_text = 2131493978;
	  public static final int resource_fail_to_show = 2131493783;
	  /**
	   * The six get_auth entries fill 2131493693 to 2131493698 in value order: get_auth, checking,
	   * retrieving, missing, exceed_max_limit_title, exceed_max_limit_tips.
	   */
	  public static final int resource_get_auth = 2131493693;
	  public static final int resource_get_auth_checking = 2131493694;
	  public static final int resource_get_auth_exceed_max_limit_tips = 2131493698;
	  public static final int resource_get_auth_exceed_max_limit_title = 2131493697;
	  public static final int resource_get_auth_missing = 2131493696;
	  public static final int resource_get_auth_retrieving = 2131493695;
	  public static final int resource_hint = 2131493928;
	  public static final int resource_import_failed = 2131493964;
	  public static final int resource_import_successful = 2131493963;
	  public static final int resource_importing = 2131493654;
	  public static final int resource_list_title = 2131493865;
	  public static final int resource_local = 2131493645;
	  public static final int resource_menu_refresh = 2131493925;
	  public static final int resource_mute = 2131493626;
	  public static final int resource_my = 2131493722;
	  public static final int resource_no_result = 2131493692;
	  public static final int resource_none = 2131493510;
	  public static final int resource_notification_default = 2131493629;
	  public static final int resource_on_trial = 2131493943;
	  public static final int resource_online = 2131493646;
	  /**
	   * The resource_pack_ values rise as price_info (2131493949), discount_info (2131493950),
	   * confirm (2131493951), warning (2131493952). This differs from the alphabetical order in
	   * the source.
	   */
	  public static final int resource_pack_confirm = 2131493951;
	  public static final int resource_pack_discount_info = 2131493950;
	  public static final int resource_pack_price_info = 2131493949;
	  public static final int resource_pack_warning = 2131493952;
	  public static final int resource_present = 2131493940;
	  public static final int resource_preview = 2131493797;
	  /**
	   * By value, the price entries run free (2131493619), unit (2131493620), format (2131493621),
	   * the reverse of how they are listed.
	   */
	  public static final int resource_price_format = 2131493621;
	  public static final int resource_price_free = 2131493619;
	  public static final int resource_price_unit = 2131493620;
	  /**
	   * getting_order (2131493959), waiting_payment (2131493960) and verifying_payment
	   * (2131493961) are consecutive. The source order places waiting after verifying.
	   */
	  public static final int resource_purchase_getting_order = 2131493959;
	  public static final int resource_purchase_verifying_payment = 2131493961;
	  public static final int resource_purchase_waiting_payment = 2131493960;
	  /**
	   * The ranking values are consecutive: ranking is 2131493718, then free is 2131493719 and
	   * purchase is 2131493720.
	   */
	  public static final int resource_ranking = 2131493718;
	  public static final int resource_ranking_free = 2131493719;
	  public static final int resource_ranking_purchase = 2131493720;
	  public static final int resource_ringtone_default = 2131493628;
	  public static final int resource_ringtone_playing_error = 2131493968;
	  public static final int resource_ringtone_volume_mute = 2131493937;
	  public static final int resource_see_more = 2131493691;
	  public static final int resource_select = 2131493652;
	  public static final int resource_selected = 2131493717;
	  public static final int resource_selected_number = 2131493686;
	  public static final int resource_server_alert_dialog_title = 2131493954;
	  public static final int resource_server_out_of_service = 2131493699;
	  public static final int resource_share_subject = 2131493980;
	  public static final int resource_share_text = 2131493981;
	  public static final int resource_share_title = 2131493979;
	  public static final int resource_switch_account = 2131493700;
	  public static final int resource_system_title = 2131493689;
	  public static final int resource_tip_select_ringtone = 2131493869;
	  public static final int resource_title = 2131493647;
	  public static final int resource_title_select_ringtone = 2131493868;
	  public static final int resource_transparent_wallpaper = 2131493625;
	  /**
	   * The trial entries run from download_trial at 2131493941 through apply_trial, on_trial and
	   * trial_time up to trial_end_purchase at 2131493948. The end-of-trial title, message,
	   * restore and purchase values rise in that order from 2131493945.
	   */
	  public static final int resource_trial_end_message = 2131493946;
	  public static final int resource_trial_end_purchase = 2131493948;
	  public static final int resource_trial_end_restore = 2131493947;
	  public static final int resource_trial_end_title = 2131493945;
	  public static final int resource_trial_time = 2131493944;
	  public static final int resource_unable_to_access = 2131493953;
	  public static final int resource_unknow_error = 2131493926;
	  public static final int resource_update = 2131493651;
	  public static final int resource_user_know = 2131493927;
	  public static final int resource_waiting_download = 2131493962;
	  public static final int resourcebrowser_lable = 2131493622;
	  public static final int restart_download = 2131493195;
	  public static final int restoreSync = 2131496624;
	  /**
	   * restore_all_button_msg (2131494909), restore_blocked_message (2131494911) and
	   * restore_all_blocked_message (2131494913) step by two. restored_to_phone_memory
	   * (2131494901) and restore_to_phone_memory_failed (2131494902) sit just below them.
	   */
	  public static final int restore_all_blocked_message = 2131494913;
	  public static final int restore_all_button_msg = 2131494909;
	  public static final int restore_blocked_message = 2131494911;
	  public static final int restore_layout_data_failed = 2131494077;
	  public static final int restore_layout_data_successed = 2131494076;
	  public static final int restore_nickname = 2131496070;
	  public static final int restore_to_phone_memory_failed = 2131494902;
	  public static final int restored_to_phone_memory = 2131494901;
	  public static final int resume_download = 2131493194;
	  public static final int ret_sign = 2131496189;
	  public static final int retrocession_day = 2131496742;
	  public static final int retry_after_network_available = 2131493216;
	  public static final int retry_download = 2131493180;
	  public static final int returnCall = 2131495539;
	  public static final int return_to_me_message = 2131497090;
	  public static final int reverse_all = 2131493684;
	  public static final int ringLabelsGroup = 2131496077;
	  public static final int ring_volume_title = 2131497235;
	  /**
	   * ringtone_default (2131493617) and ringtone_default_with_actual (2131493618) are adjacent.
	   * ringtone_silent and ringtone_unknown are also adjacent, at 2131493631 and 2131493632, next
	   * to the resource_ default entries around 2131493627 to 2131493630.
	   */
	  public static final int ringtone_default = 2131493617;
	  public static final int ringtone_default_with_actual = 2131493618;
	  public static final int ringtone_for_arrowtext = 2131493884;
	  public static final int ringtone_for_bottom_bar = 2131493876;
	  public static final int ringtone_for_online = 2131493880;
	  public static final int ringtone_silent = 2131493631;
	  public static final int ringtone_unknown = 2131493632;
	  public static final int runningFaceDetection = 2131493516;
	  public static final int safetylegal_activity_unreachable = 2131496721;
	  public static final int save = 2131494698;
	  public static final int save_photo_progress = 2131496116;
	  /**
	   * save_ringtone (2131494681), saved_ringtone (2131494682) and saved_ringtone_fail
	   * (2131494683) are consecutive, though the source separates the first from the other two.
	   */
	  public static final int save_ringtone = 2131494681;
	  public static final int save_screen_shot_failed = 2131494396;
	  public static final int save_to_sim = 2131494479;
	  public static final int save_to_sim_failed = 2131494900;
	  public static final int saved_label = 2131494617;
	  public static final int saved_ringtone = 2131494682;
	  public static final int saved_ringtone_fail = 2131494683;
	  public static final int saved_to_sim = 2131494899;
	  public static final int savingContact = 2131495476;
	  public static final int savingDisplayGroups = 2131495477;
	  public static final int savingImage = 2131493514;
	  public static final int saving_LockScreen_Image = 2131493515;
	  public static final int saving_text = 2131493930;
	  /**
	   * scan (2131495342) and scanning (2131496155) are far apart in value. scan_merge
	   * (2131495978) and scan_duplicate_message (2131495979) are listed after the scanning_
	   * entries, which places them out of alphabetical order without changing any value.
	   */
	  public static final int scan = 2131495342;
	  public static final int scanning = 2131496155;
	  public static final int scanning_sdcard_failed_message = 2131495576;
	  public static final int scanning_sdcard_failed_title = 2131495575;
	  public static final int scan_duplicate_message = 2131495979;
	  public static final int scan_merge = 2131495978;
	  /**
	   * The screen_on_proximity_sensor_ entries are consecutive, running title, summary, hint from
	   * 2131497029 to 2131497031. The screen_button_notification_ pair sits at 2131497037 and
	   * 2131497038.
	   */
	  public static final int screen_button_notification_text = 2131497038;
	  public static final int screen_button_notification_title = 2131497037;
	  public static final int screen_on_proximity_sensor_hint = 2131497031;
	  public static final int screen_on_proximity_sensor_summary = 2131497030;
	  public static final int screen_on_proximity_sensor_title = 2131497029;
	  public static final int screen_timeout_title = 2131497234;
	  /**
	   * searchHint (2131495416) and search_hint (2131494694) are distinct fields with different
	   * values. Reading one in place of the other compiles without complaint but yields a
	   * different constant.
	   */
	  public static final int searchHint = 2131495416;
	  public static final int search_about = 2131497271;
	  /**
	   * The 28 settings-style search_ fields, from search_airplane to search_power_mode, fill each
	   * integer from 2131497245 to 2131497272 exactly once. ring_volume_title (2131497235) and
	   * screen_timeout_title (2131497234) sit just below that range.
	   */
	  public static final int search_accelerometer = 2131497255;
	  public static final int search_access_control = 2131497262;
	  public static final int search_airplane = 2131497245;
	  public static final int search_android_beam = 2131497249;
	  /**
	   * The four search_app_ entries hold 2131494257 to 2131494260. input_pad_exit (2131494259) is
	   * one below input_pad_del (2131494260), the reverse of their order in the source.
	   */
	  public static final int search_app_edit_text = 2131494257;
	  public static final int search_app_edit_text_hint = 2131494258;
	  public static final int search_app_input_pad_del = 2131494260;
	  public static final int search_app_input_pad_exit = 2131494259;
	  public static final int search_battery_indicator = 2131497266;
	  public static final int search_bluetooth = 2131497248;
	  public static final int search_brightness = 2131497252;
	  public static final int search_date_time = 2131497269;
	  public static final int search_empty = 2131494697;
	  public static final int search_for_resource = 2131493889;
	  public static final int search_fri_failed_network = 2131494926;
	  public static final int search_gps = 2131497263;
	  public static final int search_hint = 2131494694;
	  public static final int search_key = 2131497267;
	  public static final int search_label = 2131494693;
	  public static final int search_language = 2131497270;
	  public static final int search_launcher = 2131497254;
	  public static final int search_led = 2131497268;
	  public static final int search_network = 2131497246;
	  public static final int search_power_mode = 2131497272;
	  public static final int search_resource_hint = 2131493890;
	  public static final int search_result = 2131493613;
	  public static final int search_results_searching = 2131495762;
	  public static final int search_ring_volume = 2131497257;
	  public static final int search_ringtone = 2131497258;
	  public static final int search_screen_timeout = 2131497256;
	  public static final int search_setting_description = 2131494696;
	  public static final int search_settings_description = 2131495622;
	  public static final int search_show_more_results = 2131494873;
	  public static final int search_silent = 2131497260;
	  public static final int search_sms_received = 2131497259;
	  public static final int search_status_bar = 2131497264;
	  public static final int search_sync = 2131497265;
	  public static final int search_tether = 2131497251;
	  public static final int search_unlock_set = 2131497261;
	  public static final int search_vpn = 2131497250;
	  public static final int search_wallpaper = 2131497253;
	  public static final int search_wifi = 2131497247;
	  public static final int searching_vcard_message = 2131495574;
	  public static final int secs = 2131494559;
	  /**
	   * The three section_ values are consecutive, but in a different order: err_type is
	   * 2131493481, description is 2131493482 and screenshot is 2131493483.
	   */
	  public static final int section_description = 2131493482;
	  public static final int section_err_type = 2131493481;
	  public static final int section_screenshot = 2131493483;
	  public static final int sdcard_has_not_enough_space = 2131493932;
	  public static final int sdcard_status_changed_dialog_message = 2131493624;
	  public static final int sdcard_status_changed_dialog_title = 2131493623;
	  /**
	   * The four sd_not_available entries fill 2131493679 to 2131493682. use_internal_storage
	   * (2131493680) comes before low_internal_storage (2131493681) by value.
	   */
	  public static final int sd_not_available = 2131493679;
	  public static final int sd_not_available_low_internal_storage = 2131493681;
	  public static final int sd_not_available_saved_to_internal_storage = 2131493682;
	  public static final int sd_not_available_use_internal_storage = 2131493680;
	  /**
	   * search appears after the sd_ entries, yet its value 2131494695 sits between search_hint
	   * (2131494694) and search_setting_description (2131494696). Source position is unrelated to
	   * value.
	   */
	  public static final int search = 2131494695;
	  /**
	   * select (2131496996) and select_all (2131493182) are far apart despite the shared prefix.
	   * select_none (2131495921) falls between them.
	   */
	  public static final int select = 2131496996;
	  public static final int select_all = 2131493182;
	  public static final int select_audio = 2131494677;
	  public static final int select_bottom_text = 2131494648;
	  public static final int select_device = 2131496156;
	  public static final int select_different_media = 2131494523;
	  public static final int select_frame = 2131494130;
	  public static final int select_groups = 2131496249;
	  public static final int select_link_title = 2131494684;
	  public static final int select_local_audio = 2131494889;
	  public static final int select_local_video = 2131494890;
	  public static final int select_new_photo_from_photo_package = 2131496121;
	  public static final int select_none = 2131495921;
	  /**
	   * select_operation_items (2131493206) shares a low value range with the download entries:
	   * remove_download is 2131493176, retry_download 2131493180, select_all 2131493182,
	   * resume_download 2131493194, restart_download 2131493195 and retry_after_network_available
	   * 2131493216.
	   */
	  public static final int select_operation_items = 2131493206;
}
