/*
 * Declares a fixed table of named int constants and nothing else: there are no methods, no mutable
 * state and no order of calls to respect. Each field is public static final with a literal
 * initializer, so Java treats it as a compile-time constant. Any class that reads one gets the
 * number copied into its own bytecode. Editing a value here therefore only reaches callers that
 * are recompiled, and any of these names can serve as a case label in a switch statement.
 */
package com.alipay.sdk.app;

/**
 * Declared final, so no subclass can extend this type or shadow its constants. Every field is
 * static, so callers read a value through the class, as in R$string.menu_call, and need no
 * instance.
 */
public final class R$string {
	/**
	 * This value, 2131494720, sits well away from the lunar_ block that follows it, so the
	 * declaration order here says nothing about numeric order.
	 */
	public static final int me=2131494720;
	/**
	 * The lunar_ names from lunar_calendar (2131493355) to lunar_year (2131493377) cover all 23
	 * consecutive numbers with no gaps. Their declaration order does not follow that numeric run:
	 * lunar_ba is 2131493366, while lunar_zheng, declared near the end of the group, is
	 * 2131493356.
	 */
	public static final int lunar_ba=2131493366;
	public static final int lunar_calendar=2131493355;
	public static final int lunar_chu=2131493374;
	public static final int lunar_chu_shi=2131493371;
	public static final int lunar_er=2131493360;
	public static final int lunar_er_shi=2131493372;
	public static final int lunar_jiu=2131493367;
	public static final int lunar_leap=2131493357;
	public static final int lunar_ling=2131493358;
	public static final int lunar_liu=2131493364;
	public static final int lunar_nian=2131493375;
	public static final int lunar_qi=2131493365;
	public static final int lunar_san=2131493361;
	public static final int lunar_san_shi=2131493373;
	public static final int lunar_shi=2131493368;
	public static final int lunar_shi_er=2131493370;
	public static final int lunar_shi_yi=2131493369;
	public static final int lunar_si=2131493362;
	public static final int lunar_wu=2131493363;
	public static final int lunar_year=2131493377;
	public static final int lunar_yi=2131493359;
	public static final int lunar_yue=2131493376;
	public static final int lunar_zheng=2131493356;
	/**
	 * Despite the shared prefix, this constant is 2131496047, far outside the 2131493355 to
	 * 2131493377 run used by the other lunar_ names, so a range check over that run would not
	 * match it.
	 */
	public static final int lunarBirthdayLabelsGroup=2131496047;
	/**
	 * make primary item menu item
	 */
	public static final int make_primary=2131495628;
	/**
	 * The four map_ values run consecutively from map_home (2131495704) through map_work (705) and
	 * map_other (706) to map_custom (707). Their declaration order here is custom, home, other,
	 * work, which is not that numeric order.
	 */
	public static final int map_custom=2131495707;
	public static final int map_home=2131495704;
	public static final int map_other=2131495706;
	public static final int map_work=2131495705;
	/**
	 * The two dialog title constants differ by one: the plain title is 2131495274 and the custom
	 * one is 2131495275. The next value, mark_title_null_hint, is 2131495277, skipping one number.
	 */
	public static final int mark_number_custom_dialog_maintitle=2131495275;
	public static final int mark_number_dialog_maintitle=2131495274;
	public static final int mark_title_null_hint=2131495277;
	/**
	 * marked_by_user (2131495123) is one below marked_by_others (2131495124), which is the reverse
	 * of the order in which they are declared.
	 */
	public static final int marked_by_others=2131495124;
	public static final int marked_by_user=2131495123;
	/**
	 * The market_ constants below use values from 2131492893 (market_permission_risky_money) up to
	 * 2131493150 (market_diagnostics_data_upload_failed). That span holds 258 numbers, but fewer
	 * market_ names are declared, so not every number in it is used here.
	 */
	public static final int market_account_not_activated=2131492926;
	public static final int market_activate_now=2131493130;
	public static final int market_all_comments=2131492983;
	public static final int market_already_bottom=2131493082;
	public static final int market_app_comments=2131492977;
	public static final int market_app_comments_footer=2131492992;
	public static final int market_app_comments_title=2131492975;
	public static final int market_app_name=2131492897;
	public static final int market_bad_comments=2131492985;
	/**
	 * The three size-unit names take three consecutive values: bytes 2131493020, kilobytes
	 * 2131493021 and megabytes 2131493022. They are declared far apart, at market_bytes_unit,
	 * market_kilobytes_unit and market_megabytes_unit.
	 */
	public static final int market_bytes_unit=2131493020;
	public static final int market_button_refresh=2131493071;
	public static final int market_button_search=2131493072;
	public static final int market_cancel=2131493011;
	public static final int market_category_recommend_tag=2131492902;
	public static final int market_category_tag=2131492900;
	public static final int market_clear_cache_message=2131492957;
	public static final int market_clear_cache_succeed=2131492958;
	public static final int market_clear_search_record_message=2131492955;
	/**
	 * Across the five star-rating names, each value equals 2131492992 minus the star count. For
	 * example, 1 star gives 2131492991, 3 stars gives 2131492989 and 5 stars gives 2131492987, so
	 * the values fall as the star count rises.
	 */
	public static final int market_comment_1_star=2131492991;
	public static final int market_comment_2_star=2131492990;
	public static final int market_comment_3_star=2131492989;
	public static final int market_comment_4_star=2131492988;
	public static final int market_comment_5_star=2131492987;
	public static final int market_comment_average_score=2131492986;
	public static final int market_comment_cannot_comment=2131492993;
	public static final int market_comment_description=2131492981;
	public static final int market_comment_invalid=2131492973;
	public static final int market_comment_name_default=2131492982;
	public static final int market_comment_publish=2131492980;
	public static final int market_comment_sending=2131492963;
	public static final int market_comment_total_count=2131492996;
	public static final int market_comment_upload_account_need_activitied=2131492971;
	public static final int market_comment_upload_account_not_activitied=2131492972;
	public static final int market_comment_upload_data_invalid=2131492966;
	public static final int market_comment_upload_failed=2131492964;
	public static final int market_comment_upload_hint=2131492995;
	public static final int market_comment_upload_login_cancel=2131492970;
	public static final int market_comment_upload_login_ok=2131492969;
	public static final int market_comment_upload_need_login=2131492968;
	public static final int market_comment_upload_not_logined=2131492967;
	public static final int market_comment_upload_success=2131492965;
	public static final int market_comment_version_name=2131492974;
	public static final int market_connect_fail=2131493043;
	public static final int market_connect_no_enough_space=2131493041;
	public static final int market_connect_no_enough_space_message=2131493042;
	public static final int market_connect_no_fit_fail=2131493044;
	public static final int market_connecting=2131493017;
	public static final int market_data_save_mode_tip=2131492918;
	public static final int market_delta_update=2131493006;
	public static final int market_description_info=2131493005;
	public static final int market_developer_button=2131492998;
	/**
	 * The three diagnostics button names follow one after another: start is 2131493145, processing
	 * is 2131493146 and upload is 2131493147. The declaration order (processing, start, upload)
	 * does not match that numeric order.
	 */
	public static final int market_diagnostics_btn_processing=2131493146;
	public static final int market_diagnostics_btn_start=2131493145;
	public static final int market_diagnostics_btn_upload=2131493147;
	public static final int market_diagnostics_cdn_ip=2131493142;
	public static final int market_diagnostics_content_hint=2131493138;
	public static final int market_diagnostics_data_cost_hint=2131493144;
	public static final int market_diagnostics_data_sending=2131493148;
	public static final int market_diagnostics_data_upload_failed=2131493150;
	public static final int market_diagnostics_data_upload_success=2131493149;
	public static final int market_diagnostics_desc=2131493137;
	public static final int market_diagnostics_dns_ip=2131493140;
	public static final int market_diagnostics_gateway_ip=2131493141;
	public static final int market_diagnostics_local_ip=2131493139;
	public static final int market_diagnostics_test_download=2131493143;
	public static final int market_diagnostics_title=2131493136;
	public static final int market_download=2131493007;
	public static final int market_download_fail=2131493046;
	public static final int market_download_history_login_hint=2131493134;
	/**
	 * The plain tag (2131492908) and the nonzero-downloads variant (2131492909) are separate
	 * constants one apart. Choosing between them is a choice between two distinct values, not a
	 * computed offset defined here.
	 */
	public static final int market_download_manager_tag=2131492908;
	public static final int market_download_manager_tag_with_nonzero_downloads=2131492909;
	public static final int market_download_start_fail=2131493045;
	public static final int market_downloaded_apps=2131493032;
	public static final int market_edit_comment=2131492978;
	public static final int market_edit_comment_title=2131492976;
	public static final int market_edit_text_default=2131492979;
	public static final int market_enable_updata_local_app=2131493031;
	public static final int market_expand_full_text=2131493069;
	public static final int market_expand_full_text_comment=2131493070;
	public static final int market_favorite_account_need_activitied=2131493123;
	public static final int market_favorite_account_need_login=2131493124;
	public static final int market_favorite_cancel_acount_need_login=2131493125;
	public static final int market_favorite_cancel_no_network=2131493127;
	public static final int market_favorite_delete_fail=2131493122;
	public static final int market_favorite_delete_success=2131493121;
	public static final int market_favorite_fail=2131493119;
	public static final int market_favorite_fail_other_market=2131493120;
	public static final int market_favorite_login_hint=2131493128;
	public static final int market_favorite_no_network=2131493126;
	public static final int market_favorite_success=2131493118;
	public static final int market_file_not_exists=2131493058;
	public static final int market_first_recommend_download=2131493107;
	public static final int market_first_recommend_enter=2131493108;
	public static final int market_good_comments=2131492984;
	public static final int market_header_processing=2131493105;
	public static final int market_header_waiting=2131493106;
	public static final int market_hot_rank_tag=2131492903;
	public static final int market_install=2131493008;
	public static final int market_install_all_description=2131493099;
	public static final int market_install_btn_cancel=2131493100;
	public static final int market_install_btn_continue=2131493101;
	public static final int market_install_btn_ok=2131493102;
	public static final int market_install_fail=2131493055;
	/**
	 * The install failure names occupy 2131493047 through 2131493057 in declaration-independent
	 * order; hash_fail is the lowest at 2131493047, and market_remove_package_timeout_fail takes
	 * 2131493057.
	 */
	public static final int market_install_hash_fail=2131493047;
	public static final int market_install_inconsistent_fail=2131493049;
	public static final int market_install_missing_shared_library=2131493051;
	public static final int market_install_no_network_description=2131493096;
	public static final int market_install_on_data_description=2131493097;
	public static final int market_install_only_on_wifi_description=2131493098;
	public static final int market_install_parse_fail=2131493048;
	public static final int market_install_patch_fail=2131493054;
	public static final int market_install_sdcard_not_available=2131493052;
	public static final int market_install_storage_not_enough=2131493053;
	public static final int market_install_title=2131493095;
	public static final int market_install_verification_fail=2131493050;
	public static final int market_installed=2131493010;
	public static final int market_installing=2131493019;
	public static final int market_kilobytes_unit=2131493021;
	public static final int market_launch=2131493012;
	public static final int market_launch_failed_text=2131493068;
	public static final int market_loading_app_detail=2131493088;
	public static final int market_loading_app_list=2131493086;
	public static final int market_loading_category_list=2131493091;
	public static final int market_loading_collection_list=2131493087;
	public static final int market_loading_installed_list=2131493089;
	public static final int market_loading_search_result=2131493092;
	public static final int market_loading_update_history_list=2131493093;
	public static final int market_loading_update_list=2131493090;
	public static final int market_login_active=2131492925;
	public static final int market_login_active_title=2131492922;
	public static final int market_login_first_install_title=2131492921;
	public static final int market_login_now=2131493129;
	public static final int market_login_ok=2131492924;
	public static final int market_login_skip=2131492923;
	public static final int market_management_tag=2131492901;
	public static final int market_megabytes_unit=2131493022;
	public static final int market_menu_account=2131492912;
	public static final int market_menu_clear_update_history=2131492916;
	public static final int market_menu_detail=2131493040;
	public static final int market_menu_download_manager=2131492914;
	public static final int market_menu_ignore=2131493039;
	public static final int market_menu_login=2131492911;
	public static final int market_menu_preferences=2131492910;
	public static final int market_menu_refresh=2131492915;
	public static final int market_menu_update=2131493038;
	public static final int market_message_create_shortcut=2131493110;
	public static final int market_more_app=2131492919;
	public static final int market_more_subject=2131492920;
	public static final int market_my_app=2131493131;
	public static final int market_new_app_tag=2131492907;
	public static final int market_no_average_score=2131492994;
	public static final int market_no_change_log=2131493065;
	public static final int market_no_comment=2131492962;
	public static final int market_no_data=2131493060;
	public static final int market_no_description=2131493064;
	public static final int market_no_download_history=2131493133;
	public static final int market_no_download_task=2131493067;
	public static final int market_no_favorites=2131493132;
	public static final int market_no_fitness=2131493061;
	public static final int market_no_local_apps=2131493063;
	public static final int market_no_network=2131493059;
	public static final int market_no_search=2131493066;
	public static final int market_no_update=2131493062;
	public static final int market_no_update_records=2131493094;
	public static final int market_not_download_apps=2131493033;
	public static final int market_notif_auto_download_successfull=2131493084;
	public static final int market_notif_auto_download_via_wifi=2131493083;
	public static final int market_notif_delta_update_successful=2131493078;
	public static final int market_notif_install_failed=2131493079;
	public static final int market_notif_install_successful=2131493075;
	public static final int market_notif_install_successful_default=2131493076;
	public static final int market_notif_installing=2131493074;
	public static final int market_notif_summary_auto_download_successful=2131493085;
	public static final int market_notif_title_update=2131493073;
	public static final int market_notif_update_successful=2131493077;
	public static final int market_paused=2131493016;
	public static final int market_pending=2131493015;
	public static final int market_permission_button=2131492999;
	public static final int market_permission_extra=2131492896;
	public static final int market_permission_risky_money=2131492893;
	public static final int market_permission_risky_privacy=2131492894;
	public static final int market_permission_risky_security=2131492895;
	public static final int market_permissions_expand_title=2131493026;
	public static final int market_permissions_title=2131493025;
	public static final int market_pref_category_title_notification=2131492927;
	public static final int market_pref_category_title_other_features=2131492928;
	/**
	 * The three server choices take consecutive values: online 2131492941, staging 2131492942 and
	 * dev staging 2131492943. The declaration order shown (dev staging first) is the reverse of
	 * the order of the lowest two.
	 */
	public static final int market_pref_list_use_dev_staging_server=2131492943;
	public static final int market_pref_list_use_online_server=2131492941;
	public static final int market_pref_list_use_staging_server=2131492942;
	public static final int market_pref_summary_auto_download_via_wifi=2131492953;
	public static final int market_pref_summary_clear_search_record=2131492944;
	public static final int market_pref_summary_data_save=2131492948;
	/**
	 * Each summary name ending in 0 is exactly one below its partner ending in 1:
	 * developer_service 2131492951 and 2131492952, download_website 2131492949 and 2131492950,
	 * privacy 2131492945 and 2131492946.
	 */
	public static final int market_pref_summary_developer_service0=2131492951;
	public static final int market_pref_summary_developer_service1=2131492952;
	public static final int market_pref_summary_download_website0=2131492949;
	public static final int market_pref_summary_download_website1=2131492950;
	public static final int market_pref_summary_privacy0=2131492945;
	public static final int market_pref_summary_privacy1=2131492946;
	public static final int market_pref_summary_silent_install=2131492947;
	public static final int market_pref_title_about=2131492936;
	public static final int market_pref_title_auto_download_via_wifi=2131492931;
	public static final int market_pref_title_clear_cache=2131492935;
	public static final int market_pref_title_clear_search_record=2131492934;
	public static final int market_pref_title_data_save=2131492933;
	public static final int market_pref_title_developer_service=2131492939;
	public static final int market_pref_title_download_from_website=2131492938;
	public static final int market_pref_title_download_onlyby_wifi=2131492932;
	public static final int market_pref_title_network_diagnostics=2131492940;
	public static final int market_pref_title_silent_install=2131492930;
	public static final int market_pref_title_update_notification=2131492929;
	public static final int market_pref_title_use_staging=2131492954;
	public static final int market_pref_title_version=2131492937;
	public static final int market_price=2131493013;
	public static final int market_privacy_policy_title=2131492917;
	public static final int market_progress=2131493014;
	public static final int market_publish_info=2131493024;
	public static final int market_rank_app_name=2131493023;
	public static final int market_rank_tag=2131492899;
	public static final int market_rating_button=2131492997;
	public static final int market_recommendation_tag=2131492898;
	public static final int market_remove_package_timeout_fail=2131493057;
	public static final int market_result_notice=2131493029;
	public static final int market_result_of_clear_history=2131492956;
	public static final int market_root_failed=2131492959;
	public static final int market_root_successful=2131492961;
	public static final int market_search_not_found=2131493030;
	public static final int market_search_other_market=2131493028;
	public static final int market_share_button=2131493003;
	public static final int market_share_subject=2131493080;
	public static final int market_share_text=2131493081;
	public static final int market_signature_inconsistent_apps=2131493036;
	public static final int market_signature_inconsistent_message=2131493037;
	public static final int market_status_downloading=2131493104;
	public static final int market_system_app_sign_not_match_fail=2131493056;
	public static final int market_tab_download_history=2131493116;
	public static final int market_tab_favorites=2131493117;
	public static final int market_tab_local_apps=2131493115;
	public static final int market_title_create_shortcut=2131493109;
	/**
	 * market_toast_tap_to_exit (2131493135) and the diagnostics names starting at 2131493136 sit
	 * at the top end of the market_ span.
	 */
	public static final int market_toast_tap_to_exit=2131493135;
	public static final int market_try_acquire_root_permission=2131492960;
	public static final int market_updatable_apps=2131493035;
	public static final int market_update=2131493009;
	public static final int market_update_all=2131493034;
	public static final int market_update_date=2131493001;
	public static final int market_update_date_label=2131493000;
	public static final int market_update_history_cleared=2131493114;
	public static final int market_update_history_title=2131493111;
	public static final int market_update_info=2131493004;
	public static final int market_update_log_hint=2131493112;
	public static final int market_update_time=2131493113;
	public static final int market_upgrade_all_description=2131493103;
	public static final int market_verifying=2131493018;
	public static final int market_version_label=2131493002;
	public static final int market_version_name=2131493027;
	/**
	 * The two master_alert_notif names are not adjacent: title is 2131496620 and dspt is
	 * 2131496626.
	 */
	public static final int master_alert_notif_dspt=2131496626;
	public static final int master_alert_notif_title=2131496620;
	/**
	 * megabyteShort (2131493616) is a constant distinct from market_megabytes_unit (2131493022),
	 * so changing one has no effect on code that uses the other.
	 */
	public static final int megabyteShort=2131493616;
	/**
	 * meid is a single constant at 2131495512, unrelated numerically to the names declared around
	 * it.
	 */
	public static final int meid=2131495512;
	/**
	 * text for empty memory clear
	 */
	public static final int memory_clear_nothing_result=2131494232;
	/**
	 * text for memory clear result
	 */
	public static final int memory_clear_result=2131494231;
	/**
	 * The four blacklist and yellow-page menu names form a run of consecutive values: add
	 * 2131495267, remove 2131495268, about 2131495269 and correct 2131495270.
	 */
	public static final int menu_about_yellow_page=2131495269;
	public static final int menu_accounts=2131495631;
	public static final int menu_add=2131493997;
	/**
	 * selected menu add to favorite star item
	 */
	public static final int menu_addStar=2131495420;
	/**
	 * title for menu add to blacklist
	 */
	public static final int menu_add_black_list=2131495267;
	public static final int menu_add_into_contact=2131495170;
	public static final int menu_add_new_contact=2131495169;
	public static final int menu_add_vip_custom=2131495171;
	public static final int menu_around=2131494381;
	public static final int menu_attach_screenshot=2131493463;
	/**
	 * This constant, 2131494002, sits in the 2131493997 to 2131494005 run shared with menu_add,
	 * menu_wallpaper, menu_search, menu_workspace_preview, menu_font, menu_settings and
	 * menu_theme_manager. Each of those nine numbers is used by exactly one of these names.
	 */
	public static final int menu_back_desktop=2131494002;
	/**
	 * Title of group bar menu item add group
	 */
	public static final int menu_bar_group_add=2131496087;
	/**
	 * Title of group bar menu item delete group
	 */
	public static final int menu_bar_group_delete=2131496091;
	/**
	 * Title of group bar menu item rename group
	 */
	public static final int menu_bar_group_rename=2131496090;
	/**
	 * Title of group bar menu item set group ringtone
	 */
	public static final int menu_bar_group_ringtone=2131496089;
	/**
	 * Title of group bar menu item set group ringtone in large ui
	 */
	public static final int menu_bar_group_ringtone_largeui=2131496092;
	/**
	 * Title of group bar menu item sms group
	 */
	public static final int menu_bar_group_sms=2131496088;
	/**
	 * Title of menu item add contact from blacklist
	 */
	public static final int menu_bl_add_contact=2131495168;
	/**
	 * Title of menu item add number manually from blacklist
	 */
	public static final int menu_bl_add_manual=2131495167;
	/**
	 * Title of menu item call
	 */
	public static final int menu_bl_call=2131495162;
	/**
	 * Title of menu item call log
	 */
	public static final int menu_bl_call_log=2131495163;
	/**
	 * Title of menu item clear
	 */
	public static final int menu_bl_clear=2131495166;
	/**
	 * Title of menu item remove from blacklist
	 */
	public static final int menu_bl_remove=2131495165;
	/**
	 * Title of menu item sms log
	 */
	public static final int menu_bl_sms_log=2131495164;
	/**
	 * select menu call item
	 */
	public static final int menu_call=2131495159;
	/**
	 * selected menu call number item
	 */
	public static final int menu_callNumber=2131495419;
	public static final int menu_call_ip_number=2131495246;
	/**
	 * Title of menu item clear call
	 */
	public static final int menu_clear_all_call=2131495154;
	/**
	 * Title of menu item clear message
	 */
	public static final int menu_clear_all_sms=2131495153;
	/**
	 * Title of menu item clear call
	 */
	public static final int menu_clear_current_call=2131495156;
	/**
	 * Title of menu item clear message
	 */
	public static final int menu_clear_current_sms=2131495155;
	/**
	 * menu clear frequently contacted
	 */
	public static final int menu_clear_frequents=2131495632;
	public static final int menu_compose_new=2131494481;
	public static final int menu_contacts_filter=2131495633;
	public static final int menu_copy=2131493462;
	/**
	 * menu_copyContact (2131495780), menu_copy (2131493462) and menu_copy_text (2131495245) are
	 * three unrelated constants despite their similar names.
	 */
	public static final int menu_copyContact=2131495780;
	public static final int menu_copy_text=2131495245;
	/**
	 * title for menu correct yellow page
	 */
	public static final int menu_correct_yellow_page=2131495270;
	/**
	 * selected menu create contact shortcut item
	 */
	public static final int menu_create_contact_shortcut=2131495424;
	/**
	 * menu_delete (2131494405) and menu_deleteContact (2131495423) are unrelated values, so code
	 * testing one name does not match the other.
	 */
	public static final int menu_delete=2131494405;
	/**
	 * selected menu delete contact item
	 */
	public static final int menu_deleteContact=2131495423;
	/**
	 * delete group action menu
	 */
	public static final int menu_deleteGroup=2131495428;
	/**
	 * menu item delete call log
	 */
	public static final int menu_delete_call_log=2131495266;
	public static final int menu_delete_messages=2131494627;
	/**
	 * menu_delete_one is 2131495260, six below menu_delete_call_log at 2131495266.
	 */
	public static final int menu_delete_one=2131495260;
	/**
	 * menu item add one text to dial pad edit text
	 */
	public static final int menu_dialpad_text=2131495905;
	/**
	 * menu_send (2131493461), menu_copy (2131493462), menu_attach_screenshot (2131493463) and
	 * menu_discard (2131493464) form a run of four consecutive values.
	 */
	public static final int menu_discard=2131493464;
	/**
	 * menu item for filter list display all
	 */
	public static final int menu_display_all=2131495764;
	/**
	 * menu item for filter list display selected
	 */
	public static final int menu_display_selected=2131495763;
	/**
	 * menu_done (2131495449) is one below menu_doNotSave (2131495450), although it is declared
	 * after it.
	 */
	public static final int menu_doNotSave=2131495450;
	public static final int menu_done=2131495449;
	public static final int menu_edit=2131494626;
	/**
	 * selected menu edit contact item
	 */
	public static final int menu_editContact=2131495422;
	/**
	 * edit group action menu
	 */
	public static final int menu_editGroup=2131495427;
	/**
	 * The trailing underscore makes this a separate constant: menu_edit_ is 2131494019, while
	 * menu_edit is 2131494626. The same holds for menu_settings_ (2131494004) against
	 * menu_settings (2131494003).
	 */
	public static final int menu_edit_=2131494019;
	public static final int menu_enter_edit_mode=2131493191;
	public static final int menu_font=2131494001;
	public static final int menu_forward=2131494492;
	/**
	 * Title of Settings menu
	 */
	public static final int menu_general_settings=2131493522;
	public static final int menu_help=2131495796;
	public static final int menu_import_export=2131495634;
	/**
	 * Title of form add item menu
	 */
	public static final int menu_item_add_item=2131493990;
	/**
	 * selected menu join contacts aggregate item
	 */
	public static final int menu_joinAggregate=2131495433;
	public static final int menu_launcher_setting=2131494020;
	public static final int menu_location=2131494382;
	public static final int menu_lock=2131494628;
	public static final int menu_main=2131494387;
	/**
	 * Title of menu item mark call
	 */
	public static final int menu_mark=2131495158;
	/**
	 * selected menu new contact item
	 */
	public static final int menu_newContact=2131495417;
	/**
	 * new contact menu
	 */
	public static final int menu_new_contact_action_bar=2131495429;
	/**
	 * menu item new favorite
	 */
	public static final int menu_new_favorite_action_bar=2131496084;
	/**
	 * new group menu
	 */
	public static final int menu_new_group_action_bar=2131495430;
	public static final int menu_new_manual=2131494887;
	public static final int menu_pick_from_contact=2131494888;
	/**
	 * Title of menu item no block
	 */
	public static final int menu_no_block=2131495157;
	/**
	 * title for menu not redirect call to vm
	 */
	public static final int menu_not_redirect_calls_to_vm=2131495442;
	public static final int menu_notification=2131494383;
	public static final int menu_preferences=2131493190;
	/**
	 * title for menu redirect call to vm
	 */
	public static final int menu_redirect_calls_to_vm=2131495441;
	public static final int menu_refresh=2131493864;
	/**
	 * menu_reload (2131494384) and menu_reloading (2131494385) are adjacent values, followed by
	 * menu_share (2131494386), menu_main (2131494387) and menu_trend (2131494388).
	 */
	public static final int menu_reload=2131494384;
	public static final int menu_reloading=2131494385;
	/**
	 * title for menu item remove contact from blacklist
	 */
	public static final int menu_remove=2131495172;
	/**
	 * selected menu remove from favorite star item
	 */
	public static final int menu_removeStar=2131495421;
	/**
	 * title for menu remove from blacklist
	 */
	public static final int menu_remove_black_list=2131495268;
	/**
	 * Title of menu item restore message
	 */
	public static final int menu_restore=2131495161;
	public static final int menu_search=2131493999;
	/**
	 * menu item for filter list select all
	 */
	public static final int menu_select_all=2131495765;
	/**
	 * menu item select none
	 */
	public static final int menu_select_none=2131495766;
	public static final int menu_send=2131493461;
	/**
	 * selected menu send SMS to contact item
	 */
	public static final int menu_sendSMS=2131495425;
	/**
	 * selected menu send SMS to number item
	 */
	public static final int menu_sendTextMessage=2131495496;
	/**
	 * Title of send as common button
	 */
	public static final int menu_send_as_common=2131495090;
	public static final int menu_send_sms=2131494360;
	/**
	 * title for menu set ring tone
	 */
	public static final int menu_set_ring_tone=2131495440;
	public static final int menu_settings=2131494003;
	public static final int menu_settings_=2131494004;
	public static final int menu_share=2131494386;
	/**
	 * Title of menu item show all calls
	 */
	public static final int menu_show_all_calls=2131495848;
	/**
	 * Title of menu item voicemail only
	 */
	public static final int menu_show_voicemails_only=2131495847;
	/**
	 * Title of menu item send message to specified number
	 */
	public static final int menu_sms=2131495160;
	/**
	 * selected menu split contacts aggregate item
	 */
	public static final int menu_splitAggregate=2131495426;
	/**
	 * sync remove action menu
	 */
	public static final int menu_sync_remove=2131495648;
	public static final int menu_theme_manager=2131494005;
	public static final int menu_trend=2131494388;
	/**
	 * menu_edit (2131494626), menu_delete_messages (2131494627), menu_lock (2131494628) and
	 * menu_unlock (2131494629) form a run of four consecutive values.
	 */
	public static final int menu_unlock=2131494629;
	/**
	 * selected menu view contact item
	 */
	public static final int menu_viewContact=2131495418;
	/**
	 * menu_view_contact (2131494560) and menu_viewContact (2131495418) are different constants, so
	 * a switch over these values needs a case for each name it handles.
	 */
	public static final int menu_view_contact=2131494560;
	public static final int menu_wallpaper=2131493998;
	public static final int menu_workspace_preview=2131494000;
	/**
	 * The last four names are scattered values: merge_contact_message 2131495980,
	 * messageShortcutActivityTitle 2131495403, message_class_label 2131494624 and
	 * message_details_title 2131494607.
	 */
	public static final int merge_contact_message=2131495980;
	public static final int messageShortcutActivityTitle=2131495403;
	public static final int message_class_label=2131494624;
	public static final int message_details_title=2131494607;
}
