/*
 * Holds 279 int constants that name drawable resources, with no methods and no state, so other
 * code only reads these fields and passes the numbers on. The values start at 0x7f0206ef and rise
 * by one per field to 0x7f020805, while the names run in ascending character order beside them, so
 * no two fields share a value. Every field is static final and set from a literal, which makes
 * each one a compile-time constant that the Java compiler copies into any class reading it.
 */
package com.miui.selterix;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one; an
 * instance would carry nothing, since every member is static and is read through the class name.
 */
public final class R$drawable {

        /**
         * Any field's value equals this first value plus its distance from here. For example, the
         * field 99 places down, v5_bottom_bar_placeholder, holds 0x7f0206ef + 0x63 = 0x7f020752.
         * Because callers hold copied literals rather than a live lookup, a class compiled against
         * one value keeps that number until it is rebuilt, even if the value here changes.
         */
        public static final int update_button_normal = 0x7f0206ef;
        /**
         * Going from 0x7f0206ef to 0x7f0206f0 is plain hexadecimal counting: ef plus one carries
         * into f0, so the sequence has no gap even though the last two digits jump.
         */
        public static final int update_button_pressed = 0x7f0206f0;
        public static final int update_button_selector = 0x7f0206f1;
        public static final int update_feedback_icon = 0x7f0206f2;
        public static final int update_feedback_notif = 0x7f0206f3;
        public static final int update_general_n = 0x7f0206f4;
        public static final int update_general_p = 0x7f0206f5;
        public static final int update_happy_n = 0x7f0206f6;
        public static final int update_happy_p = 0x7f0206f7;
        public static final int update_sad_n = 0x7f0206f8;
        public static final int update_sad_p = 0x7f0206f9;
        /**
         * us_btn_normal sorts after every update_ name because 'u','s' beats 'u','p'. It also
         * sorts before user_detail_info_bg because underscore (0x5F) is lower than 'e' (0x65). So
         * the three us_ fields come first, then user_, then usersuggest_.
         */
        public static final int us_btn_normal = 0x7f0206fa;
        public static final int us_btn_pressed = 0x7f0206fb;
        public static final int us_content_bg = 0x7f0206fc;
        public static final int us_edittext_flicker_bg = 0x7f0206fd;
        public static final int user_detail_info_bg = 0x7f0206fe;
        public static final int user_name_arrow_bg = 0x7f0206ff;
        /**
         * At 0x7f020700 the last two hex digits wrap from ff to 00 and the digit before them moves
         * from 6 to 7. The value is still exactly one more than the field above. usersuggest_btn
         * comes before usersuggestion_ names because underscore sorts below 'i'.
         */
        public static final int usersuggest_btn = 0x7f020700;
        public static final int usersuggestion_editcursor_d = 0x7f020701;
        public static final int usersuggestion_icon = 0x7f020702;
        /**
         * Every name from here to the closing brace starts with v5_. A name that is another name
         * plus a suffix, such as v5_arrow_right and v5_arrow_right_n, comes first because a
         * shorter prefix sorts ahead of its extensions.
         */
        public static final int v5_arrow_right = 0x7f020703;
        public static final int v5_arrow_right_n = 0x7f020704;
        public static final int v5_arrow_right_p = 0x7f020705;
        public static final int v5_bottom_bar_bg_light = 0x7f020706;
        public static final int v5_bottom_bar_blacklist_icon_light_n = 0x7f020707;
        public static final int v5_bottom_bar_blacklist_icon_light_p = 0x7f020708;
        public static final int v5_bottom_bar_copy_icon_dark = 0x7f020709;
        public static final int v5_bottom_bar_copy_icon_disable_dark = 0x7f02070a;
        public static final int v5_bottom_bar_copy_icon_normal_dark = 0x7f02070b;
        public static final int v5_bottom_bar_copy_icon_pressed_dark = 0x7f02070c;
        public static final int v5_bottom_bar_cut_icon_disable_dark = 0x7f02070d;
        public static final int v5_bottom_bar_cut_icon_normal_dark = 0x7f02070e;
        public static final int v5_bottom_bar_cut_icon_pressed_dark = 0x7f02070f;
        public static final int v5_bottom_bar_delete_icon_dark = 0x7f020710;
        public static final int v5_bottom_bar_delete_icon_disable_dark = 0x7f020711;
        /**
         * Names that share a stem are ordered by their full text, not by their last word. So
         * delete_icon_disable_light lands before delete_icon_light ('d' before 'l'), and the dark
         * and light forms interleave. To find every form of one stem, search the stem itself.
         */
        public static final int v5_bottom_bar_delete_icon_disable_light = 0x7f020712;
        public static final int v5_bottom_bar_delete_icon_light = 0x7f020713;
        public static final int v5_bottom_bar_delete_icon_normal_dark = 0x7f020714;
        public static final int v5_bottom_bar_delete_icon_normal_light = 0x7f020715;
        public static final int v5_bottom_bar_delete_icon_pressed_dark = 0x7f020716;
        /**
         * Since these are constant expressions with distinct values, any group of them can serve
         * as case labels in one switch statement without a duplicate-label compile error.
         */
        public static final int v5_bottom_bar_delete_icon_pressed_light = 0x7f020717;
        public static final int v5_bottom_bar_discard_icon_disable_dark = 0x7f020718;
        public static final int v5_bottom_bar_discard_icon_disable_light = 0x7f020719;
        public static final int v5_bottom_bar_discard_icon_light = 0x7f02071a;
        public static final int v5_bottom_bar_discard_icon_normal_dark = 0x7f02071b;
        public static final int v5_bottom_bar_discard_icon_normal_light = 0x7f02071c;
        public static final int v5_bottom_bar_discard_icon_pressed_dark = 0x7f02071d;
        public static final int v5_bottom_bar_discard_icon_pressed_light = 0x7f02071e;
        public static final int v5_bottom_bar_edit_icon_dark = 0x7f02071f;
        public static final int v5_bottom_bar_edit_icon_disable_dark = 0x7f020720;
        public static final int v5_bottom_bar_edit_icon_disable_light = 0x7f020721;
        public static final int v5_bottom_bar_edit_icon_light = 0x7f020722;
        public static final int v5_bottom_bar_edit_icon_normal_dark = 0x7f020723;
        public static final int v5_bottom_bar_edit_icon_normal_light = 0x7f020724;
        public static final int v5_bottom_bar_edit_icon_pressed_dark = 0x7f020725;
        public static final int v5_bottom_bar_edit_icon_pressed_light = 0x7f020726;
        /**
         * These v5_bottom_bar_edit_message_ fields, 0x7f020727 through 0x7f02072d, are separate
         * from the v5_buttom_bar_edit_message_ fields further down. Each name yields only its own
         * number, so code that looks one up never gets the other.
         */
        public static final int v5_bottom_bar_edit_message_icon_disable_dark = 0x7f020727;
        public static final int v5_bottom_bar_edit_message_icon_disable_light = 0x7f020728;
        public static final int v5_bottom_bar_edit_message_icon_light = 0x7f020729;
        public static final int v5_bottom_bar_edit_message_icon_normal_dark = 0x7f02072a;
        public static final int v5_bottom_bar_edit_message_icon_normal_light = 0x7f02072b;
        public static final int v5_bottom_bar_edit_message_icon_pressed_dark = 0x7f02072c;
        public static final int v5_bottom_bar_edit_message_icon_pressed_light = 0x7f02072d;
        public static final int v5_bottom_bar_favorite_icon_dark = 0x7f02072e;
        public static final int v5_bottom_bar_favorite_icon_disable_dark = 0x7f02072f;
        public static final int v5_bottom_bar_favorite_icon_light = 0x7f020730;
        public static final int v5_bottom_bar_favorite_icon_normal_dark = 0x7f020731;
        public static final int v5_bottom_bar_favorite_icon_normal_light = 0x7f020732;
        public static final int v5_bottom_bar_favorite_icon_pressed_dark = 0x7f020733;
        public static final int v5_bottom_bar_favorite_icon_pressed_light = 0x7f020734;
        /**
         * v5_bottom_bar_icon_bg_light falls between the favorite and mark entries only because
         * "icon" sorts between "favorite" and "mark". Its position says nothing about how it
         * relates to its neighbours.
         */
        public static final int v5_bottom_bar_icon_bg_light = 0x7f020735;
        public static final int v5_bottom_bar_icon_normal_bg_light = 0x7f020736;
        public static final int v5_bottom_bar_mark_icon_light_n = 0x7f020737;
        public static final int v5_bottom_bar_mark_icon_light_p = 0x7f020738;
        public static final int v5_bottom_bar_more_icon_dark = 0x7f020739;
        public static final int v5_bottom_bar_more_icon_light = 0x7f02073a;
        public static final int v5_bottom_bar_more_icon_normal_dark = 0x7f02073b;
        public static final int v5_bottom_bar_more_icon_normal_light = 0x7f02073c;
        public static final int v5_bottom_bar_more_icon_pressed_dark = 0x7f02073d;
        public static final int v5_bottom_bar_more_icon_pressed_light = 0x7f02073e;
        public static final int v5_bottom_bar_move_to_icon_disable_dark = 0x7f02073f;
        public static final int v5_bottom_bar_move_to_icon_disable_light = 0x7f020740;
        public static final int v5_bottom_bar_move_to_icon_normal_dark = 0x7f020741;
        public static final int v5_bottom_bar_move_to_icon_normal_light = 0x7f020742;
        public static final int v5_bottom_bar_move_to_icon_pressed_dark = 0x7f020743;
        public static final int v5_bottom_bar_move_to_icon_pressed_light = 0x7f020744;
        public static final int v5_bottom_bar_new_icon_disable_dark = 0x7f020745;
        public static final int v5_bottom_bar_new_icon_disable_light = 0x7f020746;
        public static final int v5_bottom_bar_new_icon_light = 0x7f020747;
        public static final int v5_bottom_bar_new_icon_normal_dark = 0x7f020748;
        public static final int v5_bottom_bar_new_icon_normal_light = 0x7f020749;
        public static final int v5_bottom_bar_new_icon_pressed_dark = 0x7f02074a;
        public static final int v5_bottom_bar_new_icon_pressed_light = 0x7f02074b;
        public static final int v5_bottom_bar_paste_icon_disable_light = 0x7f02074c;
        public static final int v5_bottom_bar_paste_icon_normal_light = 0x7f02074d;
        public static final int v5_bottom_bar_paste_icon_pressed_light = 0x7f02074e;
        public static final int v5_bottom_bar_pause_icon_disable_dark = 0x7f02074f;
        public static final int v5_bottom_bar_pause_icon_normal_dark = 0x7f020750;
        public static final int v5_bottom_bar_pause_icon_pressed_dark = 0x7f020751;
        /**
         * v5_bottom_bar_placeholder is 0x7f020752, which checks the rule on the first field:
         * 0x7f0206ef plus 99 places.
         */
        public static final int v5_bottom_bar_placeholder = 0x7f020752;
        public static final int v5_bottom_bar_refresh_icon_disable_dark = 0x7f020753;
        public static final int v5_bottom_bar_refresh_icon_disable_light = 0x7f020754;
        public static final int v5_bottom_bar_refresh_icon_normal_dark = 0x7f020755;
        public static final int v5_bottom_bar_refresh_icon_normal_light = 0x7f020756;
        public static final int v5_bottom_bar_refresh_icon_pressed_dark = 0x7f020757;
        public static final int v5_bottom_bar_refresh_icon_pressed_light = 0x7f020758;
        public static final int v5_bottom_bar_remove_blacklist_icon_light_n = 0x7f020759;
        public static final int v5_bottom_bar_remove_blacklist_icon_light_p = 0x7f02075a;
        public static final int v5_bottom_bar_rename_icon_disable_dark = 0x7f02075b;
        public static final int v5_bottom_bar_rename_icon_disable_light = 0x7f02075c;
        public static final int v5_bottom_bar_rename_icon_normal_dark = 0x7f02075d;
        public static final int v5_bottom_bar_rename_icon_normal_light = 0x7f02075e;
        public static final int v5_bottom_bar_rename_icon_pressed_dark = 0x7f02075f;
        public static final int v5_bottom_bar_rename_icon_pressed_light = 0x7f020760;
        public static final int v5_bottom_bar_save_icon_disable_dark = 0x7f020761;
        public static final int v5_bottom_bar_save_icon_disable_light = 0x7f020762;
        public static final int v5_bottom_bar_save_icon_light = 0x7f020763;
        public static final int v5_bottom_bar_save_icon_normal_dark = 0x7f020764;
        public static final int v5_bottom_bar_save_icon_normal_light = 0x7f020765;
        public static final int v5_bottom_bar_save_icon_pressed_dark = 0x7f020766;
        public static final int v5_bottom_bar_save_icon_pressed_light = 0x7f020767;
        public static final int v5_bottom_bar_search_icon_disable_dark = 0x7f020768;
        public static final int v5_bottom_bar_search_icon_disable_light = 0x7f020769;
        public static final int v5_bottom_bar_search_icon_normal_dark = 0x7f02076a;
        public static final int v5_bottom_bar_search_icon_normal_light = 0x7f02076b;
        public static final int v5_bottom_bar_search_icon_pressed_dark = 0x7f02076c;
        public static final int v5_bottom_bar_search_icon_pressed_light = 0x7f02076d;
        public static final int v5_bottom_bar_send_icon_disable_dark = 0x7f02076e;
        public static final int v5_bottom_bar_send_icon_disable_light = 0x7f02076f;
        public static final int v5_bottom_bar_send_icon_light = 0x7f020770;
        public static final int v5_bottom_bar_send_icon_normal_dark = 0x7f020771;
        public static final int v5_bottom_bar_send_icon_normal_light = 0x7f020772;
        public static final int v5_bottom_bar_send_icon_pressed_dark = 0x7f020773;
        public static final int v5_bottom_bar_send_icon_pressed_light = 0x7f020774;
        public static final int v5_bottom_bar_setting_icon_disable_dark = 0x7f020775;
        public static final int v5_bottom_bar_setting_icon_disable_light = 0x7f020776;
        public static final int v5_bottom_bar_setting_icon_light = 0x7f020777;
        public static final int v5_bottom_bar_setting_icon_normal_dark = 0x7f020778;
        public static final int v5_bottom_bar_setting_icon_normal_light = 0x7f020779;
        public static final int v5_bottom_bar_setting_icon_pressed_dark = 0x7f02077a;
        public static final int v5_bottom_bar_setting_icon_pressed_light = 0x7f02077b;
        public static final int v5_bottom_bar_share_icon_dark = 0x7f02077c;
        public static final int v5_bottom_bar_share_icon_disable_dark = 0x7f02077d;
        public static final int v5_bottom_bar_share_icon_disable_light = 0x7f02077e;
        public static final int v5_bottom_bar_share_icon_normal_dark = 0x7f02077f;
        public static final int v5_bottom_bar_share_icon_normal_light = 0x7f020780;
        public static final int v5_bottom_bar_share_icon_pressed_dark = 0x7f020781;
        public static final int v5_bottom_bar_share_icon_pressed_light = 0x7f020782;
        /**
         * The single_icon names sort after share and before start because "si" precedes "st". This
         * gives four background fields (normal dark, normal light, pressed light, selected dark)
         * with consecutive values 0x7f020783 to 0x7f020786.
         */
        public static final int v5_bottom_bar_single_icon_normal_bg_dark = 0x7f020783;
        public static final int v5_bottom_bar_single_icon_normal_bg_light = 0x7f020784;
        public static final int v5_bottom_bar_single_icon_pressed_bg_light = 0x7f020785;
        public static final int v5_bottom_bar_single_icon_selected_bg_dark = 0x7f020786;
        public static final int v5_bottom_bar_start_icon_disable_dark = 0x7f020787;
        public static final int v5_bottom_bar_start_icon_normal_dark = 0x7f020788;
        public static final int v5_bottom_bar_start_icon_pressed_dark = 0x7f020789;
        public static final int v5_bottom_bar_top_line_light = 0x7f02078a;
        public static final int v5_bottom_bar_unfavorite_icon_dark = 0x7f02078b;
        public static final int v5_bottom_bar_unfavorite_icon_disable_dark = 0x7f02078c;
        public static final int v5_bottom_bar_unfavorite_icon_disable_light = 0x7f02078d;
        public static final int v5_bottom_bar_unfavorite_icon_light = 0x7f02078e;
        public static final int v5_bottom_bar_unfavorite_icon_normal_dark = 0x7f02078f;
        public static final int v5_bottom_bar_unfavorite_icon_normal_light = 0x7f020790;
        public static final int v5_bottom_bar_unfavorite_icon_pressed_dark = 0x7f020791;
        public static final int v5_bottom_bar_unfavorite_icon_pressed_light = 0x7f020792;
        /**
         * The v5_btn_ names follow all v5_bottom_bar_ names because "bo" sorts before "bt". This
         * first one is 0x7f020793, that is 0x7f0206ef plus 164 places.
         */
        public static final int v5_btn_bg_first_normal_light = 0x7f020793;
        public static final int v5_btn_bg_first_pressed_light = 0x7f020794;
        public static final int v5_btn_bg_last_normal_light = 0x7f020795;
        public static final int v5_btn_bg_last_pressed_light = 0x7f020796;
        /**
         * v5_btn_bg_light follows the first_ and last_ variants above it because "first" and
         * "last" sort before "light". The light_first, light_last and light_single forms then
         * follow it as extensions of the same prefix.
         */
        public static final int v5_btn_bg_light = 0x7f020797;
        public static final int v5_btn_bg_light_first = 0x7f020798;
        public static final int v5_btn_bg_light_last = 0x7f020799;
        public static final int v5_btn_bg_light_single = 0x7f02079a;
        public static final int v5_btn_bg_main_action_disabled_light = 0x7f02079b;
        public static final int v5_btn_bg_main_action_light = 0x7f02079c;
        public static final int v5_btn_bg_main_action_normal_light = 0x7f02079d;
        public static final int v5_btn_bg_main_action_pressed_light = 0x7f02079e;
        public static final int v5_btn_bg_negative = 0x7f02079f;
        public static final int v5_btn_bg_negative_warn_light = 0x7f0207a0;
        public static final int v5_btn_bg_negative_warn_light_single = 0x7f0207a1;
        public static final int v5_btn_bg_negative_warn_single_normal_light = 0x7f0207a2;
        public static final int v5_btn_bg_negative_warn_single_pressed_light = 0x7f0207a3;
        public static final int v5_btn_bg_positive = 0x7f0207a4;
        public static final int v5_btn_bg_positive_warn_first_normal_light = 0x7f0207a5;
        public static final int v5_btn_bg_positive_warn_first_pressed_light = 0x7f0207a6;
        public static final int v5_btn_bg_positive_warn_last_normal_light = 0x7f0207a7;
        public static final int v5_btn_bg_positive_warn_last_pressed_light = 0x7f0207a8;
        public static final int v5_btn_bg_positive_warn_light = 0x7f0207a9;
        public static final int v5_btn_bg_positive_warn_light_first = 0x7f0207aa;
        public static final int v5_btn_bg_positive_warn_light_last = 0x7f0207ab;
        public static final int v5_btn_bg_positive_warn_light_single = 0x7f0207ac;
        public static final int v5_btn_bg_positive_warn_single_disable_light = 0x7f0207ad;
        public static final int v5_btn_bg_positive_warn_single_normal_light = 0x7f0207ae;
        public static final int v5_btn_bg_positive_warn_single_pressed_light = 0x7f0207af;
        public static final int v5_btn_bg_rect_light = 0x7f0207b0;
        public static final int v5_btn_bg_rect_normal_light = 0x7f0207b1;
        public static final int v5_btn_bg_rect_pressed_light = 0x7f0207b2;
        public static final int v5_btn_bg_single = 0x7f0207b3;
        public static final int v5_btn_bg_single_normal_light = 0x7f0207b4;
        public static final int v5_btn_bg_single_pressed_light = 0x7f0207b5;
        /**
         * The checkbox fields order off before on and disabled before normal, each with dark
         * before light, because every split is decided character by character on the full name.
         */
        public static final int v5_btn_checkbox_light = 0x7f0207b6;
        public static final int v5_btn_checkbox_off_disabled_dark = 0x7f0207b7;
        public static final int v5_btn_checkbox_off_disabled_light = 0x7f0207b8;
        public static final int v5_btn_checkbox_off_normal_dark = 0x7f0207b9;
        public static final int v5_btn_checkbox_off_normal_light = 0x7f0207ba;
        public static final int v5_btn_checkbox_on_disabled_dark = 0x7f0207bb;
        public static final int v5_btn_checkbox_on_disabled_light = 0x7f0207bc;
        public static final int v5_btn_checkbox_on_normal_dark = 0x7f0207bd;
        public static final int v5_btn_checkbox_on_normal_light = 0x7f0207be;
        public static final int v5_btn_inline_delete_light = 0x7f0207bf;
        public static final int v5_btn_inline_delete_normal_light = 0x7f0207c0;
        public static final int v5_btn_inline_delete_pressed_light = 0x7f0207c1;
        public static final int v5_btn_next_disabled_light = 0x7f0207c2;
        public static final int v5_btn_next_light = 0x7f0207c3;
        public static final int v5_btn_next_normal_light = 0x7f0207c4;
        public static final int v5_btn_next_pressed_light = 0x7f0207c5;
        public static final int v5_btn_radio_light = 0x7f0207c6;
        public static final int v5_btn_radio_light_first = 0x7f0207c7;
        public static final int v5_btn_radio_light_last = 0x7f0207c8;
        public static final int v5_btn_radio_light_middle = 0x7f0207c9;
        public static final int v5_btn_radio_light_single = 0x7f0207ca;
        public static final int v5_btn_radio_off_first_light = 0x7f0207cb;
        public static final int v5_btn_radio_off_last_light = 0x7f0207cc;
        public static final int v5_btn_radio_off_middle_light = 0x7f0207cd;
        public static final int v5_btn_radio_off_single_light = 0x7f0207ce;
        public static final int v5_btn_radio_on_first_disabled_light = 0x7f0207cf;
        public static final int v5_btn_radio_on_first_light = 0x7f0207d0;
        public static final int v5_btn_radio_on_last_disabled_light = 0x7f0207d1;
        public static final int v5_btn_radio_on_last_light = 0x7f0207d2;
        public static final int v5_btn_radio_on_middle_disabled_light = 0x7f0207d3;
        public static final int v5_btn_radio_on_middle_light = 0x7f0207d4;
        public static final int v5_btn_radio_on_single_disabled_light = 0x7f0207d5;
        public static final int v5_btn_radio_on_single_light = 0x7f0207d6;
        /**
         * These v5_buttom_bar_ fields come after every v5_btn_ field because "bu" sorts after
         * "bt". Their values, 0x7f0207d7 to 0x7f0207dc, differ from the
         * v5_bottom_bar_edit_message_ values on the earlier lines, which run from 0x7f020727.
         */
        public static final int v5_buttom_bar_edit_message_icon_disable_dark = 0x7f0207d7;
        public static final int v5_buttom_bar_edit_message_icon_disable_light = 0x7f0207d8;
        public static final int v5_buttom_bar_edit_message_icon_normal_dark = 0x7f0207d9;
        public static final int v5_buttom_bar_edit_message_icon_normal_light = 0x7f0207da;
        public static final int v5_buttom_bar_edit_message_icon_pressed_dark = 0x7f0207db;
        public static final int v5_buttom_bar_edit_message_icon_pressed_light = 0x7f0207dc;
        public static final int v5_checkmark_light = 0x7f0207dd;
        public static final int v5_checkmark_off_light = 0x7f0207de;
        public static final int v5_checkmark_on_disabled_light = 0x7f0207df;
        public static final int v5_checkmark_on_light = 0x7f0207e0;
        public static final int v5_content_empty_icon_light = 0x7f0207e1;
        public static final int v5_dialog_bg_light = 0x7f0207e2;
        public static final int v5_dialog_btn_radio_light = 0x7f0207e3;
        public static final int v5_dialog_btn_radio_off_light = 0x7f0207e4;
        public static final int v5_dialog_btn_radio_on_light = 0x7f0207e5;
        public static final int v5_dialog_list_item_bg_light = 0x7f0207e6;
        public static final int v5_dialog_list_item_bg_light_first = 0x7f0207e7;
        public static final int v5_dialog_list_item_bg_light_last = 0x7f0207e8;
        /**
         * v5_dialog_list_item_bg_light_mid (0x7f0207e9) and the next field,
         * v5_dialog_list_item_bg_light_middle (0x7f0207ea), are distinct constants. Code that uses
         * one name gets that number only. "mid" sorts first because it is a prefix of "middle".
         */
        public static final int v5_dialog_list_item_bg_light_mid = 0x7f0207e9;
        public static final int v5_dialog_list_item_bg_light_middle = 0x7f0207ea;
        public static final int v5_dialog_list_item_bg_light_single = 0x7f0207eb;
        public static final int v5_dialog_list_item_bg_normal_light = 0x7f0207ec;
        public static final int v5_dialog_list_item_bg_pressed_light = 0x7f0207ed;
        public static final int v5_dialog_list_item_first_bg_normal_light = 0x7f0207ee;
        public static final int v5_dialog_list_item_first_bg_pressed_light = 0x7f0207ef;
        public static final int v5_dialog_list_item_last_bg_normal_light = 0x7f0207f0;
        public static final int v5_dialog_list_item_last_bg_pressed_light = 0x7f0207f1;
        public static final int v5_dialog_list_item_middle_bg_normal_light = 0x7f0207f2;
        public static final int v5_dialog_list_item_middle_bg_pressed_light = 0x7f0207f3;
        public static final int v5_dialog_title_seperator_light = 0x7f0207f4;
        /**
         * The v5_edit_mode_ names follow the v5_dialog_ names because "ed" sorts after "di".
         * Within them, the first_, last_ and middle_ icon backgrounds each come in normal, pressed
         * and selected forms, ordered by full name.
         */
        public static final int v5_edit_mode_bottom_bar_bg_light = 0x7f0207f5;
        public static final int v5_edit_mode_bottom_bar_first_icon_normal_bg_light = 0x7f0207f6;
        public static final int v5_edit_mode_bottom_bar_first_icon_pressed_bg_light = 0x7f0207f7;
        public static final int v5_edit_mode_bottom_bar_first_icon_selected_bg_light = 0x7f0207f8;
        public static final int v5_edit_mode_bottom_bar_icon_bg_light = 0x7f0207f9;
        public static final int v5_edit_mode_bottom_bar_last_icon_normal_bg_light = 0x7f0207fa;
        public static final int v5_edit_mode_bottom_bar_last_icon_pressed_bg_light = 0x7f0207fb;
        public static final int v5_edit_mode_bottom_bar_last_icon_selected_bg_light = 0x7f0207fc;
        public static final int v5_edit_mode_bottom_bar_list_bg_light = 0x7f0207fd;
        public static final int v5_edit_mode_bottom_bar_list_item_bg_light = 0x7f0207fe;
        public static final int v5_edit_mode_bottom_bar_list_item_bg_normal_light = 0x7f0207ff;
        /**
         * At 0x7f020800 the last three hex digits roll over from 7ff to 800, yet the value is
         * still one more than the field above it.
         */
        public static final int v5_edit_mode_bottom_bar_list_item_bg_pressed_light = 0x7f020800;
        public static final int v5_edit_mode_bottom_bar_middle_icon_normal_bg_light = 0x7f020801;
        public static final int v5_edit_mode_bottom_bar_middle_icon_pressed_bg_light = 0x7f020802;
        public static final int v5_edit_mode_bottom_bar_middle_icon_selected_bg_light = 0x7f020803;
        public static final int v5_edit_mode_bottom_bar_more_icon_bg_light = 0x7f020804;
        /**
         * The last field is 0x7f020805, which is 0x7f0206ef plus 0x116 (278). Counting the first
         * field, that makes 279 constants, one per declaration line, with no skipped or repeated
         * value.
         */
        public static final int v5_edit_mode_bottom_bar_more_icon_normal_bg_dark = 0x7f020805;
}
