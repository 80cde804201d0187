/*
 * Maps drawable resource names to fixed int identifiers, so other code can name an image or
 * background by a Java field instead of a raw number. The class has only public static final int
 * fields and no methods, so nothing is called and no state changes at run time; callers read a
 * field and pass the number on. Every value starts with 0x7f02 and differs only in its low 16
 * bits. The names are declared in alphabetical order, but the values are not: most rise by one per
 * name, while 34 market_v5 names take numbers from a separate, higher range.
 */
package com.miui.selterix;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance would carry no data because every member is static. The
 * '$' is a legal identifier character in Java, so this is an ordinary class name.
 */
public final class R$drawable {
        /**
         * Each initializer is a constant expression, so these fields are compile-time constants
         * and Java copies the number into each class that reads them. A class already compiled
         * against an old value keeps that old value until it is rebuilt. The same rule lets these
         * names serve as case labels in a switch statement. For this first entry, the low 16 bits
         * of 0x7f02043b are 0x043b, which is 1083.
         */
        public static final int market_checkbox_icon = 0x7f02043b;
        /**
         * From market_checkbox_icon at 0x7f02043b to market_update_history_expand at 0x7f020486,
         * there are 76 declarations covering the 76 numbers 0x043b through 0x0486, one apart in
         * source order. So in this run the value rises by exactly one for each name, and
         * alphabetical order matches numeric order. For example, this entry is 0x7f02043b + 1 =
         * 0x7f02043c.
         */
        public static final int market_common_bg = 0x7f02043c;
        /**
         * Android resource identifiers pack a package byte, a type byte and a 16-bit entry index
         * into one int. All entries here share the same top two bytes, so they are told apart only
         * by the low half. For example, 0x7f02043d and 0x7f02043b differ by an entry index of two.
         */
        public static final int market_common_bg_n = 0x7f02043d;
        /**
         * Every value is below 0x7fffffff (Integer.MAX_VALUE), so the sign bit is clear and each
         * constant is a positive int. Comparing or sorting them as signed ints therefore gives the
         * same order as comparing them as unsigned ints, with no wraparound.
         */
        public static final int market_common_bg_p = 0x7f02043e;
        public static final int market_common_btn = 0x7f02043f;
        public static final int market_common_btn_d = 0x7f020440;
        public static final int market_common_btn_n = 0x7f020441;
        public static final int market_common_btn_p = 0x7f020442;
        public static final int market_data_save_mode_tip_bkg = 0x7f020443;
        public static final int market_detail_text_split = 0x7f020444;
        public static final int market_divider_bg = 0x7f020445;
        public static final int market_expand_all_bg = 0x7f020446;
        public static final int market_favorite_btn_bg = 0x7f020447;
        public static final int market_favorite_btn_normal = 0x7f020448;
        public static final int market_favorite_btn_pressed = 0x7f020449;
        public static final int market_favorite_btn_selected = 0x7f02044a;
        public static final int market_favorite_pg_bg = 0x7f02044b;
        public static final int market_first_recommend_bkg = 0x7f02044c;
        public static final int market_good_comment_btn = 0x7f02044d;
        public static final int market_grid_item_preview_bg = 0x7f02044e;
        public static final int market_ic_menu_comment = 0x7f02044f;
        public static final int market_ic_menu_comment_normal = 0x7f020450;
        public static final int market_ic_menu_comment_pressed = 0x7f020451;
        public static final int market_ic_menu_share = 0x7f020452;
        public static final int market_ic_menu_share_normal = 0x7f020453;
        public static final int market_ic_menu_share_pressed = 0x7f020454;
        public static final int market_icon = 0x7f020455;
        public static final int market_icon_background = 0x7f020456;
        public static final int market_icon_mask = 0x7f020457;
        public static final int market_list_item_bg = 0x7f020458;
        public static final int market_list_splitter = 0x7f020459;
        public static final int market_loading_view_bg = 0x7f02045a;
        public static final int market_logo = 0x7f02045b;
        public static final int market_main_bg = 0x7f02045c;
        public static final int market_market_ic_clear_holo_light = 0x7f02045d;
        public static final int market_market_ic_clear_search_api_disabled_holo_light = 0x7f02045e;
        public static final int market_market_ic_clear_search_api_holo_light = 0x7f02045f;
        public static final int market_market_ic_search_api_holo_light = 0x7f020460;
        public static final int market_market_textfield_search_default_holo_light = 0x7f020461;
        public static final int market_market_textfield_search_selected_holo_light = 0x7f020462;
        public static final int market_market_textfield_searchview_holo_light = 0x7f020463;
        public static final int market_middle_btn_normal = 0x7f020464;
        public static final int market_middle_btn_pressed = 0x7f020465;
        public static final int market_new_update_bg = 0x7f020466;
        public static final int market_place_holder_icon = 0x7f020467;
        public static final int market_place_holder_recommend = 0x7f020468;
        public static final int market_place_holder_recommend_list_banner = 0x7f020469;
        public static final int market_place_holder_screen = 0x7f02046a;
        public static final int market_preference_first_bg = 0x7f02046b;
        public static final int market_preference_last_bg = 0x7f02046c;
        public static final int market_preference_middle_bg = 0x7f02046d;
        public static final int market_preference_single_bg = 0x7f02046e;
        public static final int market_progress_bar_circle = 0x7f02046f;
        public static final int market_progress_bar_circle_bg = 0x7f020470;
        public static final int market_progressbar = 0x7f020471;
        public static final int market_progressbar_readonly = 0x7f020472;
        public static final int market_ratingbar = 0x7f020473;
        public static final int market_ratingbar_readonly = 0x7f020474;
        public static final int market_recommend_fg = 0x7f020475;
        public static final int market_recommend_fg_n = 0x7f020476;
        public static final int market_recommend_fg_p = 0x7f020477;
        public static final int market_screen_view_seek_point_selector = 0x7f020478;
        public static final int market_screen_view_seekpoint_highlight = 0x7f020479;
        public static final int market_screen_view_seekpoint_normal = 0x7f02047a;
        public static final int market_secondary_tab_bg_left_normal_light = 0x7f02047b;
        public static final int market_secondary_tab_bg_left_pressed_light = 0x7f02047c;
        public static final int market_secondary_tab_bg_middle_normal_light = 0x7f02047d;
        public static final int market_secondary_tab_bg_middle_pressed_light = 0x7f02047e;
        public static final int market_secondary_tab_bg_right_normal_light = 0x7f02047f;
        public static final int market_secondary_tab_bg_right_pressed_light = 0x7f020480;
        public static final int market_stat_notify_install_fail = 0x7f020481;
        public static final int market_stat_notify_install_success = 0x7f020482;
        public static final int market_stat_notify_installing = 0x7f020483;
        public static final int market_stat_notify_update = 0x7f020484;
        public static final int market_tip_icon = 0x7f020485;
        public static final int market_update_history_expand = 0x7f020486;
        /**
         * Declaration order and value order part ways here. This name holds 0x7f02096f, whose low
         * half is 0x096f = 2415, yet the next name resumes the main run at 0x7f020487, one past
         * market_update_history_expand. In this market_v5 block, 34 names hold the values 0x094e
         * through 0x096f, a span of exactly 34 that they fill with no repeats. The other ten names
         * take 0x0487 through 0x0490.
         */
        public static final int market_v5_bottom_bar_top_line_light = 0x7f02096f;
        public static final int market_v5_btn_bg_first_normal_light = 0x7f020487;
        public static final int market_v5_btn_bg_first_pressed_light = 0x7f020488;
        public static final int market_v5_btn_bg_last_normal_light = 0x7f020489;
        public static final int market_v5_btn_bg_last_pressed_light = 0x7f02048a;
        /**
         * main_action holds 0x7f020966, although its alphabetical neighbours hold 0x7f02048a and
         * 0x7f02096d. Because a value's position in the list says nothing about its number, a
         * drawable has to be looked up by its own field, never by an offset from a neighbouring
         * field.
         */
        public static final int market_v5_btn_bg_main_action_light = 0x7f020966;
        public static final int market_v5_btn_bg_single_normal_light = 0x7f02096d;
        /**
         * single_pressed at 0x7f02096b is two below single_normal at 0x7f02096d. So in this block
         * a _pressed name does not follow its _normal partner by a fixed step. In the
         * market_v5_preference pairs further down, each _pressed value is one less than its
         * _normal value, for example 0x7f020958 against 0x7f020959.
         */
        public static final int market_v5_btn_bg_single_pressed_light = 0x7f02096b;
        /**
         * The four checkbox entries interleave by value: off_disabled 0x951, on_disabled 0x952,
         * off_normal 0x953, on_normal 0x954. Sorting these four by number therefore swaps the
         * middle two compared with the alphabetical order used in the source.
         */
        public static final int market_v5_btn_checkbox_off_disabled_light = 0x7f020951;
        public static final int market_v5_btn_checkbox_off_normal_light = 0x7f020953;
        public static final int market_v5_btn_checkbox_on_disabled_light = 0x7f020952;
        public static final int market_v5_btn_checkbox_on_normal_light = 0x7f020954;
        public static final int market_v5_edit_mode_top_bar_button_default_normal_light = 0x7f02096a;
        public static final int market_v5_edit_mode_top_bar_button_default_pressed_light = 0x7f020969;
        public static final int market_v5_edit_mode_top_bar_button_normal_light = 0x7f020968;
        public static final int market_v5_edit_mode_top_bar_button_pressed_light = 0x7f020967;
        /**
         * At 0x7f02048b this entry directly follows market_v5_btn_bg_last_pressed_light at
         * 0x7f02048a in the low run. The eleven names declared in between all hold values from the
         * higher range, so the low run skips over them unbroken.
         */
        public static final int market_v5_edit_mode_top_bar_first_button = 0x7f02048b;
        public static final int market_v5_edit_mode_top_bar_last_button = 0x7f02048c;
        public static final int market_v5_edit_text_bg_light = 0x7f02094e;
        /**
         * market_v5_left_btn at 0x7f02048d sits between market_v5_edit_text_bg_light at 0x7f02094e
         * and market_v5_list_view_single_item_bg_normal_light at 0x7f020957. Adjacent lines in
         * this block can therefore be more than 0x400 apart in value: 0x094e - 0x048d = 0x04c1,
         * which is 1217.
         */
        public static final int market_v5_left_btn = 0x7f02048d;
        public static final int market_v5_list_view_single_item_bg_normal_light = 0x7f020957;
        public static final int market_v5_list_view_single_item_bg_pressed_light = 0x7f020955;
        public static final int market_v5_list_view_single_item_bg_selected_light = 0x7f020956;
        public static final int market_v5_middle_btn = 0x7f02048e;
        public static final int market_v5_preference_first_item_bg_normal = 0x7f020959;
        public static final int market_v5_preference_first_item_bg_pressed = 0x7f020958;
        public static final int market_v5_preference_last_item_bg_normal = 0x7f02095b;
        public static final int market_v5_preference_last_item_bg_pressed = 0x7f02095a;
        public static final int market_v5_preference_middle_item_bg_normal = 0x7f02095d;
        public static final int market_v5_preference_middle_item_bg_pressed = 0x7f02095c;
        public static final int market_v5_preference_single_item_bg_normal = 0x7f02095f;
        public static final int market_v5_preference_single_item_bg_pressed = 0x7f02095e;
        /**
         * progress_bar_ani at 0x7f02048f and market_v5_right_btn at 0x7f020490 are the last two
         * low-range names in the market_v5 block. menu_add_contacts then continues at 0x7f020491
         * with no gap. Taken together, the low run is unbroken from the first entry to this point.
         */
        public static final int market_v5_progress_bar_ani = 0x7f02048f;
        public static final int market_v5_rate_star_big_off = 0x7f020960;
        public static final int market_v5_rate_star_big_on = 0x7f020961;
        public static final int market_v5_rate_star_small_off_normal = 0x7f020962;
        public static final int market_v5_rate_star_small_on_normal = 0x7f020963;
        public static final int market_v5_right_btn = 0x7f020490;
        public static final int market_v5_tab_bg_middle_normal_light = 0x7f020965;
        public static final int market_v5_tab_bg_middle_pressed_light = 0x7f020964;
        public static final int market_v5_tab_indicator_arrow_light = 0x7f020950;
        public static final int market_v5_tab_indicator_bg_light = 0x7f02094f;
        public static final int market_v5_title_bar_back_button_normal_light = 0x7f02096e;
        public static final int market_v5_title_bar_back_button_pressed_light = 0x7f02096c;
        /**
         * From here to the end of the class, 237 declarations cover the 237 values 0x7f020491
         * through 0x7f02057d, one apart in source order. Alphabetical and numeric order agree
         * again: 0x057d - 0x0491 = 0x00ec = 236 steps between the first and last of these names.
         */
        public static final int menu_add_contacts = 0x7f020491;
        public static final int menu_add_maunal = 0x7f020492;
        public static final int menu_divider_vertical = 0x7f020493;
        public static final int menu_hardkey_panel_holo_light = 0x7f020494;
        public static final int menu_mark = 0x7f020495;
        public static final int menu_no_block = 0x7f020496;
        public static final int menu_selector_mihome = 0x7f020497;
        public static final int merge_contact_info = 0x7f020498;
        public static final int merge_contacts_item_bg = 0x7f020499;
        public static final int message_attachment_audio = 0x7f02049a;
        public static final int message_attachment_card = 0x7f02049b;
        public static final int message_attachment_default = 0x7f02049c;
        public static final int message_attachment_pic = 0x7f02049d;
        public static final int message_attachment_video = 0x7f02049e;
        public static final int message_bubble_highlight_bg = 0x7f02049f;
        public static final int message_bubble_in_bg = 0x7f0204a0;
        public static final int message_bubble_in_bg_n = 0x7f0204a1;
        public static final int message_bubble_in_bg_p = 0x7f0204a2;
        public static final int message_bubble_out_alert_bg = 0x7f0204a3;
        public static final int message_bubble_out_alert_bg_n = 0x7f0204a4;
        public static final int message_bubble_out_alert_gp_bg = 0x7f0204a5;
        public static final int message_bubble_out_alert_gp_bg_n = 0x7f0204a6;
        public static final int message_bubble_out_bg = 0x7f0204a7;
        public static final int message_bubble_out_bg_n = 0x7f0204a8;
        public static final int message_bubble_out_bg_p = 0x7f0204a9;
        public static final int message_bubble_out_gp_bg = 0x7f0204aa;
        public static final int message_bubble_out_gp_bg_n = 0x7f0204ab;
        public static final int message_bubble_out_gp_bg_p = 0x7f0204ac;
        public static final int message_date_bg = 0x7f0204ad;
        public static final int message_edit_bottom_panel = 0x7f0204ae;
        public static final int message_list_bottom_foreground = 0x7f0204af;
        public static final int message_sim_bg = 0x7f0204b0;
        public static final int mi_message_bubble_out_bg = 0x7f0204b1;
        public static final int mi_message_bubble_out_bg_n = 0x7f0204b2;
        public static final int mi_message_bubble_out_bg_p = 0x7f0204b3;
        public static final int mi_message_bubble_out_gp_bg = 0x7f0204b4;
        public static final int mi_message_bubble_out_gp_bg_n = 0x7f0204b5;
        public static final int mi_message_bubble_out_gp_bg_p = 0x7f0204b6;
        public static final int mi_rabbit = 0x7f0204b7;
        public static final int mi_recipient_view_bg = 0x7f0204b8;
        public static final int mi_recipient_view_bg_normal = 0x7f0204b9;
        public static final int mi_recipient_view_bg_pressed = 0x7f0204ba;
        public static final int micloud_entrance_logo = 0x7f0204bb;
        public static final int micloud_intro_seek_point = 0x7f0204bc;
        public static final int micloud_intro_seek_point_hlight = 0x7f0204bd;
        public static final int micloud_intro_seek_point_normal = 0x7f0204be;
        public static final int micloud_more_bg_n = 0x7f0204bf;
        public static final int micloud_more_bg_p = 0x7f0204c0;
        public static final int micloud_more_btn = 0x7f0204c1;
        public static final int micloud_settings_title_bg = 0x7f0204c2;
        public static final int middle_tab = 0x7f0204c3;
        public static final int miui_v6_title_bg = 0x7f0204c4;
        public static final int mms_msim_choose_btn_sim_1_n = 0x7f0204c5;
        public static final int mms_msim_choose_btn_sim_1_p = 0x7f0204c6;
        public static final int mms_msim_choose_btn_sim_2_n = 0x7f0204c7;
        public static final int mms_msim_choose_btn_sim_2_p = 0x7f0204c8;
        public static final int mms_msim_choose_sim_1_n = 0x7f0204c9;
        public static final int mms_msim_choose_sim_1_p = 0x7f0204ca;
        public static final int mms_msim_choose_sim_2_n = 0x7f0204cb;
        public static final int mms_msim_choose_sim_2_p = 0x7f0204cc;
        public static final int mms_msim_messageitem_sim_1 = 0x7f0204cd;
        public static final int mms_msim_messageitem_sim_2 = 0x7f0204ce;
        public static final int mms_play_btn = 0x7f0204cf;
        public static final int movie = 0x7f0204d0;
        public static final int multi_phone_picker_background = 0x7f0204d1;
        public static final int mx2_image_send_btn = 0x7f0204d2;
        public static final int mx_recommend_arrow = 0x7f0204d3;
        public static final int mx_recommend_bg = 0x7f0204d4;
        public static final int mx_recommend_close = 0x7f0204d5;
        public static final int mx_type_divider = 0x7f0204d6;
        public static final int mx_type_divider_n = 0x7f0204d7;
        public static final int navigate_back = 0x7f0204d8;
        public static final int navigator_indicator = 0x7f0204d9;
        public static final int new_message_popup_item_bg = 0x7f0204da;
        public static final int new_message_popup_item_bg_n = 0x7f0204db;
        public static final int new_message_popup_item_bg_p = 0x7f0204dc;
        public static final int new_phrase = 0x7f0204dd;
        public static final int nickname_icon_n = 0x7f0204de;
        public static final int nickname_icon_p = 0x7f0204df;
        public static final int no_blacklist = 0x7f0204e0;
        public static final int no_calllog = 0x7f0204e1;
        public static final int no_mslog = 0x7f0204e2;
        public static final int no_network_image = 0x7f0204e3;
        public static final int notif_micloud = 0x7f0204e4;
        public static final int notification_small_icon = 0x7f0204e5;
        public static final int notify_merge_contact = 0x7f0204e6;
        /**
         * num_0 through num_9 hold ten adjacent values, 0x7f0204e7 to 0x7f0204f0. So in this
         * table, num_0 plus a digit d equals the field for that digit. For example, 0x7f0204e7 + 7
         * = 0x7f0204ee, which is num_7. The relation holds only while these ten numbers stay
         * adjacent and in this order.
         */
        public static final int num_0 = 0x7f0204e7;
        public static final int num_1 = 0x7f0204e8;
        public static final int num_2 = 0x7f0204e9;
        public static final int num_3 = 0x7f0204ea;
        public static final int num_4 = 0x7f0204eb;
        public static final int num_5 = 0x7f0204ec;
        public static final int num_6 = 0x7f0204ed;
        public static final int num_7 = 0x7f0204ee;
        public static final int num_8 = 0x7f0204ef;
        public static final int num_9 = 0x7f0204f0;
        /**
         * numberpicker_selection_divider takes 0x7f0204f1, one past num_9 at 0x7f0204f0. Adding 10
         * to num_0 therefore lands on this unrelated entry, not on another digit. Any arithmetic
         * over the digit fields ends at num_9.
         */
        public static final int numberpicker_selection_divider = 0x7f0204f1;
        public static final int open_network_connect_notif = 0x7f0204f2;
        public static final int open_network_connect_notif_small = 0x7f0204f3;
        public static final int password_field_default = 0x7f0204f4;
        public static final int pay_error = 0x7f0204f5;
        public static final int pay_success = 0x7f0204f6;
        public static final int pay_warning = 0x7f0204f7;
        public static final int pcpay_image = 0x7f0204f8;
        public static final int pending_bg = 0x7f0204f9;
        public static final int pending_fg = 0x7f0204fa;
        public static final int photo_editor = 0x7f0204fb;
        public static final int photo_editor_p = 0x7f0204fc;
        public static final int photo_frame_btn = 0x7f0204fd;
        public static final int photo_frame_btn_n = 0x7f0204fe;
        public static final int photo_frame_btn_p = 0x7f0204ff;
        public static final int photo_frame_picker_bg = 0x7f020500;
        public static final int photo_overlay_normal = 0x7f020501;
        public static final int photo_overlay_pressed = 0x7f020502;
        public static final int phrase_new_btn_n = 0x7f020503;
        public static final int phrase_new_btn_p = 0x7f020504;
        public static final int phrase_new_message = 0x7f020505;
        public static final int pic_message_bubble_in_bg_n = 0x7f020506;
        public static final int pic_message_bubble_in_bg_p = 0x7f020507;
        public static final int pic_message_bubble_in_thumbnail_bg_n = 0x7f020508;
        public static final int pic_message_bubble_in_thumbnail_bg_p = 0x7f020509;
        public static final int pic_message_bubble_out_bg_n = 0x7f02050a;
        public static final int pic_message_bubble_out_bg_p = 0x7f02050b;
        public static final int pic_message_bubble_out_thumbnail_bg_n = 0x7f02050c;
        public static final int pic_message_bubble_out_thumbnail_bg_p = 0x7f02050d;
        public static final int pic_thumbnail_mask_default = 0x7f02050e;
        public static final int pic_thumbnail_mask_transparent = 0x7f02050f;
        public static final int pick_phone = 0x7f020510;
        public static final int pick_phone_n = 0x7f020511;
        public static final int pick_phone_p = 0x7f020512;
        public static final int picker = 0x7f020513;
        public static final int picker_tab_indicator_bg = 0x7f020514;
        public static final int pop_up_window_list_bg = 0x7f020515;
        public static final int popup_inline_error_above_holo_light = 0x7f020516;
        public static final int popup_inline_error_holo_light = 0x7f020517;
        public static final int positive_warn_button_bg = 0x7f020518;
        public static final int positive_warn_button_disabled = 0x7f020519;
        public static final int preview_bottom_bar = 0x7f02051a;
        public static final int preview_bottom_bar_bg_n = 0x7f02051b;
        public static final int preview_bottom_bar_bg_p = 0x7f02051c;
        /**
         * No two fields in this class share a value: the low run from 0x043b to 0x057d and the
         * higher block from 0x094e to 0x096f each hold distinct numbers, and the two ranges do not
         * overlap. An identifier read from elsewhere therefore maps back to at most one name here.
         */
        public static final int private_lock_icon = 0x7f02051d;
        public static final int progress_medium_holo = 0x7f02051e;
        public static final int progress_popup_white = 0x7f02051f;
        public static final int prompt_message_bg = 0x7f020520;
        public static final int qcb_arrow_right = 0x7f020521;
        public static final int qcb_arrow_right_n = 0x7f020522;
        public static final int qcb_arrow_right_p = 0x7f020523;
        public static final int qcb_selected_tab_bg = 0x7f020524;
        public static final int qcb_unknown_window_title_bg = 0x7f020525;
        public static final int qcb_window_title_bg = 0x7f020526;
        public static final int quick_switch_bg = 0x7f020527;
        public static final int quick_switch_icon = 0x7f020528;
        public static final int quick_switch_icon_bg = 0x7f020529;
        public static final int quick_switch_icon_left_bg = 0x7f02052a;
        public static final int quick_switch_icon_normal = 0x7f02052b;
        public static final int quick_switch_icon_pressed = 0x7f02052c;
        public static final int quick_switch_icon_right_bg = 0x7f02052d;
        public static final int quick_switch_left_icon_pressed = 0x7f02052e;
        public static final int quick_switch_right_icon_pressed = 0x7f02052f;
        public static final int quickcontact_badge_overlay_normal_light = 0x7f020530;
        public static final int quickcontact_badge_overlay_pressed_light = 0x7f020531;
        public static final int quickcontact_default_photo = 0x7f020532;
        public static final int quickcontact_group_photo = 0x7f020533;
        public static final int quickcontact_tab_indicator = 0x7f020534;
        public static final int quickcontact_tab_placeholder = 0x7f020535;
        public static final int quickcontact_track_background = 0x7f020536;
        public static final int quickcontact_unknown_window_title_bg = 0x7f020537;
        public static final int quickcontact_unknown_window_title_bg_press = 0x7f020538;
        public static final int quickcontact_window_bg = 0x7f020539;
        public static final int quickcontact_window_footer = 0x7f02053a;
        public static final int quickcontact_window_title_bg = 0x7f02053b;
        public static final int quickcontact_window_title_bg_press = 0x7f02053c;
        public static final int random_toggle = 0x7f02053d;
        public static final int random_toggle_n = 0x7f02053e;
        public static final int random_toggle_p = 0x7f02053f;
        /**
         * recent_contact_divider at 0x7f020540 lies 0xaf (175) above menu_add_contacts at
         * 0x7f020491. That is also its distance from menu_add_contacts in declaration order, as
         * expected in a run that rises by one per name.
         */
        public static final int recent_contact_divider = 0x7f020540;
        public static final int recent_contact_item_bg = 0x7f020541;
        public static final int recent_contact_item_bg_n = 0x7f020542;
        public static final int recent_contact_item_bg_p = 0x7f020543;
        public static final int recent_contact_list_bg = 0x7f020544;
        public static final int recent_task_bg = 0x7f020545;
        public static final int recent_task_clear_button_bg_high = 0x7f020546;
        public static final int recent_task_clear_button_bg_low = 0x7f020547;
        public static final int recent_task_clear_button_fore_high = 0x7f020548;
        public static final int recent_task_clear_button_fore_high_normal = 0x7f020549;
        public static final int recent_task_clear_button_fore_high_pressed = 0x7f02054a;
        public static final int recent_task_clear_button_fore_low = 0x7f02054b;
        public static final int recent_task_clear_button_fore_low_normal = 0x7f02054c;
        public static final int recent_task_clear_button_fore_low_pressed = 0x7f02054d;
        public static final int recent_task_clear_button_outer_high = 0x7f02054e;
        public static final int recent_task_clear_button_outer_low = 0x7f02054f;
        public static final int recent_task_icon = 0x7f020550;
        public static final int recent_task_lock_flag = 0x7f020551;
        public static final int recent_task_lock_tip = 0x7f020552;
        public static final int recent_task_unlock_tip = 0x7f020553;
        public static final int recipient_editor_bg = 0x7f020554;
        public static final int recipient_filter_item_bg = 0x7f020555;
        public static final int recipient_filter_item_bg_normal = 0x7f020556;
        public static final int recipient_filter_item_bg_pressed = 0x7f020557;
        public static final int recipient_suggestion_bg = 0x7f020558;
        public static final int recipient_suggestion_divider_dash = 0x7f020559;
        public static final int recipient_suggestion_divider_dash_tiled = 0x7f02055a;
        public static final int recipient_suggestion_divider_solid = 0x7f02055b;
        public static final int recipient_suggestion_divider_solid_tiled = 0x7f02055c;
        public static final int recipient_view_bg = 0x7f02055d;
        public static final int recipient_view_bg_normal = 0x7f02055e;
        public static final int recipient_view_bg_pressed = 0x7f02055f;
        public static final int recipients_editor_bg = 0x7f020560;
        public static final int recommend_fg = 0x7f020561;
        public static final int recommend_fg_n = 0x7f020562;
        public static final int recommend_fg_p = 0x7f020563;
        public static final int recommend_title = 0x7f020564;
        /**
         * The two circle progressbar entries hold consecutive values, 0x7f020565 and 0x7f020566,
         * in the same order as their names. Like every entry in this stretch, each differs from
         * its predecessor only in the low 16 bits, which here are 0x0565 = 1381 and 0x0566 = 1382.
         */
        public static final int resource_circle_progressbar_determinate = 0x7f020565;
        public static final int resource_circle_progressbar_indeterminate = 0x7f020566;
        public static final int resource_comment = 0x7f020567;
        public static final int resource_comment_average_score_bg = 0x7f020568;
        public static final int resource_comment_divider_bg = 0x7f020569;
        public static final int resource_comment_n = 0x7f02056a;
        public static final int resource_comment_p = 0x7f02056b;
        public static final int resource_comment_ratingbar = 0x7f02056c;
        public static final int resource_comment_ratingbar_readonly = 0x7f02056d;
        public static final int resource_comment_star = 0x7f02056e;
        public static final int resource_comment_star_off = 0x7f02056f;
        public static final int resource_comment_star_readonly = 0x7f020570;
        public static final int resource_comment_star_readonly_normal = 0x7f020571;
        public static final int resource_comment_star_readonly_off = 0x7f020572;
        public static final int resource_comment_star_readonly_off_normal = 0x7f020573;
        public static final int resource_comment_star_readonly_off_selected = 0x7f020574;
        public static final int resource_comment_star_readonly_selected = 0x7f020575;
        public static final int resource_component = 0x7f020576;
        public static final int resource_component_n = 0x7f020577;
        public static final int resource_component_p = 0x7f020578;
        public static final int resource_delete = 0x7f020579;
        public static final int resource_delete_n = 0x7f02057a;
        public static final int resource_delete_p = 0x7f02057b;
        public static final int resource_detail = 0x7f02057c;
        /**
         * This last entry, 0x7f02057d, is the largest value in the low run. Counting from
         * market_checkbox_icon at 0x7f02043b, that run spans 0x057d - 0x043b + 1 = 323 values.
         * With the 34 higher-range market_v5 names, the class declares 357 constants in all.
         */
        public static final int resource_detail_button_bg = 0x7f02057d;
}
