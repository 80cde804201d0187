/*
 * Defines one table of drawable identifiers: each public static final int field ties one name to
 * one 32-bit value, and the class has no methods, instance fields or mutable state. All 386 values
 * are distinct and share the upper sixteen bits 0x7f02. Most of them run with no gaps from
 * 0x7f020000 in the alphabetical order of the names. The exceptions are class_zero_background and
 * the fifty deprecated_ constants, which draw from a second block starting at 0x7f020971. Each
 * initializer is a constant expression, so Java copies the value into every class that reads it
 * when that class is compiled.
 */
package com.miui.selterix;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one, but
 * an instance has nothing to hold because every member is static. Classes compiled against these
 * fields keep the inlined numbers. Changing a value here therefore reaches them only when they are
 * recompiled too, and until then the old and new numbers can disagree at run time.
 */
public final class R$drawable {
	/**
	 * This is the lowest value in the table, and each later constant in the main run is this base
	 * plus its position in name order. Every field is a compile-time constant, so any of them can
	 * serve as a case label in a switch over an int. That only compiles while the values in one
	 * switch stay distinct, which holds across the whole table.
	 */
	public static final int ab_bottom_solid_light_holo=0x7f020000;
	public static final int ab_dropdown_navigation_item_background=0x7f020001;
	public static final int ab_dropdown_navigation_item_background_pressed=0x7f020002;
	public static final int ab_home_back=0x7f020003;
	public static final int ab_home_back_p=0x7f020004;
	public static final int ab_home_up_divider=0x7f020005;
	/**
	 * The value follows from position: this is the seventh name in order, so its value is
	 * 0x7f020000 + 6 = 0x7f020006.
	 */
	public static final int ab_solid_custom_blue_inverse_holo=0x7f020006;
	public static final int ab_solid_light_holo=0x7f020007;
	public static final int ab_stacked_opaque_dark_holo=0x7f020008;
	public static final int ab_stacked_solid_inverse_holo=0x7f020009;
	public static final int ab_stacked_solid_light_holo=0x7f02000a;
	/**
	 * With the offset rule from the first constant, 0x7f02000b is eleven above the base, so this
	 * is the twelfth name in order.
	 */
	public static final int account_activate_failed=0x7f02000b;
	public static final int account_activating=0x7f02000c;
	public static final int action_bar_back_light=0x7f02000d;
	public static final int action_bar_back_normal_light=0x7f02000e;
	public static final int action_bar_back_pressed_light=0x7f02000f;
	public static final int action_bar_item_pressed_holo_light=0x7f020010;
	public static final int action_bar_logo=0x7f020011;
	public static final int action_bar_tab=0x7f020012;
	public static final int action_bar_transparent_bg=0x7f020013;
	public static final int add_recipients_bg=0x7f020014;
	public static final int add_recipients_normal=0x7f020015;
	public static final int add_recipients_pressed=0x7f020016;
	public static final int add_shortcut=0x7f020017;
	public static final int add_third_party_widgets=0x7f020018;
	public static final int aggregation_suggestions_bg=0x7f020019;
	/**
	 * The value is 0x7f02001a, and 0x1a is 26, so twenty-six names sort before this one in the
	 * main run.
	 */
	public static final int akeyclear=0x7f02001a;
	public static final int alert_btn=0x7f02001b;
	public static final int alert_btn_n=0x7f02001c;
	public static final int alert_btn_p=0x7f02001d;
	/**
	 * The five all_bottom_button_ constants run 0x7f02001e to 0x7f020022 in name order. For this
	 * reason all_bottom_button_right lands last even though it sits beside all_bottom_button_left
	 * in meaning.
	 */
	public static final int all_bottom_button_left=0x7f02001e;
	public static final int all_bottom_button_only_bg=0x7f02001f;
	public static final int all_bottom_button_only_bg_2=0x7f020020;
	public static final int all_bottom_button_only_btn=0x7f020021;
	public static final int all_bottom_button_right=0x7f020022;
	public static final int all_dd_button_deep_bg=0x7f020023;
	public static final int all_dd_button_deep_bg_2=0x7f020024;
	public static final int all_dd_icon_deep_bg=0x7f020025;
	public static final int all_dd_icon_deep_delete_layer=0x7f020026;
	public static final int all_input_fang=0x7f020027;
	public static final int all_menu_list_bg=0x7f020028;
	public static final int all_menu_list_bg_2=0x7f020029;
	public static final int all_menu_list_item_background=0x7f02002a;
	public static final int all_top_button_bg=0x7f02002b;
	public static final int alphabet_indexer_bg=0x7f02002c;
	public static final int alphabet_indexer_bg_normal=0x7f02002d;
	public static final int alphabet_indexer_bg_pressed=0x7f02002e;
	public static final int alphabet_indexer_overlay=0x7f02002f;
	public static final int antispam_icon=0x7f020030;
	public static final int app_icon=0x7f020031;
	public static final int app_launch_pic=0x7f020032;
	public static final int apply_dialog_bg=0x7f020033;
	public static final int apply_dialog_btn=0x7f020034;
	public static final int apply_dialog_btn_pressed=0x7f020035;
	public static final int apps_application_bg_s=0x7f020036;
	public static final int arrow=0x7f020037;
	public static final int arrow_down=0x7f020038;
	public static final int arrow_down_filter=0x7f020039;
	public static final int arrow_down_green=0x7f02003a;
	public static final int arrow_right=0x7f02003b;
	public static final int arrow_up=0x7f02003c;
	public static final int attachment_editor_bg=0x7f02003d;
	public static final int attachment_screen_bg=0x7f02003e;
	public static final int avatar_in_details_bg=0x7f02003f;
	public static final int avatar_in_details_fg=0x7f020040;
	public static final int avatar_in_details_mask=0x7f020041;
	public static final int avatar_in_settings_bg=0x7f020042;
	public static final int avatar_in_settings_fg=0x7f020043;
	public static final int avatar_in_settings_mask=0x7f020044;
	public static final int back_arrow=0x7f020045;
	public static final int back_arrow_p=0x7f020046;
	public static final int back_to_uplevel=0x7f020047;
	public static final int background_dial_holo_dark=0x7f020048;
	public static final int batch_import_arrow=0x7f020049;
	public static final int batch_import_loading=0x7f02004a;
	public static final int batch_import_loading_drawable=0x7f02004b;
	public static final int bg_appwidget_error=0x7f02004c;
	public static final int bg_people_updates_holo=0x7f02004d;
	public static final int bg_status_contact_widget=0x7f02004e;
	/**
	 * The base name takes 0x7f02004f, and its six numbered forms follow at once with no gap.
	 */
	public static final int boot_msg_animation=0x7f02004f;
	/**
	 * Because _0 to _5 are consecutive, boot_msg_animation_0 + 3 equals boot_msg_animation_3, that
	 * is 0x7f020050 + 3 = 0x7f020053. Any arithmetic of that kind stops matching if a name that
	 * sorts between them is added and the block is renumbered.
	 */
	public static final int boot_msg_animation_0=0x7f020050;
	public static final int boot_msg_animation_1=0x7f020051;
	public static final int boot_msg_animation_2=0x7f020052;
	public static final int boot_msg_animation_3=0x7f020053;
	public static final int boot_msg_animation_4=0x7f020054;
	public static final int boot_msg_animation_5=0x7f020055;
	public static final int bottom_bar_add_contacts_n=0x7f020056;
	public static final int bottom_bar_add_contacts_p=0x7f020057;
	public static final int bottom_bar_add_maunal_n=0x7f020058;
	public static final int bottom_bar_add_maunal_p=0x7f020059;
	public static final int bottom_bar_bg_n=0x7f02005a;
	public static final int bottom_bar_mark_n=0x7f02005b;
	public static final int bottom_bar_mark_p=0x7f02005c;
	public static final int bottom_bar_no_block_n=0x7f02005d;
	public static final int bottom_bar_no_block_p=0x7f02005e;
	public static final int bottom_btn_bg=0x7f02005f;
	public static final int bottom_btn_commit_bg=0x7f020060;
	public static final int bottom_btn_commit_n=0x7f020061;
	public static final int bottom_btn_commit_p=0x7f020062;
	public static final int bottom_btn_n=0x7f020063;
	public static final int bottom_btn_p=0x7f020064;
	public static final int bottom_button_bar=0x7f020065;
	public static final int bottom_button_bar_normal=0x7f020066;
	public static final int bottom_button_bar_pressed=0x7f020067;
	public static final int bottom_label_bg=0x7f020068;
	public static final int bottom_tab_normal=0x7f020069;
	public static final int bottombar_bg=0x7f02006a;
	public static final int bottombg=0x7f02006b;
	public static final int btn_call=0x7f02006c;
	/**
	 * The sim1 group takes 0x7f02006d to 0x7f020070 and the sim2 group takes 0x7f020071 to
	 * 0x7f020074, so each sim2 constant is its matching sim1 constant plus 4. For example,
	 * btn_call_sim1_normal is 0x7f02006f and btn_call_sim2_normal is 0x7f020073.
	 */
	public static final int btn_call_sim1=0x7f02006d;
	public static final int btn_call_sim1_disable=0x7f02006e;
	public static final int btn_call_sim1_normal=0x7f02006f;
	public static final int btn_call_sim1_press=0x7f020070;
	public static final int btn_call_sim2=0x7f020071;
	public static final int btn_call_sim2_disable=0x7f020072;
	public static final int btn_call_sim2_normal=0x7f020073;
	public static final int btn_call_sim2_press=0x7f020074;
	public static final int btn_close_dialpad=0x7f020075;
	public static final int btn_delete=0x7f020076;
	public static final int btn_download=0x7f020077;
	public static final int btn_download_n=0x7f020078;
	public static final int btn_download_p=0x7f020079;
	public static final int btn_star_off_normal_holo_light=0x7f02007a;
	public static final int btn_star_on_normal_holo_light=0x7f02007b;
	public static final int btn_transparent_bkg=0x7f02007c;
	public static final int call_btn=0x7f02007d;
	public static final int call_btn_n=0x7f02007e;
	public static final int call_btn_p=0x7f02007f;
	public static final int call_card_bg=0x7f020080;
	public static final int call_log_list_item_bg=0x7f020081;
	public static final int call_log_list_item_dot_bg=0x7f020082;
	public static final int call_log_list_item_dot_n=0x7f020083;
	public static final int call_log_list_item_n=0x7f020084;
	public static final int call_log_list_item_p=0x7f020085;
	public static final int call_note_icon_call_log_list_item=0x7f020086;
	public static final int call_note_icon_in_contact_detail_calllog_list_item=0x7f020087;
	public static final int call_record_icon_in_call_log_list_item=0x7f020088;
	public static final int call_record_icon_in_contact_detail_calllog_list_item=0x7f020089;
	public static final int callcard_circle_photo_bg=0x7f02008a;
	public static final int callcard_circle_photo_mask=0x7f02008b;
	public static final int card_address=0x7f02008c;
	public static final int card_background=0x7f02008d;
	public static final int card_divider=0x7f02008e;
	public static final int card_email=0x7f02008f;
	public static final int card_im=0x7f020090;
	public static final int card_nickname=0x7f020091;
	public static final int card_note=0x7f020092;
	public static final int card_organization=0x7f020093;
	public static final int card_phone=0x7f020094;
	public static final int card_website=0x7f020095;
	public static final int category_btn_divider=0x7f020096;
	public static final int category_cancel_btn=0x7f020097;
	public static final int category_confirm_btn=0x7f020098;
	public static final int category_left_btn_n=0x7f020099;
	public static final int category_left_btn_p=0x7f02009a;
	public static final int category_right_btn_n=0x7f02009b;
	public static final int category_right_btn_p=0x7f02009c;
	/**
	 * The three cell_bg constants are consecutive, 0x7f02009d to 0x7f02009f, and the bare name
	 * comes first because it is the shortest string.
	 */
	public static final int cell_bg=0x7f02009d;
	public static final int cell_bg_e=0x7f02009e;
	public static final int cell_bg_n=0x7f02009f;
	public static final int chat_icon_read_n=0x7f0200a0;
	public static final int chat_icon_read_p=0x7f0200a1;
	public static final int chat_icon_voice=0x7f0200a2;
	public static final int chat_icon_voice2=0x7f0200a3;
	public static final int chat_icon_voice_d=0x7f0200a4;
	public static final int chat_icon_voice_n=0x7f0200a5;
	public static final int chat_icon_voice_p=0x7f0200a6;
	public static final int chat_list_remind=0x7f0200a7;
	public static final int check_update_n=0x7f0200a8;
	public static final int check_update_p=0x7f0200a9;
	/**
	 * At 0x7f0200aa this is offset 170 from the base, which shows how far the main run has
	 * advanced at this point.
	 */
	public static final int checkbox=0x7f0200aa;
	public static final int checkout_button_bg=0x7f0200ab;
	public static final int checkout_n=0x7f0200ac;
	public static final int checkout_p=0x7f0200ad;
	/**
	 * This value, 0x7f0200ae, is followed numerically by cloud_icon at 0x7f0200af and not by the
	 * next field in the listing. Code must not assume that adjacent fields differ by one.
	 */
	public static final int circle_photo_bg=0x7f0200ae;
	/**
	 * This is the only name outside the deprecated_ group that takes a value from the second
	 * block. 0x7f020971 lies well above the main run's top of 0x7f02014e, so it never collides
	 * with any name added to the main run below that point.
	 */
	public static final int class_zero_background=0x7f020971;
	public static final int cloud_icon=0x7f0200af;
	public static final int cloud_indicator=0x7f0200b0;
	public static final int code_lock_bottom=0x7f0200b1;
	public static final int code_lock_left=0x7f0200b2;
	public static final int code_lock_top=0x7f0200b3;
	public static final int color_a_disabled_d=0x7f0200b4;
	public static final int color_b_pressed_a_disabled_e=0x7f0200b5;
	public static final int common_btn=0x7f0200b6;
	public static final int common_btn_disable=0x7f0200b7;
	public static final int common_btn_n=0x7f0200b8;
	public static final int common_btn_p=0x7f0200b9;
	public static final int company_group=0x7f0200ba;
	public static final int component_detail_item_bg=0x7f0200bb;
	public static final int component_detail_item_bg_n=0x7f0200bc;
	public static final int component_detail_item_bg_p=0x7f0200bd;
	public static final int component_item_check=0x7f0200be;
	public static final int component_list_item_bg=0x7f0200bf;
	public static final int component_list_item_bg_n=0x7f0200c0;
	public static final int component_list_item_bg_p=0x7f0200c1;
	public static final int compose_mi_msg_editor_bg=0x7f0200c2;
	public static final int compose_msg_editor_bg=0x7f0200c3;
	public static final int confirm_recipient_btn=0x7f0200c4;
	public static final int confirm_recipient_btn_n=0x7f0200c5;
	public static final int confirm_recipient_btn_p=0x7f0200c6;
	public static final int contact_detail_call_dot_line_list_item_bg=0x7f0200c7;
	public static final int contact_detail_call_dot_line_list_item_n=0x7f0200c8;
	public static final int contact_detail_call_list_item_bg=0x7f0200c9;
	public static final int contact_detail_call_list_item_n=0x7f0200ca;
	public static final int contact_detail_call_list_item_p=0x7f0200cb;
	public static final int contact_detail_default_photo=0x7f0200cc;
	public static final int contact_detail_detail_dot_line_list_item_bg=0x7f0200cd;
	public static final int contact_detail_detail_dot_line_list_item_n=0x7f0200ce;
	public static final int contact_detail_detail_list_item_bg=0x7f0200cf;
	public static final int contact_detail_detail_list_item_divider=0x7f0200d0;
	public static final int contact_detail_detail_list_item_n=0x7f0200d1;
	public static final int contact_detail_detail_list_item_p=0x7f0200d2;
	public static final int contact_detail_pager_bg=0x7f0200d3;
	public static final int contact_detail_tab_bg=0x7f0200d4;
	public static final int contact_detail_tab_container_bg=0x7f0200d5;
	public static final int contact_detail_tab_container_bg_mask=0x7f0200d6;
	public static final int contact_detail_tab_indicator=0x7f0200d7;
	/**
	 * Each tab position has three consecutive constants, and the positions follow each other. As a
	 * result, matching suffixes differ by 3 from one position to the next: left_n is 0x7f0200d8,
	 * middle_n is 0x7f0200db and right_n is 0x7f0200de.
	 */
	public static final int contact_detail_tab_left_n=0x7f0200d8;
	public static final int contact_detail_tab_left_p=0x7f0200d9;
	public static final int contact_detail_tab_left_s=0x7f0200da;
	public static final int contact_detail_tab_middle_n=0x7f0200db;
	public static final int contact_detail_tab_middle_p=0x7f0200dc;
	public static final int contact_detail_tab_middle_s=0x7f0200dd;
	public static final int contact_detail_tab_right_n=0x7f0200de;
	public static final int contact_detail_tab_right_p=0x7f0200df;
	public static final int contact_detail_tab_right_s=0x7f0200e0;
	public static final int contact_detail_title_home_icon=0x7f0200e1;
	public static final int contact_detail_title_home_icon_n=0x7f0200e2;
	public static final int contact_detail_title_home_icon_p=0x7f0200e3;
	public static final int contact_detail_title_home_icon_single=0x7f0200e4;
	public static final int contact_detail_title_home_icon_single_n=0x7f0200e5;
	public static final int contact_detail_title_home_icon_single_p=0x7f0200e6;
	public static final int contact_detail_with_photo_photo_mask=0x7f0200e7;
	public static final int contact_detail_with_photo_title_mask=0x7f0200e8;
	public static final int contact_list_item_view_section_bg=0x7f0200e9;
	public static final int contact_list_item_view_section_bg_p=0x7f0200ea;
	public static final int contact_photo_bg=0x7f0200eb;
	public static final int contact_photo_thumbnail_area=0x7f0200ec;
	public static final int contact_shortcut_cover=0x7f0200ed;
	public static final int conversation_attachment_indicator=0x7f0200ee;
	public static final int conversation_bg=0x7f0200ef;
	public static final int conversation_draft_indicator=0x7f0200f0;
	public static final int conversation_error_indicator=0x7f0200f1;
	public static final int conversation_message_divider=0x7f0200f2;
	public static final int conversation_stuck_indicator=0x7f0200f3;
	public static final int conversation_timed_indicator=0x7f0200f4;
	public static final int crop_image_btn=0x7f0200f5;
	public static final int crop_image_btn_n=0x7f0200f6;
	public static final int crop_image_btn_p=0x7f0200f7;
	public static final int crop_to_desktop_n=0x7f0200f8;
	public static final int crop_to_desktop_selected=0x7f0200f9;
	public static final int crop_to_lockscreen_n=0x7f0200fa;
	public static final int crop_to_lockscreen_selected=0x7f0200fb;
	public static final int dash_h=0x7f0200fc;
	public static final int dash_line_horizontal=0x7f0200fd;
	public static final int dash_line_vertical=0x7f0200fe;
	public static final int dash_v=0x7f0200ff;
	public static final int default_avatar_in_details=0x7f020100;
	public static final int default_avatar_in_settings=0x7f020101;
	public static final int default_photo=0x7f020102;
	public static final int delete_image_btn=0x7f020103;
	public static final int delete_image_btn_n=0x7f020104;
	public static final int delete_image_btn_p=0x7f020105;
	public static final int delete_screen_btn=0x7f020106;
	public static final int delete_screen_n=0x7f020107;
	public static final int delete_screen_p=0x7f020108;
	/**
	 * The six delete_zone_t constants run 0x7f020109 to 0x7f02010e. Because the suffixes are
	 * single digits, text order and numeric order agree here, so delete_zone_t0 + k gives
	 * delete_zone_tk for k from 0 to 5.
	 */
	public static final int delete_zone_t0=0x7f020109;
	public static final int delete_zone_t1=0x7f02010a;
	public static final int delete_zone_t2=0x7f02010b;
	public static final int delete_zone_t3=0x7f02010c;
	public static final int delete_zone_t4=0x7f02010d;
	public static final int delete_zone_t5=0x7f02010e;
	public static final int delete_zone_trash_in=0x7f02010f;
	public static final int delete_zone_trash_out=0x7f020110;
	public static final int denomination_bg=0x7f020111;
	public static final int denomination_bg_normal=0x7f020112;
	public static final int denomination_bg_pressed=0x7f020113;
	/**
	 * The fifty deprecated_ constants take the consecutive values 0x7f02097a to 0x7f0209ab, in the
	 * numeric order of their suffixes. The listing follows text order instead, so deprecated_123
	 * appears before deprecated_13 yet holds 0x7f0209a8, one above deprecated_48 at 0x7f0209a7. No
	 * constant exists for suffixes 9, 10 or 49 through 122, and their values still leave no gap:
	 * deprecated_8 is 0x7f020981 and deprecated_11 is 0x7f020982.
	 */
	public static final int deprecated_1=0x7f02097a;
	public static final int deprecated_11=0x7f020982;
	public static final int deprecated_12=0x7f020983;
	/**
	 * The value is 0x7f0209a8, and the four constants from 123 to 126 end the block at 0x7f0209ab,
	 * the highest value in the table.
	 */
	public static final int deprecated_123=0x7f0209a8;
	public static final int deprecated_124=0x7f0209a9;
	public static final int deprecated_125=0x7f0209aa;
	public static final int deprecated_126=0x7f0209ab;
	public static final int deprecated_13=0x7f020984;
	public static final int deprecated_14=0x7f020985;
	public static final int deprecated_15=0x7f020986;
	public static final int deprecated_16=0x7f020987;
	public static final int deprecated_17=0x7f020988;
	public static final int deprecated_18=0x7f020989;
	public static final int deprecated_19=0x7f02098a;
	public static final int deprecated_2=0x7f02097b;
	public static final int deprecated_20=0x7f02098b;
	public static final int deprecated_21=0x7f02098c;
	public static final int deprecated_22=0x7f02098d;
	public static final int deprecated_23=0x7f02098e;
	public static final int deprecated_24=0x7f02098f;
	public static final int deprecated_25=0x7f020990;
	public static final int deprecated_26=0x7f020991;
	public static final int deprecated_27=0x7f020992;
	public static final int deprecated_28=0x7f020993;
	public static final int deprecated_29=0x7f020994;
	public static final int deprecated_3=0x7f02097c;
	public static final int deprecated_30=0x7f020995;
	public static final int deprecated_31=0x7f020996;
	public static final int deprecated_32=0x7f020997;
	public static final int deprecated_33=0x7f020998;
	public static final int deprecated_34=0x7f020999;
	public static final int deprecated_35=0x7f02099a;
	public static final int deprecated_36=0x7f02099b;
	public static final int deprecated_37=0x7f02099c;
	public static final int deprecated_38=0x7f02099d;
	public static final int deprecated_39=0x7f02099e;
	public static final int deprecated_4=0x7f02097d;
	public static final int deprecated_40=0x7f02099f;
	public static final int deprecated_41=0x7f0209a0;
	public static final int deprecated_42=0x7f0209a1;
	public static final int deprecated_43=0x7f0209a2;
	public static final int deprecated_44=0x7f0209a3;
	public static final int deprecated_45=0x7f0209a4;
	public static final int deprecated_46=0x7f0209a5;
	public static final int deprecated_47=0x7f0209a6;
	public static final int deprecated_48=0x7f0209a7;
	public static final int deprecated_5=0x7f02097e;
	public static final int deprecated_6=0x7f02097f;
	public static final int deprecated_7=0x7f020980;
	public static final int deprecated_8=0x7f020981;
	/**
	 * The main run resumes here directly after denomination_bg_pressed at 0x7f020113. Since
	 * 0x7f020113 + 1 = 0x7f020114, the deprecated_ names between them in the listing use no values
	 * from this run.
	 */
	public static final int desktop_mask=0x7f020114;
	public static final int diagnostics_content_first_item_bkg=0x7f020115;
	public static final int diagnostics_content_last_item_bkg=0x7f020116;
	public static final int diagnostics_content_middle_item_bkg=0x7f020117;
	public static final int diagnostics_display_bkg=0x7f020118;
	public static final int dial_background_texture=0x7f020119;
	/**
	 * The digit constants 0 to 9 are consecutive from 0x7f02011a, so digit d maps to
	 * dial_num_0_wht + d; for example, 7 gives 0x7f020121. Only the digits follow this pattern.
	 * The pound and star forms come next at 0x7f020124 and 0x7f020125 because of name order, not
	 * because of any value they stand for.
	 */
	public static final int dial_num_0_wht=0x7f02011a;
	public static final int dial_num_1_wht=0x7f02011b;
	public static final int dial_num_2_wht=0x7f02011c;
	public static final int dial_num_3_wht=0x7f02011d;
	public static final int dial_num_4_wht=0x7f02011e;
	public static final int dial_num_5_wht=0x7f02011f;
	public static final int dial_num_6_wht=0x7f020120;
	public static final int dial_num_7_wht=0x7f020121;
	public static final int dial_num_8_wht=0x7f020122;
	public static final int dial_num_9_wht=0x7f020123;
	public static final int dial_num_pound_wht=0x7f020124;
	public static final int dial_num_star_wht=0x7f020125;
	public static final int dialer_background=0x7f020126;
	public static final int dialer_bottom_bar_bg=0x7f020127;
	public static final int dialer_bottom_bar_open_dialpad=0x7f020128;
	public static final int dialer_bottom_bar_open_dialpad_normal=0x7f020129;
	public static final int dialer_bottom_bar_open_dialpad_pressed=0x7f02012a;
	public static final int dialer_btn_call_normal=0x7f02012b;
	public static final int dialer_btn_call_pressed=0x7f02012c;
	public static final int dialer_btn_close_dialpad_normal=0x7f02012d;
	public static final int dialer_btn_close_dialpad_pressed=0x7f02012e;
	public static final int dialer_btn_delete_normal=0x7f02012f;
	public static final int dialer_btn_delete_pressed=0x7f020130;
	/**
	 * The two dialer_button constants sort ahead of dialer_buttons, since the shorter string comes
	 * first. As a result dialer_button_pressed is 0x7f020132 and dialer_buttons is 0x7f020133.
	 */
	public static final int dialer_button=0x7f020131;
	public static final int dialer_button_pressed=0x7f020132;
	public static final int dialer_buttons=0x7f020133;
	public static final int dialer_buttons_zhuyin=0x7f020134;
	public static final int dialer_digits_clear_btn=0x7f020135;
	public static final int dialer_digits_clear_btn_normal=0x7f020136;
	public static final int dialer_digits_clear_btn_pressed=0x7f020137;
	public static final int dialer_fire_wall=0x7f020138;
	/**
	 * The seven call log header constants run 0x7f020139 to 0x7f02013f, ordered by the text after
	 * the shared prefix.
	 */
	public static final int dialer_ic_call_log_header_incoming_call=0x7f020139;
	public static final int dialer_ic_call_log_header_incoming_forwarding_call=0x7f02013a;
	public static final int dialer_ic_call_log_header_missed_call=0x7f02013b;
	public static final int dialer_ic_call_log_header_missed_forwarding_call=0x7f02013c;
	public static final int dialer_ic_call_log_header_newcontact=0x7f02013d;
	public static final int dialer_ic_call_log_header_outgoing_call=0x7f02013e;
	public static final int dialer_ic_call_log_header_voicemail=0x7f02013f;
	public static final int dialog_full_holo_light=0x7f020140;
	public static final int dialpad_background=0x7f020141;
	/**
	 * The six numbered dismiss_folder_ constants run 0x7f020142 to 0x7f020147 with two-digit
	 * suffixes, so text and numeric order agree. The _in and _out forms sort after them at
	 * 0x7f020148 and 0x7f020149.
	 */
	public static final int dismiss_folder_01=0x7f020142;
	public static final int dismiss_folder_02=0x7f020143;
	public static final int dismiss_folder_03=0x7f020144;
	public static final int dismiss_folder_04=0x7f020145;
	public static final int dismiss_folder_05=0x7f020146;
	public static final int dismiss_folder_06=0x7f020147;
	public static final int dismiss_folder_in=0x7f020148;
	public static final int dismiss_folder_out=0x7f020149;
	public static final int divider_bg=0x7f02014a;
	public static final int divider_vertical_dark=0x7f02014b;
	public static final int dmgr2_download_button_running=0x7f02014c;
	public static final int dmgr2_download_button_stopped=0x7f02014d;
	/**
	 * This is the last and highest value of the main run: 0x7f02014e = 0x7f020000 + 334, which
	 * gives that run 335 constants. Adding the 51 from the second block brings the total to 386.
	 * Any name added to the main run must stay below 0x7f020971, or it would reach the second
	 * block.
	 */
	public static final int dmgr2_download_button_waiting=0x7f02014e;
}
