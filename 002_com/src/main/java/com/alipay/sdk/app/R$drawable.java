/*
 * Declares 705 named int constants, each set from a hex literal, in one final class with no
 * methods and no instance state. Because every field is static, final and set from a literal, Java
 * treats each as a compile-time constant: javac copies the value into any class that names it, so
 * a caller built against this class keeps the old number until it is recompiled. Fields are
 * declared in name order, and their values mostly follow that order in two unbroken runs,
 * 0x7f02057e to 0x7f0206ee and 0x7f020806 to 0x7f02094d. Eight fields take values above both runs.
 * Checked run by run, no two fields here share a value.
 */
package com.alipay.sdk.app;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so Java gives it
 * an implicit public no-argument constructor. An instance would carry nothing, because every
 * member is static, and callers read the fields through the class name. Each field is a constant
 * expression, so it can serve as a case label in a switch. Since the values here are pairwise
 * distinct, such a switch will not fail to compile with a duplicate label.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the class. 0x7f02057e is 2130838910 in decimal: 0x7f020000 is
     * 2130837504, plus 0x57e (1406). The top byte 0x7f is below 0x80, so this value and every
     * other one here is a positive int, and signed comparison or printing gives no surprise. From
     * here each field in the first run is exactly one more than the previous, up to 0x7f0206ee.
     */
    public static final int resource_detail_category_title_bg=0x7f02057e;
    public static final int resource_detail_info_comment_bg=0x7f02057f;
    public static final int resource_detail_info_comment_n=0x7f020580;
    public static final int resource_detail_info_comment_p=0x7f020581;
    /**
     * These three names sit together, at 0x582, 0x583 and 0x584, only because they sort together.
     * Nothing in this class links a name ending in _btn to the _n and _p names that follow it.
     * Each is an independent literal, so renaming one so that it sorts elsewhere would leave its
     * number unchanged unless the literal is edited too.
     */
    public static final int resource_detail_left_btn=0x7f020582;
    public static final int resource_detail_left_button_n=0x7f020583;
    public static final int resource_detail_left_button_p=0x7f020584;
    public static final int resource_detail_n=0x7f020585;
    public static final int resource_detail_p=0x7f020586;
    public static final int resource_detail_right_btn=0x7f020587;
    public static final int resource_detail_right_button_n=0x7f020588;
    public static final int resource_detail_right_button_p=0x7f020589;
    public static final int resource_detail_single_btn=0x7f02058a;
    public static final int resource_detail_title_bg=0x7f02058b;
    /**
     * The run continues across prefix changes with no break. The last resource_detail_ name ends
     * at 0x58b and resource_divider takes 0x58c, so a value alone does not show which prefix group
     * a field belongs to.
     */
    public static final int resource_divider=0x7f02058c;
    public static final int resource_download_n=0x7f02058d;
    public static final int resource_filter_seperate_line=0x7f02058e;
    public static final int resource_font_bg=0x7f02058f;
    public static final int resource_indicator_playing=0x7f020590;
    public static final int resource_info_bg=0x7f020591;
    public static final int resource_info_title=0x7f020592;
    public static final int resource_list_download_icon=0x7f020593;
    public static final int resource_list_downloading_icon=0x7f020594;
    public static final int resource_list_select_icon=0x7f020595;
    public static final int resource_list_title=0x7f020596;
    public static final int resource_list_using_icon=0x7f020597;
    public static final int resource_operation_view_bg=0x7f020598;
    public static final int resource_preview_bg=0x7f020599;
    public static final int resource_preview_empty=0x7f02059a;
    public static final int resource_preview_font_bg=0x7f02059b;
    /**
     * Here 0x59c and 0x59d differ by one and have names that differ only by a suffix. Any code
     * that reaches one from the other by arithmetic relies on these two literals staying adjacent,
     * because the class itself does not enforce that.
     */
    public static final int resource_progressbar=0x7f02059c;
    public static final int resource_progressbar_readonly=0x7f02059d;
    public static final int resource_purchase_bg=0x7f02059e;
    public static final int resource_ringtone_play_bg=0x7f02059f;
    public static final int resource_ringtone_play_fg=0x7f0205a0;
    public static final int resource_share=0x7f0205a1;
    public static final int resource_share_n=0x7f0205a2;
    public static final int resource_share_p=0x7f0205a3;
    public static final int resource_spinner_inner=0x7f0205a4;
    public static final int resource_spinner_outer=0x7f0205a5;
    public static final int resource_text_item_indicator=0x7f0205a6;
    public static final int resource_thumbnail_bg=0x7f0205a7;
    public static final int resource_thumbnail_bg_round_border=0x7f0205a8;
    public static final int ringtone_ready=0x7f0205a9;
    public static final int ringtone_ready_n=0x7f0205aa;
    public static final int ringtone_ready_p=0x7f0205ab;
    public static final int ringtone_stop=0x7f0205ac;
    public static final int ringtone_stop_n=0x7f0205ad;
    public static final int ringtone_stop_p=0x7f0205ae;
    public static final int rounded_corner_bottom_left=0x7f0205af;
    public static final int rounded_corner_bottom_right=0x7f0205b0;
    public static final int rounded_corner_top_left=0x7f0205b1;
    public static final int rounded_corner_top_right=0x7f0205b2;
    public static final int rturn_icon_normal=0x7f0205b3;
    public static final int scan_bg=0x7f0205b4;
    public static final int scan_n=0x7f0205b5;
    public static final int scan_p=0x7f0205b6;
    /**
     * This screen_ group runs from 0x5b7 to 0x5c1 in strict name order. For example,
     * screen_view_arrow_left_gray (0x5ba) sorts before screen_view_arrow_right (0x5bb) because 'l'
     * comes before 'r'.
     */
    public static final int screen_disable_top_mask=0x7f0205b7;
    public static final int screen_on_proximity_sensor_hint=0x7f0205b8;
    public static final int screen_view_arrow_left=0x7f0205b9;
    public static final int screen_view_arrow_left_gray=0x7f0205ba;
    public static final int screen_view_arrow_right=0x7f0205bb;
    public static final int screen_view_arrow_right_gray=0x7f0205bc;
    public static final int screen_view_seek_point_selector=0x7f0205bd;
    public static final int screen_view_seekpoint_highlight=0x7f0205be;
    public static final int screen_view_seekpoint_normal=0x7f0205bf;
    public static final int screen_view_slide_bar=0x7f0205c0;
    public static final int screen_view_slide_bar_bg=0x7f0205c1;
    public static final int sd_not_available=0x7f0205c2;
    public static final int search_bar_bg=0x7f0205c3;
    public static final int search_bg=0x7f0205c4;
    public static final int search_btn_n=0x7f0205c5;
    public static final int search_btn_p=0x7f0205c6;
    public static final int search_edit_frame=0x7f0205c7;
    public static final int search_history_delete=0x7f0205c8;
    public static final int search_history_tip=0x7f0205c9;
    public static final int search_icon=0x7f0205ca;
    public static final int search_resource_btn=0x7f0205cb;
    public static final int search_suggest_tip=0x7f0205cc;
    /**
     * The secondary_ names take nine consecutive values, 0x5cd through 0x5d5 in these lines, then
     * continue to 0x5d8. The base name always precedes its _normal and _pressed forms here,
     * because a shorter prefix sorts first.
     */
    public static final int secondary_button=0x7f0205cd;
    public static final int secondary_button_normal=0x7f0205ce;
    public static final int secondary_button_pressed=0x7f0205cf;
    public static final int secondary_tab_left=0x7f0205d0;
    public static final int secondary_tab_left_normal=0x7f0205d1;
    public static final int secondary_tab_left_pressed=0x7f0205d2;
    public static final int secondary_tab_middle=0x7f0205d3;
    public static final int secondary_tab_middle_normal=0x7f0205d4;
    public static final int secondary_tab_middle_pressed=0x7f0205d5;
    public static final int secondary_tab_right=0x7f0205d6;
    public static final int secondary_tab_right_normal=0x7f0205d7;
    public static final int secondary_tab_right_pressed=0x7f0205d8;
    public static final int seek_bar_thumb=0x7f0205d9;
    public static final int seekbar_drawable=0x7f0205da;
    public static final int select_logistics_button_bg=0x7f0205db;
    public static final int select_logistics_button_bg_n=0x7f0205dc;
    public static final int select_logistics_button_bg_p=0x7f0205dd;
    /**
     * Names that share the send_btn prefix are not numerically grouped. send_btn is 0x5de, but
     * send_btn_n is 0x5eb, because names such as send_btn1_bg sort in between. In ASCII, '1'
     * (0x31) and '2' (0x32) sort before '_' (0x5f), so every send_btn1 and send_btn2 field gets a
     * lower value than every send_btn_ field.
     */
    public static final int send_btn=0x7f0205de;
    public static final int send_btn1_bg=0x7f0205df;
    public static final int send_btn1_bg_n=0x7f0205e0;
    public static final int send_btn1_bg_p=0x7f0205e1;
    public static final int send_btn1_mx_bg=0x7f0205e2;
    public static final int send_btn2_bg=0x7f0205e3;
    public static final int send_btn2_bg_n=0x7f0205e4;
    public static final int send_btn2_bg_p=0x7f0205e5;
    public static final int send_btn2_mx_bg=0x7f0205e6;
    public static final int send_btn_disable=0x7f0205e7;
    public static final int send_btn_mx2_image_disable=0x7f0205e8;
    public static final int send_btn_mx2_image_n=0x7f0205e9;
    public static final int send_btn_mx2_image_p=0x7f0205ea;
    public static final int send_btn_n=0x7f0205eb;
    public static final int send_btn_p=0x7f0205ec;
    /**
     * Here send_btn_p (0x5ec) sorts before send_btn_primary (0x5ed), because a name that is a
     * prefix of another sorts first. The four send_btn_primary fields then take 0x5ed through
     * 0x5f0, and the four send_btn_secondary fields take 0x5f1 through 0x5f4.
     */
    public static final int send_btn_primary=0x7f0205ed;
    public static final int send_btn_primary_d=0x7f0205ee;
    public static final int send_btn_primary_n=0x7f0205ef;
    public static final int send_btn_primary_p=0x7f0205f0;
    public static final int send_btn_secondary=0x7f0205f1;
    public static final int send_btn_secondary_d=0x7f0205f2;
    public static final int send_btn_secondary_n=0x7f0205f3;
    public static final int send_btn_secondary_p=0x7f0205f4;
    public static final int send_mms_by_mx_btn=0x7f0205f5;
    public static final int send_mms_by_mx_n=0x7f0205f6;
    public static final int send_mms_by_mx_p=0x7f0205f7;
    public static final int send_mx_btn1_bg_n=0x7f0205f8;
    public static final int send_mx_btn1_bg_p=0x7f0205f9;
    public static final int send_mx_btn2_bg_n=0x7f0205fa;
    public static final int send_mx_btn2_bg_p=0x7f0205fb;
    /**
     * The run stays continuous through this stretch. send_sms is 0x5fc,
     * share_picture_background_seleced is 0x5fd, and the next names continue to sim1 at 0x601 and
     * sim2 at 0x602. The field names are used exactly as spelled, so any source reference must
     * match that spelling character for character.
     */
    public static final int send_sms=0x7f0205fc;
    public static final int share_picture_background_seleced=0x7f0205fd;
    public static final int show_contact_info_checked=0x7f0205fe;
    public static final int show_contact_info_unchecked=0x7f0205ff;
    public static final int show_none_preview=0x7f020600;
    public static final int sim1=0x7f020601;
    public static final int sim2=0x7f020602;
    public static final int sim_account_icon=0x7f020603;
    public static final int sim_icon_slot1=0x7f020604;
    public static final int sim_icon_slot2=0x7f020605;
    public static final int sim_picker_identifier_1_miui=0x7f020606;
    public static final int sim_picker_identifier_1_normal_miui=0x7f020607;
    public static final int sim_picker_identifier_1_pressed_miui=0x7f020608;
    public static final int sim_picker_identifier_2_miui=0x7f020609;
    public static final int sim_picker_identifier_2_normal_miui=0x7f02060a;
    public static final int sim_picker_identifier_2_pressed_miui=0x7f02060b;
    public static final int simx=0x7f02060c;
    public static final int single_edit_normal_bg=0x7f02060d;
    public static final int sliding_panel_visualization_bg=0x7f02060e;
    public static final int sliding_panel_visualization_dot_bar=0x7f02060f;
    public static final int sliding_panel_visualization_shadow_dot_bar=0x7f020610;
    /**
     * The smile and smiley_ names start at 0x611. Each smiley_tab_ image group comes in threes, a
     * base followed by _normal and _pressed, for example 0x618, 0x619 and 0x61a. The base value
     * plus one and plus two matches the other two only because the literals are written that way.
     */
    public static final int smile=0x7f020611;
    public static final int smiley_back=0x7f020612;
    public static final int smiley_back_normal=0x7f020613;
    public static final int smiley_back_pressed=0x7f020614;
    public static final int smiley_item_bg=0x7f020615;
    public static final int smiley_item_bg_p=0x7f020616;
    public static final int smiley_tab_bg=0x7f020617;
    public static final int smiley_tab_image_creature=0x7f020618;
    public static final int smiley_tab_image_creature_normal=0x7f020619;
    public static final int smiley_tab_image_creature_pressed=0x7f02061a;
    public static final int smiley_tab_image_lifestyle=0x7f02061b;
    public static final int smiley_tab_image_lifestyle_normal=0x7f02061c;
    public static final int smiley_tab_image_lifestyle_pressed=0x7f02061d;
    public static final int smiley_tab_image_smiley=0x7f02061e;
    public static final int smiley_tab_image_smiley_normal=0x7f02061f;
    public static final int smiley_tab_image_smiley_pressed=0x7f020620;
    public static final int smiley_tab_symbol=0x7f020621;
    public static final int smiley_tab_symbol_normal=0x7f020622;
    public static final int smiley_tab_symbol_pressed=0x7f020623;
    public static final int smiley_tab_text=0x7f020624;
    public static final int smiley_tab_text_normal=0x7f020625;
    public static final int smiley_tab_text_pressed=0x7f020626;
    public static final int sms_unread_count_bg=0x7f020627;
    public static final int sp_contact_pic=0x7f020628;
    /**
     * The spinner_ names take 0x629 through 0x638. The four _bg families (first, last, middle,
     * single) sort alphabetically rather than in any layout order, so first is 0x62d, last is
     * 0x630, middle is 0x633 and single is 0x636.
     */
    public static final int spinner_48_inner_holo=0x7f020629;
    public static final int spinner_48_outer_holo=0x7f02062a;
    public static final int spinner_black_20=0x7f02062b;
    public static final int spinner_default_holo_dark=0x7f02062c;
    public static final int spinner_first_bg=0x7f02062d;
    public static final int spinner_first_bg_n=0x7f02062e;
    public static final int spinner_first_bg_p=0x7f02062f;
    public static final int spinner_last_bg=0x7f020630;
    public static final int spinner_last_bg_n=0x7f020631;
    public static final int spinner_last_bg_p=0x7f020632;
    public static final int spinner_middle_bg=0x7f020633;
    public static final int spinner_middle_bg_n=0x7f020634;
    public static final int spinner_middle_bg_p=0x7f020635;
    public static final int spinner_single_bg=0x7f020636;
    public static final int spinner_single_bg_n=0x7f020637;
    public static final int spinner_single_bg_p=0x7f020638;
    /**
     * The stat_ names cover 0x639 through 0x64b. They are kept as spelled, including stat_nofity_,
     * which sorts before stat_notify_ because 'f' comes before 't'.
     */
    public static final int stat_nofity_quiet_mode=0x7f020639;
    public static final int stat_nofity_quiet_mode_large=0x7f02063a;
    public static final int stat_notify_firewall_hit=0x7f02063b;
    public static final int stat_notify_install_success=0x7f02063c;
    public static final int stat_notify_mms=0x7f02063d;
    public static final int stat_notify_mms_large=0x7f02063e;
    public static final int stat_notify_sms=0x7f02063f;
    public static final int stat_notify_sms_failed=0x7f020640;
    public static final int stat_notify_sync_remind=0x7f020641;
    public static final int stat_sys_call_record=0x7f020642;
    public static final int stat_sys_download=0x7f020643;
    /**
     * The six stat_sys_download_anim fields run from 0x644 for anim0 to 0x649 for anim5, so animN
     * equals anim0 plus N. For example, 0x7f020644 plus 5 is 0x7f020649. Any indexing by offset
     * holds only while these six literals stay consecutive.
     */
    public static final int stat_sys_download_anim0=0x7f020644;
    public static final int stat_sys_download_anim1=0x7f020645;
    public static final int stat_sys_download_anim2=0x7f020646;
    public static final int stat_sys_download_anim3=0x7f020647;
    public static final int stat_sys_download_anim4=0x7f020648;
    public static final int stat_sys_download_anim5=0x7f020649;
    public static final int stat_sys_download_failed=0x7f02064a;
    public static final int stat_sys_no_sim=0x7f02064b;
    public static final int status_bar_recents_app_thumbnail_background=0x7f020970;
    /**
     * The run resumes at 0x64c, one above stat_sys_no_sim at 0x64b. The status_bar_toggle_ names
     * then take consecutive values through 0x668, with each on/off/half variant placed by
     * alphabetical order of its suffix.
     */
    public static final int status_bar_toggle_bluetooth_half=0x7f02064c;
    public static final int status_bar_toggle_bluetooth_off=0x7f02064d;
    public static final int status_bar_toggle_bluetooth_on=0x7f02064e;
    public static final int status_bar_toggle_brightness_auto=0x7f02064f;
    public static final int status_bar_toggle_brightness_half=0x7f020650;
    public static final int status_bar_toggle_brightness_manual=0x7f020651;
    public static final int status_bar_toggle_brightness_off=0x7f020652;
    public static final int status_bar_toggle_brightness_on=0x7f020653;
    public static final int status_bar_toggle_data_off=0x7f020654;
    public static final int status_bar_toggle_data_on=0x7f020655;
    public static final int status_bar_toggle_divider=0x7f020656;
    public static final int status_bar_toggle_flight_mode_off=0x7f020657;
    public static final int status_bar_toggle_flight_mode_on=0x7f020658;
    public static final int status_bar_toggle_gps_off=0x7f020659;
    public static final int status_bar_toggle_gps_on=0x7f02065a;
    public static final int status_bar_toggle_lock=0x7f02065b;
    public static final int status_bar_toggle_mute_off=0x7f02065c;
    public static final int status_bar_toggle_mute_on=0x7f02065d;
    public static final int status_bar_toggle_rotate_off=0x7f02065e;
    public static final int status_bar_toggle_rotate_off_land=0x7f02065f;
    public static final int status_bar_toggle_rotate_on=0x7f020660;
    public static final int status_bar_toggle_torch_off=0x7f020661;
    public static final int status_bar_toggle_torch_on=0x7f020662;
    public static final int status_bar_toggle_vibrate_off=0x7f020663;
    public static final int status_bar_toggle_vibrate_on=0x7f020664;
    public static final int status_bar_toggle_wifi_half=0x7f020665;
    public static final int status_bar_toggle_wifi_off=0x7f020666;
    public static final int status_bar_toggle_wifi_on=0x7f020667;
    public static final int status_bar_toggle_wifi_problem=0x7f020668;
    /**
     * statusbar_bg (0x669) comes after every status_bar_ name because '_' (0x5f) sorts before 'b'
     * (0x62), so the underscore form sorts first.
     */
    public static final int statusbar_bg=0x7f020669;
    public static final int supermarket=0x7f02066a;
    public static final int sym_action_audiochat_holo_light=0x7f02066b;
    public static final int sym_action_videochat_holo_light=0x7f02066c;
    public static final int sync_auto=0x7f02066d;
    public static final int sync_contact=0x7f02066e;
    public static final int sync_micenter=0x7f02066f;
    public static final int sync_mms=0x7f020670;
    public static final int sync_net_mms=0x7f020671;
    public static final int sync_phone=0x7f020672;
    public static final int sync_wifi=0x7f020673;
    /**
     * The single-letter-plus-digit name t9_icon takes 0x674 in the continuing run. The tab_ names
     * then take 0x675 through 0x67d, with selected and unselected variants split by alphabetical
     * order.
     */
    public static final int t9_icon=0x7f020674;
    public static final int tab_indicator_ab_holo=0x7f020675;
    public static final int tab_indicator_bg=0x7f020676;
    public static final int tab_selected_focused_holo=0x7f020677;
    public static final int tab_selected_holo=0x7f020678;
    public static final int tab_selected_pressed_holo=0x7f020679;
    public static final int tab_title_icon_bg=0x7f02067a;
    public static final int tab_unselected_focused_holo=0x7f02067b;
    public static final int tab_unselected_holo=0x7f02067c;
    public static final int tab_unselected_pressed_holo=0x7f02067d;
    /**
     * These six text_color fields take values above both runs, 0x974 through 0x979, in a different
     * order from their names. By value the order is text_color (0x974), red (0x975), black
     * (0x976), offwhite (0x977), blue (0x978) and green (0x979). The largest value in the class is
     * green at 0x7f020979, which is 2130839929.
     */
    public static final int text_color=0x7f020974;
    public static final int text_color_black=0x7f020976;
    public static final int text_color_blue=0x7f020978;
    public static final int text_color_green=0x7f020979;
    public static final int text_color_offwhite=0x7f020977;
    public static final int text_color_red=0x7f020975;
    public static final int text_cursor_blue=0x7f02067e;
    public static final int text_select_handle_left=0x7f02067f;
    public static final int text_select_handle_middle=0x7f020680;
    public static final int text_select_handle_right=0x7f020681;
    public static final int text_select_mark=0x7f020682;
    /**
     * The textview_floatpanel_ and textview_panel_ names take consecutive values from 0x683 to
     * 0x699. Each corner or position variant is its own constant, and no field here is computed
     * from another.
     */
    public static final int textview_floatpanel_button_bg=0x7f020683;
    public static final int textview_floatpanel_down_corner_button_bg=0x7f020684;
    public static final int textview_floatpanel_left_corner_button_bg=0x7f020685;
    public static final int textview_floatpanel_middle_corner_button_bg=0x7f020686;
    public static final int textview_floatpanel_middle_no_corner_button_bg=0x7f020687;
    public static final int textview_floatpanel_middle_vertical_no_corner_button_bg=0x7f020688;
    public static final int textview_floatpanel_right_corner_button_bg=0x7f020689;
    public static final int textview_floatpanel_up_corner_button_bg=0x7f02068a;
    public static final int textview_list_separator=0x7f02068b;
    public static final int textview_panel_arrow_down=0x7f02068c;
    public static final int textview_panel_arrow_up=0x7f02068d;
    public static final int textview_panel_bg=0x7f02068e;
    public static final int textview_panel_button_bg_pressed=0x7f02068f;
    public static final int textview_panel_down_bg=0x7f020690;
    public static final int textview_panel_down_corner_button_pressed=0x7f020691;
    public static final int textview_panel_left_corner_button_pressed=0x7f020692;
    public static final int textview_panel_middle_corner_button_pressed=0x7f020693;
    public static final int textview_panel_middle_no_corner_button_pressed=0x7f020694;
    public static final int textview_panel_middle_vertical_no_corner_button_pressed=0x7f020695;
    public static final int textview_panel_right_corner_button_pressed=0x7f020696;
    public static final int textview_panel_separator=0x7f020697;
    public static final int textview_panel_up_bg=0x7f020698;
    public static final int textview_panel_up_corner_button_pressed=0x7f020699;
    /**
     * The run passes from textview_ to theme_ and thumbnail_ names without a gap: 0x699 is
     * followed by 0x69a, 0x69b and 0x69c.
     */
    public static final int theme_oper_info_bar_bg=0x7f02069a;
    public static final int thememanager_bg=0x7f02069b;
    public static final int thumbnail_bg=0x7f02069c;
    public static final int thumbnail_bg_current=0x7f02069d;
    public static final int thumbnail_frame=0x7f02069e;
    public static final int thumbnail_new_screen=0x7f02069f;
    public static final int thumbnail_new_screen_n=0x7f0206a0;
    public static final int thumbnail_new_screen_p=0x7f0206a1;
    /**
     * Twelve timed_message_indicator fields span 0x6a2 through 0x6ad. The _listmode names (0x6a8
     * to 0x6ab) sit between _group_p and the plain _n and _p names because 'l' sorts before 'n'.
     * So timed_message_indicator_n is 0x6ac, not 0x6a3, even though it shares the base name with
     * 0x6a2.
     */
    public static final int timed_message_indicator=0x7f0206a2;
    public static final int timed_message_indicator_d=0x7f0206a3;
    public static final int timed_message_indicator_group=0x7f0206a4;
    public static final int timed_message_indicator_group_d=0x7f0206a5;
    public static final int timed_message_indicator_group_n=0x7f0206a6;
    public static final int timed_message_indicator_group_p=0x7f0206a7;
    public static final int timed_message_indicator_listmode=0x7f0206a8;
    public static final int timed_message_indicator_listmode_d=0x7f0206a9;
    public static final int timed_message_indicator_listmode_n=0x7f0206aa;
    public static final int timed_message_indicator_listmode_p=0x7f0206ab;
    public static final int timed_message_indicator_n=0x7f0206ac;
    public static final int timed_message_indicator_p=0x7f0206ad;
    public static final int timing_button=0x7f0206ae;
    public static final int timing_button_n=0x7f0206af;
    public static final int timing_button_p=0x7f0206b0;
    /**
     * The title_bar_bg row variants sort as one_row, three_row, two_row (0x6b2, 0x6b3, 0x6b4), so
     * the numbers do not follow the counts in the names.
     */
    public static final int title_bar_bg=0x7f0206b1;
    public static final int title_bar_bg_one_row=0x7f0206b2;
    public static final int title_bar_bg_three_row=0x7f0206b3;
    public static final int title_bar_bg_two_row=0x7f0206b4;
    public static final int title_bar_tall_bg=0x7f0206b5;
    public static final int title_down_arrow=0x7f0206b6;
    public static final int title_up_arrow=0x7f0206b7;
    public static final int titlebar_bg=0x7f0206b8;
    public static final int titlebar_tall_bg=0x7f0206b9;
    public static final int toolbar_bg=0x7f0206ba;
    public static final int toolbar_button=0x7f0206bb;
    public static final int toolbar_button_n=0x7f0206bc;
    public static final int toolbar_button_p=0x7f0206bd;
    public static final int toolbox=0x7f0206be;
    public static final int toolbox_content_bg=0x7f0206bf;
    public static final int top_bar_bg=0x7f0206c0;
    public static final int top_navigate_btn=0x7f0206c1;
    public static final int top_navigate_btn_n=0x7f0206c2;
    public static final int top_navigate_btn_p=0x7f0206c3;
    /**
     * The top_place_holder_compose_msg_ row variants repeat the same alphabetical order, one_row,
     * three_row, two_row, at 0x6c4, 0x6c5 and 0x6c6.
     */
    public static final int top_place_holder_compose_msg_one_row=0x7f0206c4;
    public static final int top_place_holder_compose_msg_three_row=0x7f0206c5;
    public static final int top_place_holder_compose_msg_two_row=0x7f0206c6;
    public static final int topbar_bg=0x7f0206c7;
    public static final int topbar_button=0x7f0206c8;
    public static final int transparent_bg=0x7f0206c9;
    public static final int trend_view_blue=0x7f0206ca;
    public static final int trend_view_yellow=0x7f0206cb;
    public static final int turn_on_smart_antispam=0x7f0206cc;
    /**
     * Twenty-two type_icon_ fields occupy 0x6cd through 0x6e2, one each, since 0x6e2 minus 0x6cd
     * is 21. Names are kept as written, such as type_icon_orgnization, so references must use that
     * exact spelling.
     */
    public static final int type_icon_address=0x7f0206cd;
    public static final int type_icon_brief=0x7f0206ce;
    public static final int type_icon_calllog=0x7f0206cf;
    public static final int type_icon_email=0x7f0206d0;
    public static final int type_icon_event=0x7f0206d1;
    public static final int type_icon_group=0x7f0206d2;
    public static final int type_icon_im=0x7f0206d3;
    public static final int type_icon_lunar_birthday=0x7f0206d4;
    public static final int type_icon_network=0x7f0206d5;
    public static final int type_icon_nickname=0x7f0206d6;
    public static final int type_icon_note=0x7f0206d7;
    public static final int type_icon_orgnization=0x7f0206d8;
    public static final int type_icon_phone=0x7f0206d9;
    public static final int type_icon_phonetic=0x7f0206da;
    public static final int type_icon_provider=0x7f0206db;
    public static final int type_icon_relation=0x7f0206dc;
    public static final int type_icon_ringtone=0x7f0206dd;
    public static final int type_icon_sina=0x7f0206de;
    public static final int type_icon_sip_address=0x7f0206df;
    public static final int type_icon_structured_postal=0x7f0206e0;
    public static final int type_icon_unknown=0x7f0206e1;
    public static final int type_icon_website=0x7f0206e2;
    /**
     * The uninstall_dialog_ names run from 0x6e3 to 0x6eb. Left and right button states are
     * separate constants with no numeric relation beyond their place in the sort.
     */
    public static final int uninstall_dialog_bg=0x7f0206e3;
    public static final int uninstall_dialog_bg_pt=0x7f0206e4;
    public static final int uninstall_dialog_btn_divider=0x7f0206e5;
    public static final int uninstall_dialog_cancel_btn=0x7f0206e6;
    public static final int uninstall_dialog_confirm_btn=0x7f0206e7;
    public static final int uninstall_dialog_left_btn_n=0x7f0206e8;
    public static final int uninstall_dialog_left_btn_p=0x7f0206e9;
    public static final int uninstall_dialog_right_btn_n=0x7f0206ea;
    public static final int uninstall_dialog_right_btn_p=0x7f0206eb;
    public static final int unknown_source=0x7f0206ec;
    public static final int unread_count_bg=0x7f0206ed;
    /**
     * This is the top of the first run, 0x7f0206ee (2130839278). The next declared value is
     * 0x7f020806, a step of 0x118 (280) rather than one, so the two runs cannot be treated as a
     * single sequence when stepping from one field's value to the next.
     */
    public static final int untranslate_import_resource_thumbnail_mask=0x7f0206ee;


    public static final int v5_edit_mode_bottom_bar_more_icon_normal_bg_light = 0x7f020806;
    public static final int v5_edit_mode_bottom_bar_more_icon_pressed_bg_light = 0x7f020807;
    public static final int v5_edit_mode_bottom_bar_single_icon_normal_bg_light = 0x7f020808;
    public static final int v5_edit_mode_bottom_bar_single_icon_pressed_bg_light = 0x7f020809;
    public static final int v5_edit_mode_bottom_bar_single_icon_selected_bg_light = 0x7f02080a;
    public static final int v5_edit_mode_top_bar_bg_light = 0x7f02080b;
    public static final int v5_edit_mode_top_bar_button_default_normal_light = 0x7f02080c;
    public static final int v5_edit_mode_top_bar_button_default_pressed_light = 0x7f02080d;
    public static final int v5_edit_mode_top_bar_button_light = 0x7f02080e;
    public static final int v5_edit_mode_top_bar_button_main_light = 0x7f02080f;
    public static final int v5_edit_mode_top_bar_button_normal_light = 0x7f020810;
    public static final int v5_edit_mode_top_bar_button_pressed_light = 0x7f020811;
    public static final int v5_edit_mode_top_bar_no_shadow_bg_light = 0x7f020812;
    public static final int v5_edit_text_bg_light = 0x7f020813;
    public static final int v5_edit_text_search_bg_light = 0x7f020814;
    public static final int v5_edit_text_search_clear_btn_light = 0x7f020815;
    public static final int v5_edit_text_search_clear_btn_on_light = 0x7f020816;
    /**
     * The v5_expander_ names take 0x817 through 0x81c. The group indicator at 0x81b sits between
     * the group background states and v5_expander_open_light, purely by name order.
     */
    public static final int v5_expander_close_light = 0x7f020817;
    public static final int v5_expander_group_bg_light = 0x7f020818;
    public static final int v5_expander_group_bg_normal_light = 0x7f020819;
    public static final int v5_expander_group_bg_pressed_light = 0x7f02081a;
    public static final int v5_expander_group_indicator_light = 0x7f02081b;
    public static final int v5_expander_open_light = 0x7f02081c;
    /**
     * Three fastscroll thumb and three track constants run from 0x81d to 0x822. Each base name
     * comes before its _normal and _pressed forms.
     */
    public static final int v5_fastscroll_thumb_light = 0x7f02081d;
    public static final int v5_fastscroll_thumb_normal_light = 0x7f02081e;
    public static final int v5_fastscroll_thumb_pressed_light = 0x7f02081f;
    public static final int v5_fastscroll_track_light = 0x7f020820;
    public static final int v5_fastscroll_track_normal_light = 0x7f020821;
    public static final int v5_fastscroll_track_pressed_light = 0x7f020822;
    public static final int v5_group_first_item_bg_light = 0x7f020823;
    public static final int v5_group_item_bg_light = 0x7f020824;
    public static final int v5_group_last_item_bg_light = 0x7f020825;
    public static final int v5_group_middle_item_bg_light = 0x7f020826;
    public static final int v5_group_single_item_bg_light = 0x7f020827;
    public static final int v5_ic_emergency = 0x7f020828;
    public static final int v5_ic_lock_content_bg = 0x7f020829;
    public static final int v5_list_popup_window_bg_down_light = 0x7f02082a;
    public static final int v5_list_popup_window_bg_light = 0x7f02082b;
    public static final int v5_list_popup_window_bg_up_light = 0x7f02082c;
    /**
     * The v5_list_view_ item backgrounds cover 0x82d through 0x83a. Each position (first, last,
     * middle, single) has its own _normal, _pressed and _selected value, except
     * v5_list_view_item_bg_light (0x830) and section_item (0x837), which sort between them.
     */
    public static final int v5_list_view_first_item_bg_normal_light = 0x7f02082d;
    public static final int v5_list_view_first_item_bg_pressed_light = 0x7f02082e;
    public static final int v5_list_view_first_item_bg_selected_light = 0x7f02082f;
    public static final int v5_list_view_item_bg_light = 0x7f020830;
    public static final int v5_list_view_last_item_bg_normal_light = 0x7f020831;
    public static final int v5_list_view_last_item_bg_pressed_light = 0x7f020832;
    public static final int v5_list_view_last_item_bg_selected_light = 0x7f020833;
    public static final int v5_list_view_middle_item_bg_normal_light = 0x7f020834;
    public static final int v5_list_view_middle_item_bg_pressed_light = 0x7f020835;
    public static final int v5_list_view_middle_item_bg_selected_light = 0x7f020836;
    public static final int v5_list_view_section_item_bg_light = 0x7f020837;
    public static final int v5_list_view_single_item_bg_normal_light = 0x7f020838;
    public static final int v5_list_view_single_item_bg_pressed_light = 0x7f020839;
    public static final int v5_list_view_single_item_bg_selected_light = 0x7f02083a;
    public static final int v5_menu_full_bg_light = 0x7f02083b;
    public static final int v5_menu_list_view_bg_light = 0x7f02083c;
    public static final int v5_menu_list_view_first_item_bg_normal_light = 0x7f02083d;
    public static final int v5_menu_list_view_first_item_bg_pressed_light = 0x7f02083e;
    public static final int v5_menu_list_view_item_bg_light = 0x7f02083f;
    public static final int v5_menu_list_view_last_item_bg_normal_light = 0x7f020840;
    public static final int v5_menu_list_view_last_item_bg_pressed_light = 0x7f020841;
    public static final int v5_menu_list_view_middle_item_bg_normal_light = 0x7f020842;
    public static final int v5_menu_list_view_middle_item_bg_pressed_light = 0x7f020843;
    public static final int v5_menu_primary_mask_bg_light = 0x7f020844;
    /**
     * Six v5_multipositionbar_ constants follow, 0x845 to 0x84a, and then the five
     * v5_number_picker_ constants, 0x84b to 0x84f, still in one continuous run.
     */
    public static final int v5_multipositionbar_bg = 0x7f020845;
    public static final int v5_multipositionbar_position_bg = 0x7f020846;
    public static final int v5_multipositionbar_position_img = 0x7f020847;
    public static final int v5_multipositionbar_thumb = 0x7f020848;
    public static final int v5_multipositionbar_thumb_normal = 0x7f020849;
    public static final int v5_multipositionbar_thumb_press = 0x7f02084a;
    public static final int v5_number_picker_bg = 0x7f02084b;
    public static final int v5_number_picker_divider = 0x7f02084c;
    public static final int v5_number_picker_left = 0x7f02084d;
    public static final int v5_number_picker_right = 0x7f02084e;
    public static final int v5_number_picker_selector = 0x7f02084f;
    /**
     * The v5_popup_btn_ names span 0x850 through 0x85c. The base v5_popup_btn_light (0x856) lands
     * between the last and middle groups, because 'l' in "light" follows 'l' in "last" after the
     * shared letter and comes before 'm'.
     */
    public static final int v5_popup_btn_first_btn = 0x7f020850;
    public static final int v5_popup_btn_first_normal_light = 0x7f020851;
    public static final int v5_popup_btn_first_pressed_light = 0x7f020852;
    public static final int v5_popup_btn_last_btn = 0x7f020853;
    public static final int v5_popup_btn_last_normal_light = 0x7f020854;
    public static final int v5_popup_btn_last_pressed_light = 0x7f020855;
    public static final int v5_popup_btn_light = 0x7f020856;
    public static final int v5_popup_btn_middle_btn = 0x7f020857;
    public static final int v5_popup_btn_middle_normal_light = 0x7f020858;
    public static final int v5_popup_btn_middle_pressed_light = 0x7f020859;
    public static final int v5_popup_btn_single_btn = 0x7f02085a;
    public static final int v5_popup_btn_single_normal_light = 0x7f02085b;
    public static final int v5_popup_btn_single_pressed_light = 0x7f02085c;
    /**
     * Fifteen v5_preference_ fields span 0x85d through 0x86b. Both naming schemes, item_first_bg
     * and first_item_bg_normal, exist side by side as separate values.
     */
    public static final int v5_preference_category_background = 0x7f02085d;
    public static final int v5_preference_category_background_no_title = 0x7f02085e;
    public static final int v5_preference_first_item_bg_normal = 0x7f02085f;
    public static final int v5_preference_first_item_bg_pressed = 0x7f020860;
    public static final int v5_preference_item_bg = 0x7f020861;
    public static final int v5_preference_item_first_bg = 0x7f020862;
    public static final int v5_preference_item_last_bg = 0x7f020863;
    public static final int v5_preference_item_middle_bg = 0x7f020864;
    public static final int v5_preference_item_single_bg = 0x7f020865;
    public static final int v5_preference_last_item_bg_normal = 0x7f020866;
    public static final int v5_preference_last_item_bg_pressed = 0x7f020867;
    public static final int v5_preference_middle_item_bg_normal = 0x7f020868;
    public static final int v5_preference_middle_item_bg_pressed = 0x7f020869;
    public static final int v5_preference_single_item_bg_normal = 0x7f02086a;
    public static final int v5_preference_single_item_bg_pressed = 0x7f02086b;
    public static final int v5_progress_bar = 0x7f02086c;
    public static final int v5_progress_bar_ani_large_light = 0x7f02086d;
    public static final int v5_progress_bar_ani_light = 0x7f02086e;
    public static final int v5_progress_bar_ani_small_light = 0x7f02086f;
    public static final int v5_progress_bar_bg_large_light = 0x7f020870;
    public static final int v5_progress_bar_bg_light = 0x7f020871;
    public static final int v5_progress_bar_bg_small_light = 0x7f020872;
    public static final int v5_progress_bar_large_light = 0x7f020873;
    public static final int v5_progress_bar_light = 0x7f020874;
    public static final int v5_progress_bar_small = 0x7f020875;
    public static final int v5_progress_bar_small_light = 0x7f020876;
    public static final int v5_progress_horizontal = 0x7f020877;
    public static final int v5_progress_horizontal_bg = 0x7f020878;
    public static final int v5_progress_horizontal_bg_small = 0x7f020879;
    public static final int v5_progress_horizontal_indeterminate = 0x7f02087a;
    public static final int v5_progress_horizontal_indeterminate_small = 0x7f02087b;
    public static final int v5_progress_horizontal_small = 0x7f02087c;
    /**
     * The indeterminate frames interleave with their _small forms, so frame N is 0x87d plus 2(N-1)
     * and its small form is one higher. For example, frame 5 is 0x87d plus 8, which is 0x885, and
     * its small form is 0x886, matching the literals on the lines below.
     */
    public static final int v5_progress_indeterminate1 = 0x7f02087d;
    public static final int v5_progress_indeterminate1_small = 0x7f02087e;
    public static final int v5_progress_indeterminate2 = 0x7f02087f;
    public static final int v5_progress_indeterminate2_small = 0x7f020880;
    public static final int v5_progress_indeterminate3 = 0x7f020881;
    public static final int v5_progress_indeterminate3_small = 0x7f020882;
    public static final int v5_progress_indeterminate4 = 0x7f020883;
    public static final int v5_progress_indeterminate4_small = 0x7f020884;
    public static final int v5_progress_indeterminate5 = 0x7f020885;
    public static final int v5_progress_indeterminate5_small = 0x7f020886;
    public static final int v5_progress_mask = 0x7f020887;
    public static final int v5_progress_mask_small = 0x7f020888;
    /**
     * The rate star constants run from 0x889 to 0x890, followed by three v5_ratingbar fields at
     * 0x891 to 0x893. The _normal and _selected forms appear only for the small stars.
     */
    public static final int v5_rate_star_big_off = 0x7f020889;
    public static final int v5_rate_star_big_on = 0x7f02088a;
    public static final int v5_rate_star_small_off = 0x7f02088b;
    public static final int v5_rate_star_small_off_normal = 0x7f02088c;
    public static final int v5_rate_star_small_off_selected = 0x7f02088d;
    public static final int v5_rate_star_small_on = 0x7f02088e;
    public static final int v5_rate_star_small_on_normal = 0x7f02088f;
    public static final int v5_rate_star_small_on_selected = 0x7f020890;
    public static final int v5_ratingbar = 0x7f020891;
    public static final int v5_ratingbar_full = 0x7f020892;
    public static final int v5_ratingbar_small = 0x7f020893;
    public static final int v5_reloading_bar_bg_disabled_light = 0x7f020894;
    public static final int v5_reloading_bar_bg_light = 0x7f020895;
    public static final int v5_reloading_bar_bg_normal_light = 0x7f020896;
    public static final int v5_reloading_bar_bg_pressed_light = 0x7f020897;
    public static final int v5_scrollbar_handle_horizontal_light = 0x7f020898;
    public static final int v5_scrollbar_handle_vertical_light = 0x7f020899;
    public static final int v5_search_mode_mask_bg = 0x7f02089a;
    public static final int v5_search_view_go_icon_light = 0x7f02089b;
    public static final int v5_search_view_voice_icon_light = 0x7f02089c;
    /**
     * The v5_secondary_tab_ names take 0x89d through 0x8a4, and the v5_seekbar_ names follow at
     * 0x8a5 through 0x8ac. Each control state is its own constant.
     */
    public static final int v5_secondary_tab_bg_left_normal_light = 0x7f02089d;
    public static final int v5_secondary_tab_bg_left_pressed_light = 0x7f02089e;
    public static final int v5_secondary_tab_bg_light = 0x7f02089f;
    public static final int v5_secondary_tab_bg_middle_normal_light = 0x7f0208a0;
    public static final int v5_secondary_tab_bg_middle_pressed_light = 0x7f0208a1;
    public static final int v5_secondary_tab_bg_right_normal_light = 0x7f0208a2;
    public static final int v5_secondary_tab_bg_right_pressed_light = 0x7f0208a3;
    public static final int v5_secondary_tab_indicator_bg_light = 0x7f0208a4;
    public static final int v5_seekbar_bg = 0x7f0208a5;
    public static final int v5_seekbar_control_disabled = 0x7f0208a6;
    public static final int v5_seekbar_control_focused = 0x7f0208a7;
    public static final int v5_seekbar_control_normal = 0x7f0208a8;
    public static final int v5_seekbar_control_pressed = 0x7f0208a9;
    public static final int v5_seekbar_control_selector = 0x7f0208aa;
    public static final int v5_seekbar_progress = 0x7f0208ab;
    public static final int v5_seekbar_progress_mask = 0x7f0208ac;
    public static final int v5_settings_window_bg_light = 0x7f0208ad;
    /**
     * The v5_sliding_btn_ constants take 0x8ae through 0x8b5. The on, off and disabled forms are
     * ordered only by name, so off_disable (0x8b1) comes before on (0x8b2).
     */
    public static final int v5_sliding_btn_frame = 0x7f0208ae;
    public static final int v5_sliding_btn_mask = 0x7f0208af;
    public static final int v5_sliding_btn_off = 0x7f0208b0;
    public static final int v5_sliding_btn_off_disable = 0x7f0208b1;
    public static final int v5_sliding_btn_on = 0x7f0208b2;
    public static final int v5_sliding_btn_on_disable = 0x7f0208b3;
    public static final int v5_sliding_btn_slider = 0x7f0208b4;
    public static final int v5_sliding_btn_slider_pressed = 0x7f0208b5;
    public static final int v5_spinner_bg_light = 0x7f0208b6;
    public static final int v5_spinner_bg_normal_light = 0x7f0208b7;
    public static final int v5_spinner_bg_pressed_light = 0x7f0208b8;
    /**
     * The v5_tab_bg_ values run 0x8b9 to 0x8c2, in left, light, middle, right order, with normal,
     * pressed and selected states inside each. The indicator names follow at 0x8c3 to 0x8c7.
     */
    public static final int v5_tab_bg_left_normal_light = 0x7f0208b9;
    public static final int v5_tab_bg_left_pressed_light = 0x7f0208ba;
    public static final int v5_tab_bg_left_selected_light = 0x7f0208bb;
    public static final int v5_tab_bg_light = 0x7f0208bc;
    public static final int v5_tab_bg_middle_normal_light = 0x7f0208bd;
    public static final int v5_tab_bg_middle_pressed_light = 0x7f0208be;
    public static final int v5_tab_bg_middle_selected_light = 0x7f0208bf;
    public static final int v5_tab_bg_right_normal_light = 0x7f0208c0;
    public static final int v5_tab_bg_right_pressed_light = 0x7f0208c1;
    public static final int v5_tab_bg_right_selected_light = 0x7f0208c2;
    public static final int v5_tab_indicator_arrow_light = 0x7f0208c3;
    public static final int v5_tab_indicator_bg_light = 0x7f0208c4;
    public static final int v5_tab_indicator_bg_no_title_light = 0x7f0208c5;
    public static final int v5_tab_indicator_placeholder = 0x7f0208c6;
    public static final int v5_tab_indicator_shadow_light = 0x7f0208c7;
    public static final int v5_text_cursor_holo = 0x7f0208c8;
    public static final int v5_text_separator = 0x7f0208c9;
    /**
     * The title bar back button constants span 0x8ca through 0x8d5, with large, medium, normal,
     * pressed and search_mode forms ordered alphabetically rather than by size.
     */
    public static final int v5_title_bar_back_button_large_light = 0x7f0208ca;
    public static final int v5_title_bar_back_button_large_normal_light = 0x7f0208cb;
    public static final int v5_title_bar_back_button_large_pressed_light = 0x7f0208cc;
    public static final int v5_title_bar_back_button_light = 0x7f0208cd;
    public static final int v5_title_bar_back_button_medium_light = 0x7f0208ce;
    public static final int v5_title_bar_back_button_medium_normal_light = 0x7f0208cf;
    public static final int v5_title_bar_back_button_medium_pressed_light = 0x7f0208d0;
    public static final int v5_title_bar_back_button_normal_light = 0x7f0208d1;
    public static final int v5_title_bar_back_button_pressed_light = 0x7f0208d2;
    public static final int v5_title_bar_back_button_search_mode_light = 0x7f0208d3;
    public static final int v5_title_bar_back_button_search_mode_normal_light = 0x7f0208d4;
    public static final int v5_title_bar_back_button_search_mode_pressed_light = 0x7f0208d5;
    public static final int v5_title_bar_back_placeholder_normal = 0x7f0208d6;
    public static final int v5_title_bar_bg_light = 0x7f0208d7;
    public static final int v5_title_bar_bg_search_mode_light = 0x7f0208d8;
    public static final int v5_top_placeholder_mainpage = 0x7f0208d9;
    public static final int v5_window_bg_dark = 0x7f0208da;
    public static final int v5_window_bg_light = 0x7f0208db;
    /**
     * The run crosses from the v5_ prefix to wallpaper_ with no break: v5_window_bg_light is 0x8db
     * and wallpaper_bottom_shade is 0x8dc.
     */
    public static final int wallpaper_bottom_shade = 0x7f0208dc;
    public static final int wallpaper_detail_bg = 0x7f0208dd;
    public static final int wallpaper_detail_lockscreen_mask = 0x7f0208de;
    public static final int wallpaper_detail_popup_list_divider = 0x7f0208df;
    public static final int wallpaper_detial_bottombar = 0x7f0208e0;
    public static final int wallpaper_left_btn = 0x7f0208e1;
    public static final int wallpaper_loading = 0x7f0208e2;
    public static final int wallpaper_mask = 0x7f0208e3;
    public static final int wallpaper_op_btn_left_n = 0x7f0208e4;
    public static final int wallpaper_op_btn_left_p = 0x7f0208e5;
    public static final int wallpaper_op_btn_right_n = 0x7f0208e6;
    public static final int wallpaper_op_btn_right_p = 0x7f0208e7;
    public static final int wallpaper_right_btn = 0x7f0208e8;
    public static final int wallpaper_slider = 0x7f0208e9;
    public static final int wallpaper_slider_bg = 0x7f0208ea;
    public static final int wallpaper_slider_n = 0x7f0208eb;
    public static final int wallpaper_slider_p = 0x7f0208ec;
    public static final int wallpaper_title_bar_back = 0x7f0208ed;
    public static final int wallpaper_title_bar_back_button_normal_light = 0x7f0208ee;
    public static final int wallpaper_title_bar_back_button_pressed_light = 0x7f0208ef;
    public static final int wallpaper_title_bar_bg = 0x7f0208f0;
    /**
     * Five warn_ names take 0x8f1 through 0x8f5, then weather_city_ names continue from 0x8f6.
     */
    public static final int warn_bg = 0x7f0208f1;
    public static final int warn_btn = 0x7f0208f2;
    public static final int warn_btn_n = 0x7f0208f3;
    public static final int warn_btn_p = 0x7f0208f4;
    public static final int warn_close = 0x7f0208f5;
    public static final int weather_city_bg = 0x7f0208f6;
    public static final int weather_city_bg_pressed = 0x7f0208f7;
    public static final int weather_city_btn_clear = 0x7f0208f8;
    public static final int weather_city_btn_clear_n = 0x7f0208f9;
    public static final int weather_city_btn_clear_p = 0x7f0208fa;
    public static final int weather_city_edit = 0x7f0208fb;
    public static final int weather_city_info_bg = 0x7f0208fc;
    public static final int weather_trend_view_horizonal_line = 0x7f0208fd;
    public static final int weather_trend_view_vertical_line = 0x7f0208fe;
    /**
     * Twenty-six weather_type_ fields take 0x8ff through 0x918, one each. Names are kept as
     * spelled, for example weather_type_modetate_rain at 0x90f, which sorts after moderate_snow
     * because 't' follows 'r'.
     */
    public static final int weather_type_blizzard = 0x7f0208ff;
    public static final int weather_type_blowing_sand = 0x7f020900;
    public static final int weather_type_cloudy = 0x7f020901;
    public static final int weather_type_default = 0x7f020902;
    public static final int weather_type_dust = 0x7f020903;
    public static final int weather_type_duststorm = 0x7f020904;
    public static final int weather_type_floating_dust = 0x7f020905;
    public static final int weather_type_fog = 0x7f020906;
    public static final int weather_type_hailstone = 0x7f020907;
    public static final int weather_type_haze = 0x7f020908;
    public static final int weather_type_heavy_rain = 0x7f020909;
    public static final int weather_type_heavy_rainstorm = 0x7f02090a;
    public static final int weather_type_heavy_snow = 0x7f02090b;
    public static final int weather_type_light_rain = 0x7f02090c;
    public static final int weather_type_light_snow = 0x7f02090d;
    public static final int weather_type_moderate_snow = 0x7f02090e;
    public static final int weather_type_modetate_rain = 0x7f02090f;
    public static final int weather_type_overcast = 0x7f020910;
    public static final int weather_type_rain_showers = 0x7f020911;
    public static final int weather_type_rainstorm = 0x7f020912;
    public static final int weather_type_sleet = 0x7f020913;
    public static final int weather_type_snow_showers = 0x7f020914;
    public static final int weather_type_strong_duststorm = 0x7f020915;
    public static final int weather_type_strong_rainstorm = 0x7f020916;
    public static final int weather_type_sunny = 0x7f020917;
    public static final int weather_type_t_storm = 0x7f020918;
    public static final int weather_wallpaper = 0x7f020919;
    /**
     * This is the last of the eight out-of-run values, 0x7f020973 (2130839923). By value it falls
     * between status_bar_recents_app_thumbnail_background (0x970) and text_color (0x974), while by
     * name it sorts after weather_wallpaper (0x919). The run continues around it at 0x91a on the
     * next line.
     */
    public static final int white_background = 0x7f020973;
    public static final int white_list_button_bg = 0x7f02091a;
    public static final int white_list_left_btn = 0x7f02091b;
    public static final int white_list_left_btn_press_n = 0x7f02091c;
    public static final int white_list_left_button_n = 0x7f02091d;
    public static final int white_list_right_btn = 0x7f02091e;
    public static final int white_list_right_btn_press_n = 0x7f02091f;
    public static final int white_list_right_button_n = 0x7f020920;
    public static final int white_list_title_bg = 0x7f020921;
    /**
     * The widget_ names take 0x922 through 0x927, with one constant for each resize handle side,
     * ordered bottom, left, right, top by name.
     */
    public static final int widget_folder = 0x7f020922;
    public static final int widget_resize_frame_holo = 0x7f020923;
    public static final int widget_resize_handle_bottom = 0x7f020924;
    public static final int widget_resize_handle_left = 0x7f020925;
    public static final int widget_resize_handle_right = 0x7f020926;
    public static final int widget_resize_handle_top = 0x7f020927;
    public static final int word_photo_bg = 0x7f020928;
    /**
     * Five workspace_seekpoint fields span 0x929 through 0x92d. Each _dark form directly follows
     * its light counterpart because the shorter name sorts first.
     */
    public static final int workspace_seekpoint = 0x7f020929;
    public static final int workspace_seekpoint_highlight = 0x7f02092a;
    public static final int workspace_seekpoint_highlight_dark = 0x7f02092b;
    public static final int workspace_seekpoint_normal = 0x7f02092c;
    public static final int workspace_seekpoint_normal_dark = 0x7f02092d;
    public static final int xiaomi_account_icon = 0x7f02092e;
    public static final int yellow_page_action_bar_tab_mask = 0x7f02092f;
    public static final int yellow_page_bottom_bar_bg = 0x7f020930;
    public static final int yellow_page_default_photo = 0x7f020931;
    public static final int yellow_page_home_icon = 0x7f020932;
    public static final int yellow_page_home_icon_n = 0x7f020933;
    public static final int yellow_page_home_icon_p = 0x7f020934;
    public static final int yellow_page_home_icon_single = 0x7f020935;
    public static final int yellow_page_home_icon_single_n = 0x7f020936;
    public static final int yellow_page_home_icon_single_p = 0x7f020937;
    /**
     * The yellow_page_list_ names take 0x938 through 0x93d. Later names spelled navigatoin keep
     * that spelling, and they sort after navigation because 'a' comes before 'o' at the differing
     * letter.
     */
    public static final int yellow_page_list_item_bg = 0x7f020938;
    public static final int yellow_page_list_item_n = 0x7f020939;
    public static final int yellow_page_list_item_p = 0x7f02093a;
    public static final int yellow_page_list_thumbnail_bg = 0x7f02093b;
    public static final int yellow_page_list_thumbnail_fg = 0x7f02093c;
    public static final int yellow_page_list_thumbnail_mask = 0x7f02093d;
    public static final int yellow_page_navigation_default_icon = 0x7f02093e;
    public static final int yellow_page_navigatoin_item_mask = 0x7f02093f;
    public static final int yellow_page_navigatoin_item_mask_p = 0x7f020940;
    public static final int yellow_page_pager_bg = 0x7f020941;
    public static final int yellow_page_thumbnail_bg = 0x7f020942;
    public static final int yellow_page_thumbnail_fg = 0x7f020943;
    public static final int yellow_page_thumbnail_mask = 0x7f020944;
    public static final int yellow_page_thumbnail_view_bg = 0x7f020945;
    public static final int yellow_page_with_photo_mask = 0x7f020946;
    /**
     * All yellowpage_ names come after every yellow_page_ name, because '_' (0x5f) sorts before
     * 'p' (0x70) at the seventh character.
     */
    public static final int yellowpage_default_icon = 0x7f020947;
    public static final int yellowpage_download_app_background = 0x7f020948;
    public static final int yellowpage_navigation_banner_default_icon = 0x7f020949;
    public static final int yellowpage_navigation_banner_default_icon_single = 0x7f02094a;
    public static final int yellowpage_navigation_loading_view_bg = 0x7f02094b;
    public static final int yellowpage_search_bg = 0x7f02094c;
    /**
     * This is the top of the second run, 0x7f02094d (2130839885), and the final declared field.
     * Eight out-of-run fields hold higher values, up to text_color_green at 0x7f020979, so the
     * last field is not the maximum.
     */
    public static final int yellowpage_search_divider = 0x7f02094d;
}
