/*
 * Declares 376 named int constants, from 0x7f02014f up to 0x7f0202c6, one per line. Names ascend
 * by character code and each value is one more than the one before it, so every value is distinct.
 * The class has no methods or state, and there is no call order to keep. Because each field is a
 * static final int with a constant initializer, Java treats it as a compile-time constant and
 * copies its value into any class that reads it. Callers compiled earlier therefore keep the old
 * number after a value here changes, until they are recompiled.
 */
package com.miui.selterix;

// Resource id constants for drawables.
public final class R$drawable
{

    /**
     * The first constant, 0x7f02014f, is the base of the range. Counting from it, the constant on
     * the k-th declaration line below (k starting at 0) holds 0x7f02014f + k. For example,
     * download_background is the 35th step (0x23), and 0x14f + 0x23 = 0x172. The pattern holds
     * only because each literal is written that way. Nothing in the class computes or checks it.
     */
    public static final int dmgr2_reader_bottom_back_icon = 0x7f02014f;
    /**
     * download_animator_bottom, 0x7f020150, sorts before the wave constants because "b" is lower
     * than "w". The 33 wave constants that follow fill 0x7f020151 through 0x7f020171 with no gap.
     */
    public static final int download_animator_bottom = 0x7f020150;
    public static final int download_animator_wave_1 = 0x7f020151;
    /**
     * The wave names sort as text, not as numbers, so wave_10 (0x7f020152) directly follows wave_1
     * (0x7f020151). Code that turns a frame number into an id by adding it to the wave_1 value
     * gets the wrong constant. For example, 0x7f020151 + 1 is wave_10, not wave_2. Look each frame
     * up by its own name.
     */
    public static final int download_animator_wave_10 = 0x7f020152;
    public static final int download_animator_wave_11 = 0x7f020153;
    public static final int download_animator_wave_12 = 0x7f020154;
    public static final int download_animator_wave_13 = 0x7f020155;
    public static final int download_animator_wave_14 = 0x7f020156;
    public static final int download_animator_wave_15 = 0x7f020157;
    public static final int download_animator_wave_16 = 0x7f020158;
    public static final int download_animator_wave_17 = 0x7f020159;
    public static final int download_animator_wave_18 = 0x7f02015a;
    public static final int download_animator_wave_19 = 0x7f02015b;
    /**
     * wave_2 is 0x7f02015c and comes only after wave_10 through wave_19 (0x7f020152 to
     * 0x7f02015b). Frame 2 therefore sits eleven steps from frame 1, not one.
     */
    public static final int download_animator_wave_2 = 0x7f02015c;
    public static final int download_animator_wave_20 = 0x7f02015d;
    public static final int download_animator_wave_21 = 0x7f02015e;
    public static final int download_animator_wave_22 = 0x7f02015f;
    public static final int download_animator_wave_23 = 0x7f020160;
    public static final int download_animator_wave_24 = 0x7f020161;
    public static final int download_animator_wave_25 = 0x7f020162;
    public static final int download_animator_wave_26 = 0x7f020163;
    public static final int download_animator_wave_27 = 0x7f020164;
    public static final int download_animator_wave_28 = 0x7f020165;
    public static final int download_animator_wave_29 = 0x7f020166;
    /**
     * wave_3 (0x7f020167) follows wave_29 (0x7f020166) for the same text ordering. wave_30 through
     * wave_33 then take 0x7f020168 to 0x7f02016b.
     */
    public static final int download_animator_wave_3 = 0x7f020167;
    public static final int download_animator_wave_30 = 0x7f020168;
    public static final int download_animator_wave_31 = 0x7f020169;
    public static final int download_animator_wave_32 = 0x7f02016a;
    public static final int download_animator_wave_33 = 0x7f02016b;
    /**
     * After wave_33 the single-digit names resume with wave_4 at 0x7f02016c. Frames 4 to 9 fill
     * 0x7f02016c to 0x7f020171, one step each, because no two-digit name falls between them.
     */
    public static final int download_animator_wave_4 = 0x7f02016c;
    public static final int download_animator_wave_5 = 0x7f02016d;
    public static final int download_animator_wave_6 = 0x7f02016e;
    public static final int download_animator_wave_7 = 0x7f02016f;
    public static final int download_animator_wave_8 = 0x7f020170;
    public static final int download_animator_wave_9 = 0x7f020171;
    public static final int download_background = 0x7f020172;
    public static final int download_bottom_light = 0x7f020173;
    /**
     * Six constants share the download_btn prefix and keep text order. The bare download_btn
     * (0x7f020174) comes first because a prefix sorts before its longer forms. Next come _d
     * (0x175) and _listmode with its three suffixed forms (0x176 to 0x179), since "l" falls
     * between "d" and "n". _n (0x17a) and _p (0x17b) end the group.
     */
    public static final int download_btn = 0x7f020174;
    public static final int download_btn_d = 0x7f020175;
    public static final int download_btn_listmode = 0x7f020176;
    public static final int download_btn_listmode_d = 0x7f020177;
    public static final int download_btn_listmode_n = 0x7f020178;
    public static final int download_btn_listmode_p = 0x7f020179;
    public static final int download_btn_n = 0x7f02017a;
    public static final int download_btn_p = 0x7f02017b;
    /**
     * download_button (0x7f02017c) follows every download_btn name because "btn" and "but" first
     * differ at "t" versus "u", and "t" has the lower code.
     */
    public static final int download_button = 0x7f02017c;
    public static final int download_button_n = 0x7f02017d;
    public static final int download_button_p = 0x7f02017e;
    public static final int download_complete = 0x7f02017f;
    public static final int download_icon = 0x7f020180;
    public static final int download_progress_bg = 0x7f020181;
    public static final int download_settings_button = 0x7f020182;
    public static final int download_settings_icon_normal = 0x7f020183;
    public static final int download_settings_icon_press = 0x7f020184;
    /**
     * The four top_light constants use single digits, so their numeric and text orders agree. They
     * step from 0x7f020185 to 0x7f020188, and index n maps to 0x7f020184 + n for n from 1 to 4.
     */
    public static final int download_top_light_1 = 0x7f020185;
    public static final int download_top_light_2 = 0x7f020186;
    public static final int download_top_light_3 = 0x7f020187;
    public static final int download_top_light_4 = 0x7f020188;
    /**
     * downloading_bg_listmode (0x7f020189) sorts after every download_ name. The underscore's
     * character code (0x5f) is lower than that of "i" (0x69), so "download_" ranks before
     * "downloading".
     */
    public static final int downloading_bg_listmode = 0x7f020189;
    public static final int drag_across_screen_left_indicator = 0x7f02018a;
    public static final int drag_across_screen_right_indicator = 0x7f02018b;
    /**
     * Each dropdown indicator has a bare name followed by _n and _p forms. down takes 0x7f02018c
     * to 0x7f02018e and up takes 0x7f02018f to 0x7f020191, because "down" ranks before "up".
     */
    public static final int dropdown_indicator_down = 0x7f02018c;
    public static final int dropdown_indicator_down_n = 0x7f02018d;
    public static final int dropdown_indicator_down_p = 0x7f02018e;
    public static final int dropdown_indicator_up = 0x7f02018f;
    public static final int dropdown_indicator_up_n = 0x7f020190;
    public static final int dropdown_indicator_up_p = 0x7f020191;
    public static final int dropdown_top_menu_bg = 0x7f020192;
    /**
     * The dual_btn constants (0x7f020193, 0x7f020194) come before the dual_dialer constants
     * (0x7f020195 to 0x7f020198) because "b" ranks below "d". Related pairs can sit apart, so
     * match each one by its full name rather than by nearness of value.
     */
    public static final int dual_btn_close_dialpad = 0x7f020193;
    public static final int dual_btn_delete = 0x7f020194;
    public static final int dual_dialer_btn_close_dialpad_normal = 0x7f020195;
    public static final int dual_dialer_btn_close_dialpad_pressed = 0x7f020196;
    public static final int dual_dialer_btn_delete_normal = 0x7f020197;
    public static final int dual_dialer_btn_delete_pressed = 0x7f020198;
    public static final int edit_contact = 0x7f020199;
    public static final int edit_date_picker_bg = 0x7f02019a;
    public static final int edit_date_picker_bg_n = 0x7f02019b;
    public static final int edit_date_picker_bg_p = 0x7f02019c;
    public static final int edit_img_attachment_bg = 0x7f02019d;
    public static final int edit_nickname_header_bg = 0x7f02019e;
    public static final int edit_phrase = 0x7f02019f;
    /**
     * edit_text_error (0x7f0201a0) comes before editing_bg (0x7f0201a1) because the underscore
     * ranks below "i". Every edit_ name precedes every editing_ name for that reason.
     */
    public static final int edit_text_error = 0x7f0201a0;
    public static final int editing_bg = 0x7f0201a1;
    public static final int editing_delete_screen_btn = 0x7f0201a2;
    public static final int editing_delete_screen_n = 0x7f0201a3;
    public static final int editing_delete_screen_p = 0x7f0201a4;
    public static final int editing_new_screen = 0x7f0201a5;
    public static final int editing_new_screen_btn = 0x7f0201a6;
    public static final int editing_new_screen_btn_n = 0x7f0201a7;
    public static final int editing_new_screen_btn_p = 0x7f0201a8;
    public static final int editing_screen_bg = 0x7f0201a9;
    public static final int editor_title_bg = 0x7f0201aa;
    public static final int editor_title_bg_n = 0x7f0201ab;
    public static final int editor_title_bg_p = 0x7f0201ac;
    public static final int empty_mms = 0x7f0201ad;
    public static final int error_background = 0x7f0201ae;
    public static final int expand_all_bg = 0x7f0201af;
    /**
     * The expandable_group constants (0x7f0201b0 to 0x7f0201b3) precede the expander ones
     * (0x7f0201b4 to 0x7f0201b6). "expanda" and "expande" first differ at "a" versus "e".
     */
    public static final int expandable_group_background_n = 0x7f0201b0;
    public static final int expandable_group_background_p = 0x7f0201b1;
    public static final int expandable_group_close = 0x7f0201b2;
    public static final int expandable_group_open = 0x7f0201b3;
    public static final int expander_close_holo_light = 0x7f0201b4;
    public static final int expander_group_holo_light = 0x7f0201b5;
    public static final int expander_open_holo_light = 0x7f0201b6;
    /**
     * The four express_icon names sort as first, last, middle, single, at 0x7f0201b7 to
     * 0x7f0201ba. That is alphabetical order, so a position read from their values does not follow
     * the order the words suggest.
     */
    public static final int express_icon_first = 0x7f0201b7;
    public static final int express_icon_last = 0x7f0201b8;
    public static final int express_icon_middle = 0x7f0201b9;
    public static final int express_icon_single = 0x7f0201ba;
    public static final int express_progress_background = 0x7f0201bb;
    public static final int favourite_bubble_in = 0x7f0201bc;
    public static final int favourite_bubble_out = 0x7f0201bd;
    public static final int favourite_list = 0x7f0201be;
    public static final int festival_header = 0x7f0201bf;
    public static final int file_share_icon = 0x7f0201c0;
    /**
     * Each flag constant is a single step apart (0x7f0201c1 to 0x7f0201c3). All come before
     * flatshow_ because "g" ranks below "t" after the shared "fla".
     */
    public static final int flag_downloaded = 0x7f0201c1;
    public static final int flag_update = 0x7f0201c2;
    public static final int flag_using = 0x7f0201c3;
    public static final int flatshow_audio_play_btn = 0x7f0201c4;
    public static final int flatshow_bg = 0x7f0201c5;
    public static final int flatshow_dashline_bg = 0x7f0201c6;
    public static final int flatshow_dashline_titled = 0x7f0201c7;
    public static final int flatshow_default_btn = 0x7f0201c8;
    public static final int flatshow_list_bg = 0x7f0201c9;
    public static final int flatshow_list_bottom_bg = 0x7f0201ca;
    public static final int flatshow_list_item_bg = 0x7f0201cb;
    public static final int flatshow_list_title_up = 0x7f0201cc;
    public static final int flatshow_list_top_bg = 0x7f0201cd;
    public static final int flatshow_page_index_gb = 0x7f0201ce;
    public static final int flatshow_up_btn_n = 0x7f0201cf;
    public static final int flatshow_up_btn_p = 0x7f0201d0;
    public static final int flatshow_vcard_btn = 0x7f0201d1;
    public static final int flatshow_video_play_btn = 0x7f0201d2;
    public static final int flow_of_packages_banner_bg = 0x7f0201d3;
    public static final int folder_background = 0x7f0201d4;
    public static final int folder_content_bg = 0x7f0201d5;
    /**
     * folder_icon_cover (0x7f0201d6) directly precedes folder_icon_cover_01 (0x7f0201d7). A name
     * always sorts before any longer name that starts with it.
     */
    public static final int folder_icon_cover = 0x7f0201d6;
    public static final int folder_icon_cover_01 = 0x7f0201d7;
    public static final int folder_scrollbar_v = 0x7f0201d8;
    public static final int folder_setting_confirm_btn = 0x7f0201d9;
    public static final int folder_setting_confirm_n = 0x7f0201da;
    public static final int folder_setting_confirm_p = 0x7f0201db;
    public static final int folder_setting_rename_bg = 0x7f0201dc;
    public static final int frame_thumbnail_contact_widget_holo = 0x7f0201dd;
    public static final int free_wifi_indicator = 0x7f0201de;
    public static final int free_wifi_login_bg = 0x7f0201df;
    public static final int free_wifi_login_btn = 0x7f0201e0;
    public static final int free_wifi_login_btn_n = 0x7f0201e1;
    public static final int free_wifi_login_btn_p = 0x7f0201e2;
    public static final int free_wifi_login_fail_bg = 0x7f0201e3;
    /**
     * The login_fail_signal set (0x7f0201e4 to 0x7f0201e8) comes before the plain login_signal set
     * (0x7f0201e9 to 0x7f0201ed), because "fail" ranks before "signal". In each set the bare name
     * comes first and is followed by _1 through _4. Suffix n therefore maps to the bare value plus
     * n.
     */
    public static final int free_wifi_login_fail_signal = 0x7f0201e4;
    public static final int free_wifi_login_fail_signal_1 = 0x7f0201e5;
    public static final int free_wifi_login_fail_signal_2 = 0x7f0201e6;
    public static final int free_wifi_login_fail_signal_3 = 0x7f0201e7;
    public static final int free_wifi_login_fail_signal_4 = 0x7f0201e8;
    public static final int free_wifi_login_signal = 0x7f0201e9;
    public static final int free_wifi_login_signal_1 = 0x7f0201ea;
    public static final int free_wifi_login_signal_2 = 0x7f0201eb;
    public static final int free_wifi_login_signal_3 = 0x7f0201ec;
    public static final int free_wifi_login_signal_4 = 0x7f0201ed;
    public static final int free_wifi_speed_bg = 0x7f0201ee;
    public static final int free_wifi_speed_indicator = 0x7f0201ef;
    /**
     * frequency_group (0x7f0201f0) sorts after every free_ name because "free" and "freq" first
     * differ at "e" versus "q".
     */
    public static final int frequency_group = 0x7f0201f0;
    public static final int gadget_clear_button_bg_top = 0x7f0201f1;
    public static final int gadget_clear_button_circle_high = 0x7f0201f2;
    public static final int gadget_clear_button_circle_low = 0x7f0201f3;
    /**
     * gadget_clear_button_fore_high (0x7f0201f4) is followed by its _normal and _pressed forms
     * (0x1f5, 0x1f6). The fore_low trio repeats the same layout at 0x1f7 to 0x1f9.
     */
    public static final int gadget_clear_button_fore_high = 0x7f0201f4;
    public static final int gadget_clear_button_fore_high_normal = 0x7f0201f5;
    public static final int gadget_clear_button_fore_high_pressed = 0x7f0201f6;
    public static final int gadget_clear_button_fore_low = 0x7f0201f7;
    public static final int gadget_clear_button_fore_low_normal = 0x7f0201f8;
    public static final int gadget_clear_button_fore_low_pressed = 0x7f0201f9;
    /**
     * Digits rank below letters, so the three sized clock constants (0x7f0201fa to 0x7f0201fc)
     * come before gadget_clock_error (0x7f0201fd). The sizes themselves sort as text: 12, 22, 24.
     */
    public static final int gadget_clock_12_icon = 0x7f0201fa;
    public static final int gadget_clock_22_icon = 0x7f0201fb;
    public static final int gadget_clock_24_icon = 0x7f0201fc;
    public static final int gadget_clock_error = 0x7f0201fd;
    public static final int gadget_contact_edit_2 = 0x7f0201fe;
    public static final int gadget_contact_edit_3 = 0x7f0201ff;
    public static final int gadget_contact_icon = 0x7f020200;
    public static final int gadget_contact_light_effect = 0x7f020201;
    /**
     * The lower and upper indices start at 0 here, unlike the sets above that start at 1. lower_n
     * is 0x7f020202 + n and upper_n is 0x7f02020a + n, for n from 0 to 2. Seven other
     * gadget_contact names sit between the two sets, so the sets are not adjacent.
     */
    public static final int gadget_contact_lower_0 = 0x7f020202;
    public static final int gadget_contact_lower_1 = 0x7f020203;
    public static final int gadget_contact_lower_2 = 0x7f020204;
    public static final int gadget_contact_name_bg = 0x7f020205;
    public static final int gadget_contact_page_bg = 0x7f020206;
    public static final int gadget_contact_page_frame = 0x7f020207;
    public static final int gadget_contact_style_2 = 0x7f020208;
    public static final int gadget_contact_style_3 = 0x7f020209;
    public static final int gadget_contact_upper_0 = 0x7f02020a;
    public static final int gadget_contact_upper_1 = 0x7f02020b;
    public static final int gadget_contact_upper_2 = 0x7f02020c;
    public static final int gadget_edit_tag = 0x7f02020d;
    public static final int gadget_edit_tag_n = 0x7f02020e;
    public static final int gadget_edit_tag_p = 0x7f02020f;
    public static final int gadget_error_bg = 0x7f020210;
    /**
     * The three gadget_photo sizes step by one from 0x7f020211 to 0x7f020213, in text order 22,
     * 24, 44.
     */
    public static final int gadget_photo_22_icon = 0x7f020211;
    public static final int gadget_photo_24_icon = 0x7f020212;
    public static final int gadget_photo_44_icon = 0x7f020213;
    public static final int gallery_camera_crop_height = 0x7f020214;
    public static final int gallery_camera_crop_width = 0x7f020215;
    public static final int gallery_indicator_autocrop = 0x7f020216;
    public static final int giftcard_item_bg = 0x7f020217;
    public static final int global_search_n_v5 = 0x7f020218;
    public static final int global_search_p_v5 = 0x7f020219;
    public static final int global_search_selector = 0x7f02021a;
    public static final int global_search_widget_icon = 0x7f02021b;
    public static final int google_app_bg = 0x7f02021c;
    public static final int gray_action_bar_background = 0x7f02021d;
    public static final int green_check = 0x7f02021e;
    public static final int grid_selector = 0x7f02021f;
    public static final int group_detail_title_bar_indicator = 0x7f020220;
    public static final int group_detail_top_bg = 0x7f020221;
    public static final int group_first_item_normal_bg = 0x7f020222;
    public static final int group_first_item_warn_bg = 0x7f020223;
    public static final int group_indicator = 0x7f020224;
    public static final int group_item_bg = 0x7f020225;
    public static final int group_item_resend = 0x7f020226;
    public static final int group_item_resend_checked = 0x7f020227;
    public static final int group_item_resend_unchecked = 0x7f020228;
    public static final int group_last_item_normal_bg = 0x7f020229;
    public static final int group_last_item_warn_bg = 0x7f02022a;
    public static final int group_memeber_ship_view_bg = 0x7f02022b;
    public static final int group_memeber_ship_view_bg_n = 0x7f02022c;
    public static final int group_memeber_ship_view_bg_p = 0x7f02022d;
    public static final int group_middle_item_normal_bg = 0x7f02022e;
    public static final int group_middle_item_warn_bg = 0x7f02022f;
    public static final int group_photos_container_bg = 0x7f020230;
    public static final int group_send_progress_back = 0x7f020231;
    public static final int group_send_progress_middle = 0x7f020232;
    public static final int group_single_item_normal_bg = 0x7f020233;
    public static final int group_single_item_warn_bg = 0x7f020234;
    public static final int guide_page_confirm_btn = 0x7f020235;
    public static final int guide_popup_bottom_arrow_left = 0x7f020236;
    public static final int guide_popup_bottom_arrow_right = 0x7f020237;
    public static final int guide_popup_bottom_content_bg = 0x7f020238;
    public static final int guide_popup_top_arrow_left = 0x7f020239;
    public static final int guide_popup_top_arrow_right = 0x7f02023a;
    public static final int guide_popup_top_content_bg = 0x7f02023b;
    public static final int hide_app_icon = 0x7f02023c;
    public static final int hide_apps_background = 0x7f02023d;
    public static final int hide_apps_divider = 0x7f02023e;
    public static final int hide_apps_password = 0x7f02023f;
    public static final int highlight_disabled = 0x7f020240;
    public static final int highlight_pressed = 0x7f020241;
    public static final int highlight_selected = 0x7f020242;
    public static final int history_button_bg = 0x7f020243;
    public static final int history_button_n = 0x7f020244;
    public static final int history_button_p = 0x7f020245;
    public static final int home_button_sethome_off = 0x7f020246;
    public static final int home_button_sethome_on = 0x7f020247;
    /**
     * The sixteen home_edit_box_area_r_c constants form a row-major grid, with r and c each
     * running from 1 to 4. Their values fit 0x7f020248 + 4*(r-1) + (c-1). For example, area_3_2
     * gives 0x248 + 8 + 1 = 0x251, which matches its literal. The formula works only while all
     * sixteen stay contiguous.
     */
    public static final int home_edit_box_area_1_1 = 0x7f020248;
    public static final int home_edit_box_area_1_2 = 0x7f020249;
    public static final int home_edit_box_area_1_3 = 0x7f02024a;
    public static final int home_edit_box_area_1_4 = 0x7f02024b;
    public static final int home_edit_box_area_2_1 = 0x7f02024c;
    public static final int home_edit_box_area_2_2 = 0x7f02024d;
    public static final int home_edit_box_area_2_3 = 0x7f02024e;
    public static final int home_edit_box_area_2_4 = 0x7f02024f;
    public static final int home_edit_box_area_3_1 = 0x7f020250;
    public static final int home_edit_box_area_3_2 = 0x7f020251;
    public static final int home_edit_box_area_3_3 = 0x7f020252;
    public static final int home_edit_box_area_3_4 = 0x7f020253;
    public static final int home_edit_box_area_4_1 = 0x7f020254;
    public static final int home_edit_box_area_4_2 = 0x7f020255;
    public static final int home_edit_box_area_4_3 = 0x7f020256;
    public static final int home_edit_box_area_4_4 = 0x7f020257;
    public static final int hotseat_background = 0x7f020258;
    /**
     * The i_w_ constants (0x7f020259 to 0x7f020260) come before every ic_ name because the
     * underscore ranks below "c".
     */
    public static final int i_w_comfort = 0x7f020259;
    public static final int i_w_dress = 0x7f02025a;
    public static final int i_w_hung = 0x7f02025b;
    public static final int i_w_msport = 0x7f02025c;
    public static final int i_w_travel = 0x7f02025d;
    public static final int i_w_uv = 0x7f02025e;
    public static final int i_w_wcar = 0x7f02025f;
    public static final int i_w_wind = 0x7f020260;
    public static final int ic_ab_dialer_holo_dark = 0x7f020261;
    public static final int ic_ab_history_holo_dark = 0x7f020262;
    /**
     * ic_add_contact (0x7f020263) is followed directly by ic_add_contact_holo_dark (0x7f020264),
     * again because a prefix sorts first.
     */
    public static final int ic_add_contact = 0x7f020263;
    public static final int ic_add_contact_holo_dark = 0x7f020264;
    public static final int ic_alipay = 0x7f020265;
    public static final int ic_arrow_right = 0x7f020266;
    public static final int ic_arrow_right_disable = 0x7f020267;
    /**
     * Most ic_attach_ groups hold four constants: the bare name, then _d, _n and _p, one step
     * apart. For example, contact runs from 0x7f020268 to 0x7f02026b. A group's _p value is
     * therefore its bare value + 3.
     */
    public static final int ic_attach_contact = 0x7f020268;
    public static final int ic_attach_contact_d = 0x7f020269;
    public static final int ic_attach_contact_n = 0x7f02026a;
    public static final int ic_attach_contact_p = 0x7f02026b;
    public static final int ic_attach_festival_sms = 0x7f02026c;
    public static final int ic_attach_festival_sms_d = 0x7f02026d;
    public static final int ic_attach_festival_sms_n = 0x7f02026e;
    public static final int ic_attach_festival_sms_p = 0x7f02026f;
    public static final int ic_attach_nickname = 0x7f020270;
    public static final int ic_attach_nickname_d = 0x7f020271;
    public static final int ic_attach_nickname_n = 0x7f020272;
    public static final int ic_attach_nickname_p = 0x7f020273;
    public static final int ic_attach_photo = 0x7f020274;
    public static final int ic_attach_photo_d = 0x7f020275;
    public static final int ic_attach_photo_n = 0x7f020276;
    public static final int ic_attach_photo_p = 0x7f020277;
    public static final int ic_attach_phrase = 0x7f020278;
    public static final int ic_attach_phrase_d = 0x7f020279;
    public static final int ic_attach_phrase_n = 0x7f02027a;
    public static final int ic_attach_phrase_p = 0x7f02027b;
    /**
     * ic_attach_record_sound has only _d (0x7f02027c) and _n (0x7f02027d), with no bare name and
     * no _p. The bare-value-plus-3 rule for _p does not apply to this group.
     */
    public static final int ic_attach_record_sound_d = 0x7f02027c;
    public static final int ic_attach_record_sound_n = 0x7f02027d;
    public static final int ic_attach_slide_show = 0x7f02027e;
    public static final int ic_attach_slide_show_d = 0x7f02027f;
    public static final int ic_attach_slide_show_n = 0x7f020280;
    public static final int ic_attach_slide_show_p = 0x7f020281;
    public static final int ic_attach_smiley = 0x7f020282;
    public static final int ic_attach_smiley_d = 0x7f020283;
    public static final int ic_attach_smiley_n = 0x7f020284;
    public static final int ic_attach_smiley_p = 0x7f020285;
    public static final int ic_attach_sound = 0x7f020286;
    public static final int ic_attach_sound_d = 0x7f020287;
    public static final int ic_attach_sound_n = 0x7f020288;
    public static final int ic_attach_sound_p = 0x7f020289;
    public static final int ic_attach_subject = 0x7f02028a;
    public static final int ic_attach_subject_d = 0x7f02028b;
    public static final int ic_attach_subject_n = 0x7f02028c;
    public static final int ic_attach_subject_p = 0x7f02028d;
    public static final int ic_attach_take_photo = 0x7f02028e;
    public static final int ic_attach_take_photo_d = 0x7f02028f;
    public static final int ic_attach_take_photo_n = 0x7f020290;
    public static final int ic_attach_take_photo_p = 0x7f020291;
    public static final int ic_attach_timing = 0x7f020292;
    public static final int ic_attach_timing_d = 0x7f020293;
    public static final int ic_attach_timing_n = 0x7f020294;
    public static final int ic_attach_timing_p = 0x7f020295;
    public static final int ic_attach_video = 0x7f020296;
    public static final int ic_attach_video_d = 0x7f020297;
    public static final int ic_attach_video_n = 0x7f020298;
    public static final int ic_attach_video_p = 0x7f020299;
    public static final int ic_audio_attachment = 0x7f02029a;
    public static final int ic_batch_import_info = 0x7f02029b;
    public static final int ic_call_incoming_holo_dark = 0x7f02029c;
    public static final int ic_call_missed_holo_dark = 0x7f02029d;
    public static final int ic_call_outgoing_holo_dark = 0x7f02029e;
    public static final int ic_call_voicemail_holo_dark = 0x7f02029f;
    public static final int ic_collapse_small_holo_light = 0x7f0202a0;
    public static final int ic_contact_circle_photo_bg = 0x7f0202a1;
    public static final int ic_contact_circle_photo_fg = 0x7f0202a2;
    public static final int ic_contact_circle_photo_mask = 0x7f0202a3;
    public static final int ic_contact_group_photo = 0x7f0202a4;
    public static final int ic_contact_group_picture = 0x7f0202a5;
    public static final int ic_contact_list_picture = 0x7f0202a6;
    /**
     * Each photo layer has a plain and a _medium form, one step apart: bg at 0x7f0202a7 and
     * 0x7f0202a8, fg at 0x7f0202a9 and 0x7f0202aa, mask at 0x7f0202ab and 0x7f0202ac. They come
     * before the picture constants because "ph" ranks below "pi".
     */
    public static final int ic_contact_photo_bg = 0x7f0202a7;
    public static final int ic_contact_photo_bg_medium = 0x7f0202a8;
    public static final int ic_contact_photo_fg = 0x7f0202a9;
    public static final int ic_contact_photo_fg_medium = 0x7f0202aa;
    public static final int ic_contact_photo_mask = 0x7f0202ab;
    public static final int ic_contact_photo_mask_medium = 0x7f0202ac;
    public static final int ic_contact_picture = 0x7f0202ad;
    /**
     * Within the picture names, the bare ic_contact_picture (0x7f0202ad) comes first. The _180
     * forms (0x7f0202ae, 0x7f0202af) precede the unsized holo forms (0x7f0202b0, 0x7f0202b1)
     * because the digit "1" ranks below "h".
     */
    public static final int ic_contact_picture_180_holo_dark = 0x7f0202ae;
    public static final int ic_contact_picture_180_holo_light = 0x7f0202af;
    public static final int ic_contact_picture_holo_dark = 0x7f0202b0;
    public static final int ic_contact_picture_holo_light = 0x7f0202b1;
    public static final int ic_contact_sp_picture = 0x7f0202b2;
    public static final int ic_contact_unknown_picture = 0x7f0202b3;
    /**
     * ic_contacts_holo_dark (0x7f0202b4) follows every ic_contact_ name because the underscore
     * ranks below "s".
     */
    public static final int ic_contacts_holo_dark = 0x7f0202b4;
    public static final int ic_dial_action_call = 0x7f0202b5;
    public static final int ic_dial_action_delete = 0x7f0202b6;
    public static final int ic_dial_action_search = 0x7f0202b7;
    public static final int ic_dialer_fork_add_call = 0x7f0202b8;
    public static final int ic_dialer_fork_current_call = 0x7f0202b9;
    public static final int ic_dialer_fork_tt_keypad = 0x7f0202ba;
    public static final int ic_dialog_remind = 0x7f0202bb;
    public static final int ic_divider_dashed_holo_dark = 0x7f0202bc;
    public static final int ic_download_misc_file_type = 0x7f0202bd;
    /**
     * Each ic_edit_mode_sim action also takes four steps. delete runs from 0x7f0202be to
     * 0x7f0202c1 and import from 0x7f0202c2 to 0x7f0202c5, in bare, _d, _n, _p order.
     */
    public static final int ic_edit_mode_sim_delete = 0x7f0202be;
    public static final int ic_edit_mode_sim_delete_d = 0x7f0202bf;
    public static final int ic_edit_mode_sim_delete_n = 0x7f0202c0;
    public static final int ic_edit_mode_sim_delete_p = 0x7f0202c1;
    public static final int ic_edit_mode_sim_import = 0x7f0202c2;
    public static final int ic_edit_mode_sim_import_d = 0x7f0202c3;
    public static final int ic_edit_mode_sim_import_n = 0x7f0202c4;
    public static final int ic_edit_mode_sim_import_p = 0x7f0202c5;
    /**
     * ic_error, at 0x7f0202c6, is the last and largest value. 0x7f02014f plus 375 steps equals it,
     * which accounts for all 376 constants with none repeated or skipped.
     */
    public static final int ic_error = 0x7f0202c6;
}
