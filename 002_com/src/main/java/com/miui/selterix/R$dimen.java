/*
 * Maps 1077 names to fixed int identifiers. Every value shares the high half 0x7f0a and differs
 * only in its low 16 bits. There are no methods and no mutable state, so no call order matters;
 * code just reads a field by name. Each field is a static final int with a constant initializer,
 * so the Java compiler copies its value into every class that reads it. A changed number therefore
 * reaches callers only after they are recompiled too. Fields are declared alphabetically by name,
 * not by value, so a field's position says nothing about its number.
 */
package com.miui.selterix;

/**
 * Marked final so it cannot be subclassed; every member but the empty constructor is static, so
 * fields are read through the class name. Across all fields the low 16 bits run from 0x0000 to
 * 0x0434, a span of exactly 1077 values, matching the field count, while the high 16 bits are
 * 0x7f0a in every entry. For any field, value >>> 16 gives 0x7f0a (32522) and value & 0xffff gives
 * the low part, e.g. 0x7f0a0099 & 0xffff = 0x0099 = 153.
 */
public final class R$dimen {
	/**
	 * In decimal, 0x7f0a0000 is 2131361792, so 0x7f0a0099 is 2131361792 + 153 = 2131361945. The
	 * top byte is 0x7f, below 0x80, so the sign bit is clear and every value declared here is a
	 * positive int. Stored in a signed int or compared with zero, these values always read as
	 * large positive numbers, never negative ones.
	 */
	public static final int about_page_image_head_padding = 0x7f0a0099;
	/**
	 * Related names do not get neighbouring numbers. list_item_padding, container_height,
	 * header_height and header_padding take the consecutive run 0x035f to 0x0362. Yet
	 * container_left_padding is 0x02fc and popup_width is 0x02d2. Fetch each field by its own name
	 * rather than adding an offset to a sibling: 0x0360 + 1 only happens to land on header_height
	 * here.
	 */
	public static final int account_container_height = 0x7f0a0360;
	public static final int account_container_left_padding = 0x7f0a02fc;
	public static final int account_header_height = 0x7f0a0361;
	public static final int account_header_padding = 0x7f0a0362;
	public static final int account_large_logo_top_margin = 0x7f0a03c0;
	public static final int account_selector_list_item_padding = 0x7f0a035f;
	public static final int account_selector_popup_width = 0x7f0a02d2;
	/**
	 * Alphabetical order puts stacked_max_height (0x0430) before stacked_tab_max_width (0x042f),
	 * so declaration order and numeric order disagree by one step here. icon_vertical_padding at
	 * 0x042e completes the run, while menu_icon_right_offset sits far off at 0x00dd.
	 */
	public static final int action_bar_icon_vertical_padding = 0x7f0a042e;
	public static final int action_bar_menu_icon_right_offset = 0x7f0a00dd;
	public static final int action_bar_stacked_max_height = 0x7f0a0430;
	public static final int action_bar_stacked_tab_max_width = 0x7f0a042f;
	/**
	 * Numeric order reverses the declaration order for the three overlay entries:
	 * overlay_text_size is 0x03e1, overlay_padding_top 0x03e2 and overlay_offset 0x03e3, with
	 * indexer_text_size following at 0x03e4. Sorting these fields by value therefore reorders
	 * them.
	 */
	public static final int alphabet_indexer_overlay_offset = 0x7f0a03e3;
	public static final int alphabet_indexer_overlay_padding_top = 0x7f0a03e2;
	public static final int alphabet_indexer_overlay_text_size = 0x7f0a03e1;
	public static final int alphabet_indexer_text_size = 0x7f0a03e4;
	/**
	 * The four padding sides occupy 0x0162 to 0x0165 in the order left, top, right, bottom, while
	 * declaration order is bottom, left, right, top. Bottom has the largest number, 0x0165 = 357,
	 * giving 2131361792 + 357 = 2131362149.
	 */
	public static final int android_default_app_widget_padding_bottom = 0x7f0a0165;
	public static final int android_default_app_widget_padding_left = 0x7f0a0162;
	public static final int android_default_app_widget_padding_right = 0x7f0a0164;
	public static final int android_default_app_widget_padding_top = 0x7f0a0163;
	public static final int android_status_bar_height = 0x7f0a03df;
	/**
	 * animation_end and animation_speed are 0x0253 and 0x0254, that is 2131362387 and 2131362388.
	 * They sit inside the audio_ numbers, between audio_unread_dot_margin_top at 0x0252 and
	 * bubble_indicator_top_margin at 0x0255. A numeric range taken for the audio_ entries
	 * therefore also catches these unrelated names.
	 */
	public static final int animation_end = 0x7f0a0253;
	public static final int animation_speed = 0x7f0a0254;
	public static final int antispam_hint_padding_vertical = 0x7f0a02a1;
	public static final int apps_btn_text_size = 0x7f0a006e;
	public static final int attachment_pharse_list_item_height = 0x7f0a0245;
	public static final int attachment_screen_fixed_background_height = 0x7f0a0242;
	public static final int attachment_type_row_height = 0x7f0a023f;
	public static final int attachment_type_screen_height = 0x7f0a023d;
	/**
	 * The 19 audio_ fields lie within 0x024f to 0x0264, a 22-value span. The three numbers in it
	 * not held by audio_ names are 0x0253, 0x0254 and 0x0255, taken by the two animation_ fields
	 * and bubble_indicator_top_margin. Inside the span the bubble sizes run width 0x0260, height
	 * 0x0261, margin_top 0x0262.
	 */
	public static final int audio_bottom_progress_interval = 0x7f0a025a;
	public static final int audio_bottom_progress_margin_left = 0x7f0a025b;
	public static final int audio_bottom_text_margin_left = 0x7f0a025d;
	public static final int audio_bottom_text_size = 0x7f0a025c;
	public static final int audio_bubble_height = 0x7f0a0261;
	public static final int audio_bubble_margin_top = 0x7f0a0262;
	public static final int audio_bubble_width = 0x7f0a0260;
	public static final int audio_isread_margin_right = 0x7f0a025e;
	public static final int audio_isread_margin_top = 0x7f0a025f;
	public static final int audio_item_image_margin_left = 0x7f0a0257;
	public static final int audio_item_progress_height = 0x7f0a0264;
	public static final int audio_item_progress_margin_bottom = 0x7f0a0263;
	public static final int audio_item_progress_margin_left = 0x7f0a0256;
	public static final int audio_item_text_margin_left = 0x7f0a0258;
	public static final int audio_item_text_size = 0x7f0a0259;
	public static final int audio_readed_margin_left = 0x7f0a024f;
	public static final int audio_readed_margin_top = 0x7f0a0250;
	public static final int audio_unread_dot_margin_left = 0x7f0a0251;
	public static final int audio_unread_dot_margin_top = 0x7f0a0252;
	/**
	 * The three avatar sizes are not contiguous. Medium is 0x0271 and large 0x0272, but small is
	 * 0x0276, because 0x0273 to 0x0275 belong to the conversation_list_item_padding outer, inner
	 * and avatar fields.
	 */
	public static final int avatar_size_large = 0x7f0a0272;
	public static final int avatar_size_medium = 0x7f0a0271;
	public static final int avatar_size_small = 0x7f0a0276;
	public static final int balance_inquiry_dialog_hint_margin = 0x7f0a02c9;
	public static final int balance_inquiry_dialog_title_padding = 0x7f0a02c8;
	public static final int batch_udpate_btn_text_size = 0x7f0a00f7;
	public static final int batch_update_btn_min_width = 0x7f0a00f8;
	public static final int bottom_bar_height = 0x7f0a0095;
	public static final int bottom_tab_height = 0x7f0a00d5;
	public static final int bottom_tab_text_size = 0x7f0a00db;
	public static final int btn_close_margin_right = 0x7f0a0088;
	public static final int btn_margin_right = 0x7f0a0087;
	/**
	 * Eleven consecutive numbers, 0x0277 to 0x0281, all carry the bubble_ prefix. They are the
	 * attachment view top and bottom margins (0x0277, 0x0278), bubble_top_margin (0x0279) and the
	 * attachment image minimum (0x027a). The thumbnail entries follow from 0x027b to 0x0281:
	 * padding, zoom, large long and short edges, small long and short edges, then normal size.
	 * Other bubble_ names, such as bubble_checkbox_distance at 0x0233, lie outside that run.
	 */
	public static final int bubble_attachement_image_min_size = 0x7f0a027a;
	public static final int bubble_attachment_view_bottom_margin = 0x7f0a0278;
	public static final int bubble_attachment_view_top_margin = 0x7f0a0277;
	public static final int bubble_checkbox_distance = 0x7f0a0233;
	public static final int bubble_date_indicator_left_margin = 0x7f0a026f;
	public static final int bubble_date_indicator_right_margin = 0x7f0a0270;
	public static final int bubble_indicator_top_margin = 0x7f0a0255;
	public static final int bubble_text_extra_padding = 0x7f0a0232;
	public static final int bubble_thumbnail_large_long_edge = 0x7f0a027d;
	public static final int bubble_thumbnail_large_short_edge = 0x7f0a027e;
	public static final int bubble_thumbnail_normal_size = 0x7f0a0281;
	public static final int bubble_thumbnail_padding = 0x7f0a027b;
	public static final int bubble_thumbnail_small_long_edge = 0x7f0a027f;
	public static final int bubble_thumbnail_small_short_edge = 0x7f0a0280;
	public static final int bubble_thumbnail_zoom_size = 0x7f0a027c;
	public static final int bubble_top_margin = 0x7f0a0279;
	/**
	 * button_bar_height is 0x012c while button_bar_text_size is 0x00a5, and button_text_size is
	 * 0x00a4, one below it. button_margin_default 0x024b precedes button_margin_bottom 0x024c. A
	 * shared word in two names says nothing about how close their numbers are.
	 */
	public static final int button_bar_height = 0x7f0a012c;
	public static final int button_bar_text_size = 0x7f0a00a5;
	public static final int button_margin_bottom = 0x7f0a024c;
	public static final int button_margin_default = 0x7f0a024b;
	public static final int button_text_size = 0x7f0a00a4;
	public static final int buttons_margin_v = 0x7f0a03c9;
	/**
	 * call_log_ and call_detail_ names share the run 0x0315 to 0x031e, in this numeric order:
	 * call_action_size, call_action_width, icon_margin, inner_margin, outer_margin, indent_margin,
	 * list_item_height and list_contact_photo_size. call_detail_contact_name_margin and
	 * call_detail_button_spacing close the run. The list_item location and type margins are
	 * outside it, at 0x028d and 0x028e.
	 */
	public static final int call_detail_button_spacing = 0x7f0a031e;
	public static final int call_detail_contact_name_margin = 0x7f0a031d;
	public static final int call_log_call_action_size = 0x7f0a0315;
	public static final int call_log_call_action_width = 0x7f0a0316;
	public static final int call_log_icon_margin = 0x7f0a0317;
	public static final int call_log_indent_margin = 0x7f0a031a;
	public static final int call_log_inner_margin = 0x7f0a0318;
	public static final int call_log_list_contact_photo_size = 0x7f0a031c;
	public static final int call_log_list_item_height = 0x7f0a031b;
	public static final int call_log_list_item_location_margin = 0x7f0a028d;
	public static final int call_log_list_item_type_margin_right = 0x7f0a028e;
	public static final int call_log_outer_margin = 0x7f0a0319;
	/**
	 * check_box_width (0x0239) and checkbox_width (0x0434) are separate fields whose names differ
	 * by one underscore. They hold different numbers, 2131362361 and 2131362868, so choosing one
	 * for the other changes which identifier a caller passes. contact_card_check_box_width at
	 * 0x023a follows the first directly.
	 */
	public static final int check_box_width = 0x7f0a0239;
	public static final int checkbox_width = 0x7f0a0434;
	public static final int checkmark_area = 0x7f0a0030;
	public static final int choose_other_unlock_text_size = 0x7f0a0431;
	/**
	 * The base clear_button_ set runs width 0x0047, height 0x0048, marginTop 0x0049,
	 * title_paddingTop 0x004a. The next two suffix sets repeat that order at 0x004b to 0x004e and
	 * 0x004f to 0x0052. The class keeps every variant side by side and holds no logic that picks
	 * one. Supporting a new size therefore means adding a new field with its own name and number.
	 */
	public static final int clear_button_height = 0x7f0a0048;
	public static final int clear_button_height_4xn_10_inches = 0x7f0a01a3;
	public static final int clear_button_height_4xn_6_inches = 0x7f0a0181;
	public static final int clear_button_height_4xn_7_inches = 0x7f0a0190;
	public static final int clear_button_height_4xn_hongmi = 0x7f0a01b2;
	public static final int clear_button_height_4xn_note2 = 0x7f0a01c6;
	public static final int clear_button_height_4xn_s3 = 0x7f0a01bc;
	public static final int clear_button_height_5xn = 0x7f0a01cd;
	public static final int clear_button_height_5xn_5_inches = 0x7f0a01f7;
	public static final int clear_button_height_5xn_6_inches = 0x7f0a01de;
	public static final int clear_button_height_5xn_mx3 = 0x7f0a01ff;
	public static final int clear_button_height_600plargescreenlowdensity = 0x7f0a0057;
	public static final int clear_button_height_6xn = 0x7f0a0202;
	public static final int clear_button_height_6xn_6_inches = 0x7f0a0213;
	public static final int clear_button_height_720plargescreenlowdensity = 0x7f0a0054;
	public static final int clear_button_height_mx = 0x7f0a004c;
	public static final int clear_button_height_mx3 = 0x7f0a0050;
	public static final int clear_button_marginTop = 0x7f0a0049;
	public static final int clear_button_marginTop_mx = 0x7f0a004d;
	public static final int clear_button_marginTop_mx3 = 0x7f0a0051;
	/**
	 * The title_paddingTop family uses its own suffix spellings. It has _10_inches, _6_inches and
	 * _7_inches entries with no _4xn part, while the width and height families use _4xn_10_inches
	 * and similar. The same size label therefore does not map to one suffix spelling across
	 * families.
	 */
	public static final int clear_button_title_paddingTop = 0x7f0a004a;
	public static final int clear_button_title_paddingTop_10_inches = 0x7f0a01a8;
	public static final int clear_button_title_paddingTop_5xn = 0x7f0a01ce;
	public static final int clear_button_title_paddingTop_5xn_mx3 = 0x7f0a0200;
	public static final int clear_button_title_paddingTop_600plargescreenlowdensity = 0x7f0a0058;
	public static final int clear_button_title_paddingTop_6_inches = 0x7f0a0076;
	public static final int clear_button_title_paddingTop_6xn = 0x7f0a0203;
	public static final int clear_button_title_paddingTop_720plargescreenlowdensity = 0x7f0a0055;
	public static final int clear_button_title_paddingTop_7_inches = 0x7f0a0191;
	public static final int clear_button_title_paddingTop_mx = 0x7f0a004e;
	public static final int clear_button_title_paddingTop_mx3 = 0x7f0a0052;
	public static final int clear_button_title_paddingTop_note2 = 0x7f0a0081;
	/**
	 * In all 17 clear_button width and height pairs here, base included, the width number is one
	 * below the height number with the same suffix. For example, _5xn has 0x01cc and 0x01cd, and
	 * _6xn has 0x0201 and 0x0202. The pattern holds for these values only and nothing in the class
	 * enforces it, so a new pair has to be numbered by hand to keep it.
	 */
	public static final int clear_button_width = 0x7f0a0047;
	public static final int clear_button_width_4xn_10_inches = 0x7f0a01a2;
	public static final int clear_button_width_4xn_6_inches = 0x7f0a0180;
	public static final int clear_button_width_4xn_7_inches = 0x7f0a018f;
	public static final int clear_button_width_4xn_hongmi = 0x7f0a01b1;
	public static final int clear_button_width_4xn_note2 = 0x7f0a01c5;
	public static final int clear_button_width_4xn_s3 = 0x7f0a01bb;
	public static final int clear_button_width_5xn = 0x7f0a01cc;
	public static final int clear_button_width_5xn_5_inches = 0x7f0a01f6;
	public static final int clear_button_width_5xn_6_inches = 0x7f0a01dd;
	public static final int clear_button_width_5xn_mx3 = 0x7f0a01fe;
	public static final int clear_button_width_600plargescreenlowdensity = 0x7f0a0056;
	public static final int clear_button_width_6xn = 0x7f0a0201;
	public static final int clear_button_width_6xn_6_inches = 0x7f0a0212;
	public static final int clear_button_width_720plargescreenlowdensity = 0x7f0a0053;
	public static final int clear_button_width_mx = 0x7f0a004b;
	public static final int clear_button_width_mx3 = 0x7f0a004f;
	/**
	 * The four config_ entries take 0x0043 to 0x0046: icon width, icon height, folder vertical
	 * spacing, folder horizontal spacing. They run straight into clear_button_width at 0x0047, and
	 * their declaration order is exactly the reverse of their numbers.
	 */
	public static final int component_grid_padding = 0x7f0a00ce;
	public static final int component_view_height = 0x7f0a00e2;
	public static final int config_folder_horizontal_spacing = 0x7f0a0046;
	public static final int config_folder_vertical_spacing = 0x7f0a0045;
	public static final int config_icon_height = 0x7f0a0044;
	public static final int config_icon_width = 0x7f0a0043;
	/**
	 * Here declaration order matches numeric order. Header left margin 0x0309, header right margin
	 * 0x030a, item photo size 0x030b, item text indent 0x030c and top margin 0x030d are five
	 * consecutive values.
	 */
	public static final int contact_browser_list_header_left_margin = 0x7f0a0309;
	public static final int contact_browser_list_header_right_margin = 0x7f0a030a;
	public static final int contact_browser_list_item_photo_size = 0x7f0a030b;
	public static final int contact_browser_list_item_text_indent = 0x7f0a030c;
	public static final int contact_browser_list_top_margin = 0x7f0a030d;
	/**
	 * The contact_card_ names are spread wide: check_box_width 0x023a and checkbox_padding_right
	 * 0x037e, then the two edit_item paddings. Of those two, the text padding is 0x0399 and the
	 * checkbox padding 0x039a, so the text one is declared second but numbered first.
	 */
	public static final int contact_card_check_box_width = 0x7f0a023a;
	public static final int contact_card_checkbox_padding_right = 0x7f0a037e;
	public static final int contact_card_edit_item_checkbox_padding = 0x7f0a039a;
	public static final int contact_card_edit_item_text_padding = 0x7f0a0399;
	/**
	 * The contact_detail_ fields range from 0x0336 (action_bar_padding) to 0x0394 (photo_size),
	 * with other families interleaved. For instance, 0x0337 and 0x0338 are
	 * contact_list_margin_left and right, while 0x0339 is contact_detail_number_width.
	 */
	public static final int contact_detail_action_bar_height = 0x7f0a0340;
	public static final int contact_detail_action_bar_padding = 0x7f0a0336;
	public static final int contact_detail_calllog_location_margin = 0x7f0a0345;
	public static final int contact_detail_calllog_secondary_list_item_text_margin_left = 0x7f0a0393;
	public static final int contact_detail_calllog_type_margin_right = 0x7f0a0346;
	public static final int contact_detail_detail_padding_top = 0x7f0a0391;
	public static final int contact_detail_group_icon_left_margin = 0x7f0a038d;
	public static final int contact_detail_list_item_padding_vertical = 0x7f0a0392;
	public static final int contact_detail_number_width = 0x7f0a0339;
	public static final int contact_detail_padding_left = 0x7f0a033e;
	public static final int contact_detail_padding_right = 0x7f0a033f;
	public static final int contact_detail_pager_top_margin = 0x7f0a038e;
	public static final int contact_detail_photo_size = 0x7f0a0394;
	public static final int contact_detail_title_bar_thumbnail_margin = 0x7f0a0390;
	/**
	 * The six contact_filter_ fields fill 0x0323 to 0x0328. The left, right and top margins come
	 * first, then item minimum height 0x0326, icon size 0x0327 and header minimum height 0x0328.
	 * The header entry is declared first although it has the highest number.
	 */
	public static final int contact_filter_header_min_height = 0x7f0a0328;
	public static final int contact_filter_icon_size = 0x7f0a0327;
	public static final int contact_filter_item_min_height = 0x7f0a0326;
	public static final int contact_filter_left_margin = 0x7f0a0323;
	public static final int contact_filter_right_margin = 0x7f0a0324;
	public static final int contact_filter_top_margin = 0x7f0a0325;
	public static final int contact_list_margin_left = 0x7f0a0337;
	public static final int contact_list_margin_right = 0x7f0a0338;
	/**
	 * The gradient trio numbers x as 0x02a5, y as 0x02a6 and radius as 0x02a7, while declaration
	 * order is radius, x, y.
	 */
	public static final int contact_photo_view_gradient_radius = 0x7f0a02a7;
	public static final int contact_photo_view_gradient_x = 0x7f0a02a5;
	public static final int contact_photo_view_gradient_y = 0x7f0a02a6;
	public static final int contact_picker_contact_list_min_height = 0x7f0a032e;
	public static final int contact_picker_search_view_max_width = 0x7f0a032d;
	public static final int contact_tile_divider_padding = 0x7f0a0329;
	public static final int contact_tile_list_padding_top = 0x7f0a0314;
	public static final int contact_tile_shadowbox_height = 0x7f0a0313;
	public static final int contacts_unavailable_list_padding = 0x7f0a034f;
	public static final int contacts_unavailable_title_padding = 0x7f0a0350;
	public static final int content_bottom_margin = 0x7f0a03ca;
	public static final int content_horizontal_margin = 0x7f0a03bc;
	public static final int content_horizontal_margin_neg = 0x7f0a03bd;
	public static final int content_padding_left = 0x7f0a0085;
	public static final int content_padding_right = 0x7f0a0084;
	public static final int content_padding_top = 0x7f0a0086;
	public static final int conversation_indicator_margin = 0x7f0a0246;
	public static final int conversation_list_item_padding_avatar = 0x7f0a0275;
	public static final int conversation_list_item_padding_inner = 0x7f0a0274;
	public static final int conversation_list_item_padding_outer = 0x7f0a0273;
	/**
	 * crop_photo_inside_top is 0x0330 and crop_photo_inside_bottom is 0x0331, so top comes first
	 * by number although bottom is declared first.
	 */
	public static final int crop_photo_inside_bottom = 0x7f0a0331;
	public static final int crop_photo_inside_top = 0x7f0a0330;
	/**
	 * Six date_picker_ widths run 0x0349 to 0x034e, grouped by field: month wide and narrow, day
	 * wide and narrow, year wide and narrow. Within each pair, wide is one below narrow.
	 * Declaration order (day, month, year, narrow first) is alphabetical and does not follow that
	 * grouping.
	 */
	public static final int date_picker_day_width_narrow = 0x7f0a034c;
	public static final int date_picker_day_width_wide = 0x7f0a034b;
	public static final int date_picker_month_width_narrow = 0x7f0a034a;
	public static final int date_picker_month_width_wide = 0x7f0a0349;
	public static final int date_picker_year_width_narrow = 0x7f0a034e;
	public static final int date_picker_year_width_wide = 0x7f0a034d;
	public static final int datetime_group_margin_v = 0x7f0a0247;
	public static final int dd_icon_button_text_padding_drawable = 0x7f0a0032;
	public static final int dd_icon_button_text_size = 0x7f0a0033;
	public static final int dd_icon_button_view_width = 0x7f0a0034;
	public static final int default_bottom_bar_height_of_download_manager = 0x7f0a0035;
	public static final int default_navigation_bar_height = 0x7f0a03e0;
	public static final int default_thumb_size = 0x7f0a0265;
	public static final int delete_indicate_panel_height = 0x7f0a0130;
	public static final int deprecated_1 = 0x7f0a0425;
	public static final int detail_and_edit_section_margin_left = 0x7f0a033b;
	public static final int detail_and_edit_section_margin_right = 0x7f0a033c;
	public static final int detail_and_edit_title_separator_padding_left = 0x7f0a033d;
	/**
	 * Eleven consecutive detail_ numbers, 0x00e7 to 0x00f1, cover these entries in order: the
	 * online description header height, the two preview image offsets and the screenview seekbar
	 * offset. Then come the three category paddings, the content view top and bottom paddings, and
	 * the two update log paddings. The four preview and screenview sizes follow at 0x0102 to
	 * 0x0105, online pair first, then local.
	 */
	public static final int detail_category_horizontal_padding = 0x7f0a00eb;
	public static final int detail_category_vertical_normal_padding = 0x7f0a00ec;
	public static final int detail_category_vertical_small_padding = 0x7f0a00ed;
	/**
	 * A second detail_ block starts at 0x02df (contact photo shadow height) and reaches 0x02f3
	 * (vertical divider margin). Two numbers inside it carry other prefixes: 0x02ec is
	 * expanded_photo_height_offset and 0x02ed is photo_action_popup_min_width. The photo entries
	 * within it run margin 0x02e9, size 0x02ea, expanded size 0x02eb.
	 */
	public static final int detail_contact_photo_expanded_size = 0x7f0a02eb;
	public static final int detail_contact_photo_margin = 0x7f0a02e9;
	public static final int detail_contact_photo_shadow_height = 0x7f0a02df;
	public static final int detail_contact_photo_size = 0x7f0a02ea;
	public static final int detail_content_view_bottom_padding = 0x7f0a00ef;
	public static final int detail_content_view_top_padding = 0x7f0a00ee;
	public static final int detail_header_name_text_size = 0x7f0a02f2;
	public static final int detail_item_side_margin = 0x7f0a02ee;
	public static final int detail_item_vertical_margin = 0x7f0a02ef;
	public static final int detail_local_preview_width = 0x7f0a0105;
	public static final int detail_local_screenview_height = 0x7f0a0104;
	public static final int detail_local_update_log_horizontal_padding = 0x7f0a00f0;
	public static final int detail_local_update_log_indicator_top_padding = 0x7f0a00f1;
	public static final int detail_min_line_item_height = 0x7f0a02f0;
	public static final int detail_network_icon_size = 0x7f0a02f1;
	public static final int detail_online_description_header_height = 0x7f0a00e7;
	public static final int detail_online_preview_width = 0x7f0a0103;
	public static final int detail_online_screenview_height = 0x7f0a0102;
	public static final int detail_page_title_and_bottom_height = 0x7f0a0098;
	public static final int detail_preview_image_bottom_offset = 0x7f0a00e9;
	public static final int detail_preview_image_horizontal_offset = 0x7f0a00e8;
	public static final int detail_screenview_seekbar_bottom_offset = 0x7f0a00ea;
	public static final int detail_tab_carousel_tab_label_height = 0x7f0a02e0;
	public static final int detail_tab_carousel_tab_label_indent = 0x7f0a02e1;
	public static final int detail_update_section_attribution_comments_padding = 0x7f0a02e8;
	public static final int detail_update_section_between_items_padding = 0x7f0a02e7;
	public static final int detail_update_section_between_items_vertical_padding = 0x7f0a02e5;
	public static final int detail_update_section_item_horizontal_padding = 0x7f0a02e6;
	public static final int detail_update_section_item_vertical_padding = 0x7f0a02e4;
	public static final int detail_update_section_side_padding = 0x7f0a02e3;
	public static final int detail_update_tab_side_padding = 0x7f0a02e2;
	public static final int detail_vertical_divider_vertical_margin = 0x7f0a02f3;
	/**
	 * The ten device_ fields fill 0x037f to 0x0388 with no gap and no other prefix between. They
	 * are the brand item width and height, the brand grid top margin, horizontal margin and
	 * spacing, then the bluetooth, list, fragment and other text spacing entries.
	 */
	public static final int device_bluetooth_text_margin_horizontal = 0x7f0a0384;
	public static final int device_brand_grid_margin_horizontal = 0x7f0a0382;
	public static final int device_brand_grid_margin_top = 0x7f0a0381;
	public static final int device_brand_grid_spacing = 0x7f0a0383;
	public static final int device_brand_item_height = 0x7f0a0380;
	public static final int device_brand_item_width = 0x7f0a037f;
	public static final int device_fragment_margin_top = 0x7f0a0386;
	public static final int device_list_text_margin_horizontal = 0x7f0a0385;
	public static final int device_other_text_margin_horizontal = 0x7f0a0387;
	public static final int device_other_text_margin_vertical = 0x7f0a0388;
	/**
	 * dialer_buttons_height 0x0332, dialer_buttons_text_size 0x0333, dialer_digits_padding 0x0334
	 * and dialer_digits_txt_size 0x0335 are consecutive. The remaining dialer_ entries are at
	 * 0x0344, 0x0398 and 0x038c.
	 */
	public static final int dialer_buttons_height = 0x7f0a0332;
	public static final int dialer_buttons_text_size = 0x7f0a0333;
	public static final int dialer_digits_padding = 0x7f0a0334;
	public static final int dialer_digits_txt_size = 0x7f0a0335;
	public static final int dialer_list_call_item_bottom_line_margin_top = 0x7f0a0344;
	public static final int dialer_list_item_detail_padding = 0x7f0a0398;
	public static final int dialer_photo_right_margin = 0x7f0a038c;
	public static final int dialog_margin_h = 0x7f0a03cf;
	public static final int dialog_title_size = 0x7f0a009a;
	/**
	 * dialpad_ values cluster at 0x0304 to 0x0307: horizontal margin, vertical margin, digits
	 * height, digits bottom margin. Two more sit at 0x03b8 and 0x03b9 for button and background
	 * height, and digits text size is far lower at 0x0077.
	 */
	public static final int dialpad_background_height = 0x7f0a03b9;
	public static final int dialpad_button_height = 0x7f0a03b8;
	public static final int dialpad_digits_height = 0x7f0a0306;
	public static final int dialpad_digits_margin_bottom = 0x7f0a0307;
	public static final int dialpad_digits_text_size = 0x7f0a0077;
	public static final int dialpad_horizontal_margin = 0x7f0a0304;
	public static final int dialpad_vertical_margin = 0x7f0a0305;
	public static final int divider = 0x7f0a03be;
	public static final int edit_text_height = 0x7f0a0269;
	public static final int editor_add_field_label_left_padding = 0x7f0a02d9;
	public static final int editor_field_left_padding = 0x7f0a02dc;
	public static final int editor_field_right_padding = 0x7f0a02dd;
	public static final int editor_height = 0x7f0a03d0;
	public static final int editor_item_icon_margin = 0x7f0a0366;
	public static final int editor_item_icon_size = 0x7f0a0365;
	public static final int editor_min_line_item_height = 0x7f0a02de;
	public static final int editor_padding = 0x7f0a035c;
	public static final int editor_padding_top = 0x7f0a02d4;
	/**
	 * The four round-button paddings are numbered left 0x02d5, right 0x02d6, top 0x02d7, bottom
	 * 0x02d8, with editor_padding_top directly before them at 0x02d4. The run continues through
	 * add_field_label_left_padding 0x02d9, then type label width 0x02da and height 0x02db.
	 */
	public static final int editor_round_button_padding_bottom = 0x7f0a02d8;
	public static final int editor_round_button_padding_left = 0x7f0a02d5;
	public static final int editor_round_button_padding_right = 0x7f0a02d6;
	public static final int editor_round_button_padding_top = 0x7f0a02d7;
	public static final int editor_section_padding = 0x7f0a035d;
	public static final int editor_title_button_margin = 0x7f0a038b;
	public static final int editor_type_label_height = 0x7f0a02db;
	public static final int editor_type_label_width = 0x7f0a02da;
	/**
	 * empty_message_top_margin 0x031f, empty_message_margin_top 0x0320 and
	 * empty_message_margin_bottom 0x0321 are three distinct fields with consecutive numbers. Two
	 * of them are built from the same words in a different order, so a caller has to pick by exact
	 * spelling.
	 */
	public static final int empty_message_margin_bottom = 0x7f0a0321;
	public static final int empty_message_margin_top = 0x7f0a0320;
	public static final int empty_message_top_margin = 0x7f0a031f;
	public static final int empty_view_width = 0x7f0a033a;
	public static final int err_type_padding_top = 0x7f0a0089;
	public static final int err_type_text_padding_bottom = 0x7f0a008a;
	public static final int expanded_photo_height_offset = 0x7f0a02ec;
	/**
	 * The 25 express_ fields fill 0x02af to 0x02c7 completely, but inquiry and progress names
	 * interleave. The four progress item and serial paddings are 0x02af to 0x02b2, and the inquiry
	 * fragment entries continue to 0x02b9. express_progress_state_padding_right takes 0x02ba
	 * before the inquiry entries resume through 0x02c7. balance_inquiry starts right after, at
	 * 0x02c8.
	 */
	public static final int express_inquiry_button_margin_top = 0x7f0a02c1;
	public static final int express_inquiry_edit_text_margin_left = 0x7f0a02be;
	public static final int express_inquiry_edit_text_padding_right = 0x7f0a02bd;
	public static final int express_inquiry_error_text_padding_horizontal = 0x7f0a02c2;
	public static final int express_inquiry_field_height = 0x7f0a02bf;
	public static final int express_inquiry_fragment_indication_text_padding_horizontal = 0x7f0a02b9;
	public static final int express_inquiry_fragment_indication_text_padding_vertical = 0x7f0a02b8;
	public static final int express_inquiry_fragment_logistics_internal_margin_horizontal = 0x7f0a02b7;
	public static final int express_inquiry_fragment_logistics_margin_horizontal = 0x7f0a02b6;
	public static final int express_inquiry_fragment_logistics_margin_vertical = 0x7f0a02b5;
	public static final int express_inquiry_fragment_padding_top = 0x7f0a02b3;
	public static final int express_inquiry_fragment_serial_number_padding_horizontal = 0x7f0a02b4;
	public static final int express_inquiry_list_footer_padding_bottom = 0x7f0a02c7;
	public static final int express_inquiry_provider_name_size = 0x7f0a02c6;
	public static final int express_inquiry_provider_pic_height = 0x7f0a02c4;
	public static final int express_inquiry_provider_pic_margin_horizontal = 0x7f0a02c5;
	public static final int express_inquiry_provider_pic_width = 0x7f0a02c3;
	public static final int express_inquiry_scan_margin_left = 0x7f0a02bb;
	public static final int express_inquiry_separator_height = 0x7f0a02bc;
	public static final int express_inquiry_source_info_margin_top = 0x7f0a02c0;
	public static final int express_progress_item_padding_left = 0x7f0a02af;
	public static final int express_progress_item_padding_right = 0x7f0a02b1;
	public static final int express_progress_item_padding_vertical = 0x7f0a02b0;
	public static final int express_progress_serial_number_padding_left = 0x7f0a02b2;
	public static final int express_progress_state_padding_right = 0x7f0a02ba;
	public static final int fake_menu_button_min_width = 0x7f0a032f;
	public static final int fast_indexer_padding = 0x7f0a0347;
	/**
	 * flatshow_ entries take 0x022a to 0x022f except 0x022d, which is soft_keyboard_min_height.
	 * Header height, left padding and top padding come first, then title font size 0x022e and page
	 * number font size 0x022f.
	 */
	public static final int flatshow_list_header_height = 0x7f0a022a;
	public static final int flatshow_padding_left = 0x7f0a022b;
	public static final int flatshow_padding_top = 0x7f0a022c;
	public static final int flatshow_pageno_font_size = 0x7f0a022f;
	public static final int flatshow_title_font_size = 0x7f0a022e;
	public static final int float_panel_arrow_bottom_offset = 0x7f0a03e7;
	public static final int float_panel_arrow_top_offset = 0x7f0a03e6;
	public static final int float_panel_round_corner_width = 0x7f0a03e8;
	public static final int float_photo_image_size = 0x7f0a042d;
	/**
	 * The folder padding fields form a run from 0x0155 to 0x015c. It goes edit-mode top and
	 * bottom, folder top and bottom, then content left, top, right and bottom. The header paddings
	 * and content margins sit separately, at 0x0064 to 0x0068.
	 */
	public static final int folder_bottom_padding = 0x7f0a0158;
	public static final int folder_content_margin_bottom = 0x7f0a0067;
	public static final int folder_content_margin_top = 0x7f0a0068;
	public static final int folder_content_padding_bottom = 0x7f0a015c;
	public static final int folder_content_padding_left = 0x7f0a0159;
	public static final int folder_content_padding_right = 0x7f0a015b;
	public static final int folder_content_padding_top = 0x7f0a015a;
	public static final int folder_edit_mode_bottom_padding = 0x7f0a0156;
	public static final int folder_edit_mode_top_padding = 0x7f0a0155;
	public static final int folder_header_padding_bottom = 0x7f0a0066;
	public static final int folder_header_padding_left = 0x7f0a0064;
	public static final int folder_header_padding_right = 0x7f0a0065;
	public static final int folder_preview_bottom_margin = 0x7f0a0083;
	/**
	 * In all 16 folder_preview width and height pairs, base included, the width number is one
	 * below the height number with the same suffix. For _4xn_10_inches that is 0x01a0 and 0x01a1,
	 * i.e. 2131362208 and 2131362209. For each suffix beginning _4xn, _5xn or _6xn, the pair comes
	 * directly after that suffix's three hotseats paddings.
	 */
	public static final int folder_preview_height = 0x7f0a0063;
	public static final int folder_preview_height_4xn_10_inches = 0x7f0a01a1;
	public static final int folder_preview_height_4xn_6_inches = 0x7f0a017f;
	public static final int folder_preview_height_4xn_7_inches = 0x7f0a018e;
	public static final int folder_preview_height_4xn_hongmi = 0x7f0a01b0;
	public static final int folder_preview_height_4xn_note2 = 0x7f0a01c4;
	public static final int folder_preview_height_4xn_s3 = 0x7f0a01ba;
	public static final int folder_preview_height_5xn = 0x7f0a01ed;
	public static final int folder_preview_height_5xn_5_inches = 0x7f0a01f5;
	public static final int folder_preview_height_5xn_6_inches = 0x7f0a01dc;
	public static final int folder_preview_height_600plargescreenlowdensity = 0x7f0a0154;
	public static final int folder_preview_height_6xn = 0x7f0a0222;
	public static final int folder_preview_height_6xn_6_inches = 0x7f0a0211;
	public static final int folder_preview_height_720plargescreenlowdensity = 0x7f0a0152;
	public static final int folder_preview_height_meizu = 0x7f0a0150;
	public static final int folder_preview_height_mx3 = 0x7f0a0146;
	public static final int folder_preview_side_margin = 0x7f0a0082;
	public static final int folder_preview_width = 0x7f0a0062;
	public static final int folder_preview_width_4xn_10_inches = 0x7f0a01a0;
	public static final int folder_preview_width_4xn_6_inches = 0x7f0a017e;
	public static final int folder_preview_width_4xn_7_inches = 0x7f0a018d;
	public static final int folder_preview_width_4xn_hongmi = 0x7f0a01af;
	public static final int folder_preview_width_4xn_note2 = 0x7f0a01c3;
	public static final int folder_preview_width_4xn_s3 = 0x7f0a01b9;
	public static final int folder_preview_width_5xn = 0x7f0a01ec;
	public static final int folder_preview_width_5xn_5_inches = 0x7f0a01f4;
	public static final int folder_preview_width_5xn_6_inches = 0x7f0a01db;
	public static final int folder_preview_width_600plargescreenlowdensity = 0x7f0a0153;
	public static final int folder_preview_width_6xn = 0x7f0a0221;
	public static final int folder_preview_width_6xn_6_inches = 0x7f0a0210;
	public static final int folder_preview_width_720plargescreenlowdensity = 0x7f0a0151;
	public static final int folder_preview_width_meizu = 0x7f0a014f;
	public static final int folder_preview_width_mx3 = 0x7f0a0145;
	public static final int folder_top_padding = 0x7f0a0157;
	public static final int fw_add_firewall_padding = 0x7f0a042c;
	public static final int gadget_global_search_text_size = 0x7f0a0161;
	public static final int giftcard_list_bottom_padding = 0x7f0a03c7;
	public static final int giftcard_list_top_padding = 0x7f0a03c6;
	public static final int grid_gap = 0x7f0a03bf;
	public static final int group_arrow_margin_indexer_right = 0x7f0a0396;
	public static final int group_arrow_margin_right = 0x7f0a0395;
	public static final int group_detail_action_bar_height = 0x7f0a0389;
	public static final int group_detail_border_padding = 0x7f0a0302;
	public static final int group_detail_title_text_size = 0x7f0a038a;
	public static final int group_editor_autocomplete_left_padding = 0x7f0a0301;
	public static final int group_editor_member_list_left_margin = 0x7f0a02ff;
	public static final int group_editor_member_list_right_margin = 0x7f0a0300;
	public static final int group_editor_side_padding = 0x7f0a02fe;
	public static final int group_list_photo_size = 0x7f0a0348;
	public static final int group_member_item_left_padding = 0x7f0a02fd;
	/**
	 * hide_apps_guide_page_padding_side is 0x007b, far below the other four hide_apps_ entries.
	 * Those run password height 0x016a, password side margin 0x016b, guide page top padding 0x016c
	 * and summary size 0x016d.
	 */
	public static final int hide_apps_guide_page_padding_side = 0x7f0a007b;
	public static final int hide_apps_guide_page_padding_top = 0x7f0a016c;
	public static final int hide_apps_guide_page_summary_size = 0x7f0a016d;
	public static final int hide_apps_password_height = 0x7f0a016a;
	public static final int hide_apps_password_margin_side = 0x7f0a016b;
	public static final int home_btn_width = 0x7f0a026b;
	public static final int home_margin_left = 0x7f0a026c;
	public static final int hotseat_background_size_meizu = 0x7f0a0141;
	/**
	 * For each of the 11 suffixes beginning _4xn, _5xn or _6xn, the hotseats paddings take three
	 * consecutive numbers in the order side, top, bottom; _6xn, for example, has 0x021e, 0x021f,
	 * 0x0220. The base set breaks this, with side 0x005f, bottom 0x0060 and top 0x007d. Only the
	 * bottom family has one further suffix beyond those 11.
	 */
	public static final int hotseats_height = 0x7f0a0061;
	/**
	 * hotseats_height has inch suffixes without _4xn: _10_inches 0x01a6, _6_inches 0x0074,
	 * _7_inches 0x01ca. Each sits next to the same-suffix workspace_margin_bottom and
	 * workspace_seekbar_height. For _6_inches these are 0x0073, 0x0074 and 0x0075, and for
	 * _10_inches 0x01a5 to 0x01a7.
	 */
	public static final int hotseats_height_10_inches = 0x7f0a01a6;
	public static final int hotseats_height_6_inches = 0x7f0a0074;
	public static final int hotseats_height_7_inches = 0x7f0a01ca;
	public static final int hotseats_height_mx3 = 0x7f0a0144;
	public static final int hotseats_padding_bottom = 0x7f0a0060;
	public static final int hotseats_padding_bottom_4xn_10_inches = 0x7f0a019f;
	public static final int hotseats_padding_bottom_4xn_6_inches = 0x7f0a017d;
	public static final int hotseats_padding_bottom_4xn_7_inches = 0x7f0a018c;
	public static final int hotseats_padding_bottom_4xn_hongmi = 0x7f0a01ae;
	public static final int hotseats_padding_bottom_4xn_note2 = 0x7f0a01c2;
	public static final int hotseats_padding_bottom_4xn_s3 = 0x7f0a01b8;
	public static final int hotseats_padding_bottom_5xn = 0x7f0a01eb;
	public static final int hotseats_padding_bottom_5xn_5_inches = 0x7f0a01f3;
	public static final int hotseats_padding_bottom_5xn_6_inches = 0x7f0a01da;
	public static final int hotseats_padding_bottom_6xn = 0x7f0a0220;
	public static final int hotseats_padding_bottom_6xn_6_inches = 0x7f0a020f;
	public static final int hotseats_padding_bottom_mx3 = 0x7f0a014e;
	public static final int hotseats_padding_side = 0x7f0a005f;
	public static final int hotseats_padding_side_4xn_10_inches = 0x7f0a019d;
	public static final int hotseats_padding_side_4xn_6_inches = 0x7f0a017b;
	public static final int hotseats_padding_side_4xn_7_inches = 0x7f0a018a;
	public static final int hotseats_padding_side_4xn_hongmi = 0x7f0a01ac;
	public static final int hotseats_padding_side_4xn_note2 = 0x7f0a01c0;
	public static final int hotseats_padding_side_4xn_s3 = 0x7f0a01b6;
	public static final int hotseats_padding_side_5xn = 0x7f0a01e9;
	public static final int hotseats_padding_side_5xn_5_inches = 0x7f0a01f1;
	public static final int hotseats_padding_side_5xn_6_inches = 0x7f0a01d8;
	public static final int hotseats_padding_side_6xn = 0x7f0a021e;
	public static final int hotseats_padding_side_6xn_6_inches = 0x7f0a020d;
	public static final int hotseats_padding_top = 0x7f0a007d;
	public static final int hotseats_padding_top_4xn_10_inches = 0x7f0a019e;
	public static final int hotseats_padding_top_4xn_6_inches = 0x7f0a017c;
	public static final int hotseats_padding_top_4xn_7_inches = 0x7f0a018b;
	public static final int hotseats_padding_top_4xn_hongmi = 0x7f0a01ad;
	public static final int hotseats_padding_top_4xn_note2 = 0x7f0a01c1;
	public static final int hotseats_padding_top_4xn_s3 = 0x7f0a01b7;
	public static final int hotseats_padding_top_5xn = 0x7f0a01ea;
	public static final int hotseats_padding_top_5xn_5_inches = 0x7f0a01f2;
	public static final int hotseats_padding_top_5xn_6_inches = 0x7f0a01d9;
	public static final int hotseats_padding_top_6xn = 0x7f0a021f;
	public static final int hotseats_padding_top_6xn_6_inches = 0x7f0a020e;
	/**
	 * icon_delete_margin_right_top (0x0096) is numbered before icon_delete_margin_left_bottom
	 * (0x0097). The padding fields take 0x014a for top, 0x014b for side and 0x014c for title side
	 * padding. icon_size at 0x0071 is far from the other icon_ entries.
	 */
	public static final int icon_delete_margin_left_bottom = 0x7f0a0097;
	public static final int icon_delete_margin_right_top = 0x7f0a0096;
	public static final int icon_message_max_width = 0x7f0a015d;
	public static final int icon_padding_side = 0x7f0a014b;
	public static final int icon_padding_top = 0x7f0a014a;
	public static final int icon_reflection_gap = 0x7f0a015f;
	public static final int icon_shadow_size = 0x7f0a015e;
	public static final int icon_size = 0x7f0a0071;
	public static final int icon_size_meizu = 0x7f0a0140;
	public static final int icon_title_padding_bottom = 0x7f0a0069;
	public static final int icon_title_padding_bottom_4xn_10_inches = 0x7f0a0192;
	public static final int icon_title_padding_side = 0x7f0a014c;
	public static final int imageView_padding_bottom = 0x7f0a016f;
	public static final int imageView_padding_top = 0x7f0a016e;
	/**
	 * The five import_guide_ entries fill 0x003c to 0x0040: progress container top padding,
	 * current modelType top padding, progress number left padding, progress percent left padding,
	 * then current modelType text size.
	 */
	public static final int import_guide_current_modelType_paddingtop = 0x7f0a003d;
	public static final int import_guide_current_modelType_text_size = 0x7f0a0040;
	public static final int import_guide_progress_container_paddingtop = 0x7f0a003c;
	public static final int import_guide_progress_num_paddingleft = 0x7f0a003e;
	public static final int import_guide_progress_percent_paddingleft = 0x7f0a003f;
	public static final int import_mms_view_margin = 0x7f0a024e;
	public static final int item_photo_editor_size = 0x7f0a035b;
	public static final int join_header_bottom_margin = 0x7f0a0311;
	public static final int join_header_left_margin = 0x7f0a030e;
	public static final int join_header_right_margin = 0x7f0a030f;
	public static final int join_header_top_margin = 0x7f0a0310;
	public static final int keyboard_key_text_size = 0x7f0a0426;
	/**
	 * The five keyguard_lockscreen_ fields are consecutive from 0x0403 to 0x0407. They are clock
	 * font size, status line font size and status line right margin, then the clock font top and
	 * bottom margins.
	 */
	public static final int keyguard_lockscreen_clock_font_size = 0x7f0a0403;
	public static final int keyguard_lockscreen_status_line_clockfont_bottom_margin = 0x7f0a0407;
	public static final int keyguard_lockscreen_status_line_clockfont_top_margin = 0x7f0a0406;
	public static final int keyguard_lockscreen_status_line_font_right_margin = 0x7f0a0405;
	public static final int keyguard_lockscreen_status_line_font_size = 0x7f0a0404;
	public static final int large_button_height = 0x7f0a0287;
	public static final int lines_margin_v = 0x7f0a03cc;
	public static final int list_header_extra_top_padding = 0x7f0a0312;
	/**
	 * list_ names are scattered from 0x00a0 to 0x03af. One cluster is list_item_padding_outer
	 * 0x0236, padding_outer_v 0x0237 and padding_inner 0x0238. Another is list_item_padding
	 * 0x0283, maxwidth 0x0284 and title_maxwidth 0x0285.
	 */
	public static final int list_item_horizontal_gap_from_screen = 0x7f0a00df;
	public static final int list_item_maxwidth = 0x7f0a0284;
	public static final int list_item_padding = 0x7f0a0283;
	public static final int list_item_padding_inner = 0x7f0a0238;
	public static final int list_item_padding_outer = 0x7f0a0236;
	public static final int list_item_padding_outer_v = 0x7f0a0237;
	public static final int list_item_padding_vertical = 0x7f0a037d;
	public static final int list_item_photo_left_margin = 0x7f0a03ae;
	public static final int list_item_photo_left_margin_neg = 0x7f0a03af;
	public static final int list_item_title_maxwidth = 0x7f0a0285;
	public static final int list_primary_text_size = 0x7f0a00a0;
	public static final int list_recommend_item_gap = 0x7f0a00e1;
	public static final int list_secondary_text_size = 0x7f0a00a1;
	public static final int list_section_divider_min_height = 0x7f0a032b;
	public static final int list_section_height = 0x7f0a02fb;
	public static final int list_separator_padding_left = 0x7f0a0351;
	public static final int list_separator_padding_right = 0x7f0a0352;
	public static final int list_thumbnail_border_size = 0x7f0a00e4;
	public static final int list_thumbnail_gap = 0x7f0a00e0;
	public static final int list_thumbnail_round_corner_radius = 0x7f0a00e3;
	public static final int list_top_padding = 0x7f0a0167;
	public static final int list_visible_scrollbar_padding = 0x7f0a02f4;
	public static final int loading_progress_view_button_text_margin = 0x7f0a0288;
	public static final int lock_screen_battery_animation_height = 0x7f0a00b0;
	public static final int lock_screen_default_control_view_height = 0x7f0a00b1;
	public static final int lockhome_text_size = 0x7f0a009b;
	public static final int log_detail_title_height = 0x7f0a0286;
	public static final int login_notice_text_margin_h = 0x7f0a03cb;
	public static final int magnifier_finger_offset = 0x7f0a03e5;
	public static final int magnifier_round_radius = 0x7f0a03e9;
	public static final int main_padding = 0x7f0a0166;
	public static final int mainpage_action_bar_height = 0x7f0a028c;
	/**
	 * The 48 market_ fields fill 0x0000 to 0x002f with nothing else between them and no market_
	 * field outside that range; checkmark_area follows at 0x0030. market_text_font_size_huge has
	 * the lowest number in the class, 0x7f0a0000 = 2131361792. It is still nonzero, so a value !=
	 * 0 test cannot confuse it with an unset int.
	 */
	public static final int market_action_button_width = 0x7f0a0015;
	public static final int market_action_button_width_large = 0x7f0a0016;
	public static final int market_category_icon_size = 0x7f0a001f;
	public static final int market_checkbox_padding = 0x7f0a000b;
	public static final int market_collection_grid_height = 0x7f0a001d;
	public static final int market_collection_grid_width = 0x7f0a001c;
	public static final int market_comment_padding_rating_list = 0x7f0a0027;
	public static final int market_comment_padding_rating_list_item = 0x7f0a0028;
	public static final int market_comment_padding_summary = 0x7f0a0021;
	public static final int market_comment_padding_summary_count_bottom = 0x7f0a0026;
	public static final int market_comment_padding_summary_score_bottom = 0x7f0a0025;
	public static final int market_comment_padding_summary_score_top = 0x7f0a0024;
	public static final int market_comment_padding_summary_title_bottom = 0x7f0a0023;
	public static final int market_comment_padding_summary_title_top = 0x7f0a0022;
	public static final int market_comment_percentage_width = 0x7f0a0029;
	public static final int market_comment_star_text_width = 0x7f0a002a;
	public static final int market_common_padding = 0x7f0a0011;
	public static final int market_common_padding_alignment = 0x7f0a002d;
	public static final int market_common_padding_medium = 0x7f0a0012;
	public static final int market_common_padding_small = 0x7f0a0013;
	public static final int market_common_padding_trivial = 0x7f0a0014;
	public static final int market_divider = 0x7f0a000f;
	public static final int market_favorite_login_button_padding = 0x7f0a002e;
	public static final int market_grid_text_padding = 0x7f0a001b;
	public static final int market_horizontal_progress_bar_height = 0x7f0a000c;
	public static final int market_icon_size = 0x7f0a001e;
	public static final int market_large_button_height = 0x7f0a0017;
	public static final int market_list_item_height = 0x7f0a0006;
	public static final int market_list_item_height_small = 0x7f0a0007;
	public static final int market_list_view_padding_horizontal = 0x7f0a0008;
	public static final int market_main_padding = 0x7f0a0010;
	public static final int market_new_update_font_size = 0x7f0a002c;
	public static final int market_progress_bar_height = 0x7f0a000e;
	public static final int market_progress_bar_width = 0x7f0a000d;
	public static final int market_ratingbar_readonly_size = 0x7f0a000a;
	public static final int market_ratingbar_size = 0x7f0a0009;
	public static final int market_recommend_grid_gap = 0x7f0a0019;
	public static final int market_recommend_grid_padding = 0x7f0a001a;
	public static final int market_round_corner_radius = 0x7f0a0020;
	public static final int market_screen_shot_maxHeight = 0x7f0a0018;
	public static final int market_tab_button_text_size = 0x7f0a002f;
	public static final int market_text_font_size_comment_score = 0x7f0a002b;
	/**
	 * The market font sizes are numbered huge 0x0000, large 0x0001, medium 0x0002, small 0x0003,
	 * memo 0x0004, title 0x0005. Declaration order puts memo before small, the reverse of their
	 * numbers.
	 */
	public static final int market_text_font_size_huge = 0x7f0a0000;
	public static final int market_text_font_size_large = 0x7f0a0001;
	public static final int market_text_font_size_medium = 0x7f0a0002;
	public static final int market_text_font_size_memo = 0x7f0a0004;
	public static final int market_text_font_size_small = 0x7f0a0003;
	public static final int market_text_font_size_title = 0x7f0a0005;
	/**
	 * max_bubble_text_width is 0x0231, while max_bubble_card_name_width and card_text_width are
	 * 0x0234 and 0x0235. The two numbers between them are bubble_text_extra_padding 0x0232 and
	 * bubble_checkbox_distance 0x0233.
	 */
	public static final int max_bubble_card_name_width = 0x7f0a0234;
	public static final int max_bubble_card_text_width = 0x7f0a0235;
	public static final int max_bubble_text_width = 0x7f0a0231;
	/**
	 * max_scale_font_size is 0x024a and min_scale_font_size is 0x0249, one below it. The class
	 * stores only their identifiers, so any rule that the minimum must not exceed the maximum
	 * cannot be checked here.
	 */
	public static final int max_scale_font_size = 0x7f0a024a;
	public static final int message_body_line_spacing_multiplier = 0x7f0a0223;
	public static final int message_content_panel_min_height = 0x7f0a0282;
	public static final int message_date_padding_bottom = 0x7f0a026e;
	public static final int message_item_avatar_width = 0x7f0a026d;
	/**
	 * The 13 fields with this prefix lie in 0x03d1 to 0x03de, a 14-value span. The one number in
	 * it held elsewhere is 0x03dc, user_avatar_size. The three intro text sizes are 0x03d8, 0x03d9
	 * and 0x03da, in name order.
	 */
	public static final int micloud_intro_01_text_size = 0x7f0a03d8;
	public static final int micloud_intro_02_text_size = 0x7f0a03d9;
	public static final int micloud_intro_03_text_size = 0x7f0a03da;
	public static final int micloud_intro_margin_h = 0x7f0a03d5;
	public static final int micloud_intro_margin_t = 0x7f0a03d7;
	public static final int micloud_intro_margin_v = 0x7f0a03d6;
	public static final int micloud_intro_seekbar_margin_b = 0x7f0a03db;
	public static final int micloud_settings_title_height = 0x7f0a03d1;
	public static final int micloud_settings_user_id_min_text_size = 0x7f0a03d3;
	public static final int micloud_settings_user_id_text_size = 0x7f0a03d2;
	public static final int micloud_settings_user_id_view_right_margin = 0x7f0a03d4;
	public static final int micloud_show_pwd_left_padding = 0x7f0a03de;
	public static final int micloud_space_full_dspt_margin = 0x7f0a03dd;
	public static final int middle_tab_height = 0x7f0a00d6;
	public static final int middle_tab_text_size = 0x7f0a00d9;
	public static final int min_scale_font_size = 0x7f0a0249;
	/**
	 * Fields with this prefix take numbers between 0x0409 and 0x0424, interleaved with other
	 * families. 0x040a is the password input area offset, while 0x040b to 0x0410 are text_select_
	 * and v5_ entries. 0x0418 to 0x0424 holds the unlock-screen sizes, from input padding through
	 * carrier text size.
	 */
	public static final int miui_account_unlock_screen_button_horizontal_padding = 0x7f0a0419;
	public static final int miui_account_unlock_screen_button_top_padding = 0x7f0a041a;
	public static final int miui_common_unlock_screen_date_msg_text_size = 0x7f0a0420;
	public static final int miui_common_unlock_screen_info_msg_text_size = 0x7f0a0421;
	public static final int miui_common_unlock_screen_info_text_padding = 0x7f0a041e;
	public static final int miui_common_unlock_screen_info_text_top_margin = 0x7f0a041d;
	public static final int miui_common_unlock_screen_top_margin = 0x7f0a041c;
	public static final int miui_numeric_keyboard_row_height = 0x7f0a0409;
	public static final int miui_password_input_area_bg_bottom_offset = 0x7f0a040a;
	public static final int miui_password_unlock_screen_carrier_text_size = 0x7f0a0424;
	public static final int miui_password_unlock_screen_edittext_horizontal_padding = 0x7f0a041b;
	public static final int miui_password_unlock_screen_error_text_size = 0x7f0a0423;
	public static final int miui_password_unlock_screen_input_padding = 0x7f0a0418;
	public static final int miui_password_unlock_screen_warn_msg_text_size = 0x7f0a0422;
	public static final int miui_pattern_unlock_screen_error_msg_text_size = 0x7f0a041f;
	/**
	 * mms_attachment_pic_width 0x0224, pic_height 0x0225, padding_width 0x0226 and padding_height
	 * 0x0227 come in width-then-height order. timed_message_padding_width 0x0228 separates them
	 * from mms_download_padding_width 0x0229.
	 */
	public static final int mms_attachment_padding_height = 0x7f0a0227;
	public static final int mms_attachment_padding_width = 0x7f0a0226;
	public static final int mms_attachment_pic_height = 0x7f0a0225;
	public static final int mms_attachment_pic_width = 0x7f0a0224;
	public static final int mms_download_padding_width = 0x7f0a0229;
	public static final int movable_action_bar_over_scroll_range = 0x7f0a028a;
	/**
	 * The base multi_select_container_height is 0x014d, with variants _4xn_10_inches 0x01a4,
	 * _4xn_6_inches 0x0182, _4xn_7_inches 0x01c7, _5xn_6_inches 0x01df and _6xn_6_inches 0x0214.
	 * Each variant except _4xn_7_inches follows its suffix's clear_button height directly; for
	 * example, 0x0213 is followed by 0x0214.
	 */
	public static final int multi_select_container_height = 0x7f0a014d;
	public static final int multi_select_container_height_4xn_10_inches = 0x7f0a01a4;
	public static final int multi_select_container_height_4xn_6_inches = 0x7f0a0182;
	public static final int multi_select_container_height_4xn_7_inches = 0x7f0a01c7;
	public static final int multi_select_container_height_5xn_6_inches = 0x7f0a01df;
	public static final int multi_select_container_height_6xn_6_inches = 0x7f0a0214;
	public static final int my_group_arrow_right_margin_right = 0x7f0a03b1;
	public static final int name_editor_padding_right = 0x7f0a035e;
	/**
	 * The ten nickname_editor_ fields fill 0x0368 to 0x0371. They run title, text and edit text
	 * sizes, the title and item left margins and item height, then the edit left, right, top and
	 * bottom margins in that order.
	 */
	public static final int nickname_editor_edit_marginBottom = 0x7f0a0371;
	public static final int nickname_editor_edit_marginLeft = 0x7f0a036e;
	public static final int nickname_editor_edit_marginRight = 0x7f0a036f;
	public static final int nickname_editor_edit_marginTop = 0x7f0a0370;
	public static final int nickname_editor_edit_textSize = 0x7f0a036a;
	public static final int nickname_editor_item_height = 0x7f0a036d;
	public static final int nickname_editor_item_marginLeft = 0x7f0a036c;
	public static final int nickname_editor_text_textSize = 0x7f0a0369;
	public static final int nickname_editor_title_marginLeft = 0x7f0a036b;
	public static final int nickname_editor_title_textSize = 0x7f0a0368;
	public static final int no_accounts_message_margin = 0x7f0a0322;
	public static final int normal_text_size = 0x7f0a00a9;
	public static final int notice_text_padding_h = 0x7f0a03c8;
	/**
	 * Seven notification_ entries are consecutive from 0x00fa to 0x0100. They are padding left and
	 * right, content margin left to icon, content margin left, height, content to icon length, and
	 * big picture height. Icon size 0x00ad and subtext size 0x0041 sit elsewhere.
	 */
	public static final int notification_bigpicture_height = 0x7f0a0100;
	public static final int notification_content_margin_left = 0x7f0a00fd;
	public static final int notification_content_margin_left_to_icon = 0x7f0a00fc;
	public static final int notification_content_to_icon_length = 0x7f0a00ff;
	public static final int notification_height = 0x7f0a00fe;
	public static final int notification_icon_size = 0x7f0a00ad;
	public static final int notification_padding_left = 0x7f0a00fa;
	public static final int notification_padding_right = 0x7f0a00fb;
	public static final int notification_subtext_size = 0x7f0a0041;
	public static final int operation_info_bar_text_size = 0x7f0a00de;
	/**
	 * The payment_ entries take 0x02a8 to 0x02ac: label height, label margin, padding, horizontal
	 * margin, vertical margin.
	 */
	public static final int payment_horizontal_margin = 0x7f0a02ab;
	public static final int payment_label_height = 0x7f0a02a8;
	public static final int payment_label_margin = 0x7f0a02a9;
	public static final int payment_padding = 0x7f0a02aa;
	public static final int payment_vertical_margin = 0x7f0a02ac;
	public static final int pharse_list_item_height = 0x7f0a0244;
	public static final int photo_action_popup_min_width = 0x7f0a02ed;
	/**
	 * The picker_ group fields fill 0x0353 to 0x035a. They run group item height, group header
	 * height, group item left padding, simple group item left padding, group title left margin and
	 * group count right padding. The checkbox right paddings close the run: default 0x0359,
	 * indexer 0x035a. Favorites list padding is apart at 0x032c.
	 */
	public static final int picker_checkbox_padding_right_default = 0x7f0a0359;
	public static final int picker_checkbox_padding_right_indexer = 0x7f0a035a;
	public static final int picker_favorites_list_padding = 0x7f0a032c;
	public static final int picker_group_count_padding_right = 0x7f0a0358;
	public static final int picker_group_header_height = 0x7f0a0354;
	public static final int picker_group_item_height = 0x7f0a0353;
	public static final int picker_group_item_padding_left = 0x7f0a0355;
	public static final int picker_group_title_margin_left = 0x7f0a0357;
	public static final int picker_simple_group_item_padding_left = 0x7f0a0356;
	public static final int popup_menu_text_size = 0x7f0a00aa;
	public static final int pref_miui_express_des_title_text_size = 0x7f0a0171;
	public static final int pref_miui_express_title_text_size = 0x7f0a0170;
	public static final int preference_fragment_padding_side = 0x7f0a0036;
	public static final int preference_primary_text_size = 0x7f0a00a2;
	public static final int preference_secondary_text_size = 0x7f0a00a3;
	public static final int preview_dimension = 0x7f0a024d;
	public static final int private_sms_unlock_distance = 0x7f0a0248;
	public static final int provider_big_icon_size = 0x7f0a02a2;
	public static final int provider_icon_size = 0x7f0a02a3;
	/**
	 * Eleven qcb_ fields are consecutive from 0x0372 (window height) to 0x037c. They cover photo
	 * margin, name padding, company margin, list item height and side paddings, and three text
	 * sizes. photo_size 0x038f and arrow_right_marginRight 0x0397 are the two outside that run.
	 */
	public static final int qcb_arrow_right_marginRight = 0x7f0a0397;
	public static final int qcb_company_margin_top = 0x7f0a0375;
	public static final int qcb_company_text_size = 0x7f0a037a;
	public static final int qcb_list_item_height = 0x7f0a0376;
	public static final int qcb_list_item_padding_left = 0x7f0a0377;
	public static final int qcb_list_item_padding_right = 0x7f0a0378;
	public static final int qcb_name_padding_left = 0x7f0a0374;
	public static final int qcb_name_text_size = 0x7f0a0379;
	public static final int qcb_photo_margin_left = 0x7f0a0373;
	public static final int qcb_photo_size = 0x7f0a038f;
	public static final int qcb_tab_text_size = 0x7f0a037b;
	public static final int qcb_unknwon_list_item_micro_adjust = 0x7f0a037c;
	public static final int qcb_window_height = 0x7f0a0372;
	public static final int quick_contact_photo_container_height = 0x7f0a0303;
	public static final int quick_contact_top_position = 0x7f0a02d3;
	public static final int quickcontact_track_button_width = 0x7f0a0342;
	/**
	 * The row-count heights are numbered in reverse: 2_rows is 0x023b and 1_rows 0x023c.
	 * recent_contact_text_size is far off at 0x026a.
	 */
	public static final int recent_contact_height_1_rows = 0x7f0a023c;
	public static final int recent_contact_height_2_rows = 0x7f0a023b;
	public static final int recent_contact_text_size = 0x7f0a026a;
	public static final int recharge_order_phone_number_padding_left = 0x7f0a02ad;
	public static final int recharge_order_status_description_padding_left = 0x7f0a02ae;
	public static final int recipient_row_padding = 0x7f0a0230;
	public static final int recommend_thumbnail_border_size = 0x7f0a00e6;
	public static final int recommend_thumbnail_round_corner_radius = 0x7f0a00e5;
	public static final int resource_comment_common_padding = 0x7f0a00cf;
	public static final int resource_comment_padding_common = 0x7f0a00f3;
	public static final int resource_comment_padding_common_medium = 0x7f0a00f4;
	public static final int resource_comment_padding_list_item_horizontal = 0x7f0a00f5;
	public static final int resource_comment_secondary_text_size = 0x7f0a00f2;
	public static final int resource_comment_text_font_size_average_score = 0x7f0a00f6;
	public static final int resource_perview_font_padding = 0x7f0a00b9;
	public static final int resource_thumbnail_gap = 0x7f0a00b2;
	/**
	 * The screenshot margins are numbered top 0x0092, horizontal 0x0093, gap 0x0094, and
	 * bottom_bar_height follows at 0x0095.
	 */
	public static final int screenshot_margin_gap = 0x7f0a0094;
	public static final int screenshot_margin_horizontal = 0x7f0a0093;
	public static final int screenshot_margin_top = 0x7f0a0092;
	public static final int scroll_zone = 0x7f0a0160;
	public static final int search_app_edit_text_hint_size = 0x7f0a0078;
	public static final int search_app_input_pad_height = 0x7f0a007a;
	public static final int search_app_input_pad_height_meizu = 0x7f0a0168;
	public static final int search_app_input_pad_height_minipad = 0x7f0a0169;
	public static final int search_app_result_padding_left = 0x7f0a0079;
	public static final int search_view_width = 0x7f0a0308;
	/**
	 * section_description_min_height 0x006f and maxlines 0x0070 sit apart from the other section_
	 * fields, which run 0x008b to 0x0091. That run holds the separator top and horizontal
	 * paddings, err_type left padding and top margin, and description horizontal and top margins.
	 * Contact minimum height ends it.
	 */
	public static final int section_contact_min_height = 0x7f0a0091;
	public static final int section_description_margin_horizontal = 0x7f0a008f;
	public static final int section_description_margin_top = 0x7f0a0090;
	public static final int section_description_maxlines = 0x7f0a0070;
	public static final int section_description_min_height = 0x7f0a006f;
	public static final int section_err_type_margin_top = 0x7f0a008e;
	public static final int section_err_type_padding_left = 0x7f0a008d;
	public static final int section_separator_padding_horinzontal = 0x7f0a008c;
	public static final int section_separator_padding_top = 0x7f0a008b;
	public static final int seekbar_point_height = 0x7f0a0241;
	public static final int seekbar_top_margin_to_fixed_line = 0x7f0a0243;
	/**
	 * shortcut_icon_size 0x02f7, icon_border_width 0x02f8, overlay_text_size 0x02f9 and
	 * overlay_text_background_padding 0x02fa are consecutive, right after widget_text_size_snippet
	 * at 0x02f6.
	 */
	public static final int shortcut_icon_border_width = 0x7f0a02f8;
	public static final int shortcut_icon_size = 0x7f0a02f7;
	public static final int shortcut_overlay_text_background_padding = 0x7f0a02fa;
	public static final int shortcut_overlay_text_size = 0x7f0a02f9;
	public static final int sim_card_icon_size = 0x7f0a02d0;
	public static final int sim_card_picker_dlg_icon_and_text_margin = 0x7f0a02cf;
	public static final int sim_card_picker_dlg_margin_bottom = 0x7f0a02ce;
	public static final int sim_contact_item_margin_left = 0x7f0a039c;
	public static final int sim_contact_item_margin_tb = 0x7f0a039b;
	public static final int sim_icon_margin_left = 0x7f0a03ba;
	public static final int sim_icon_margin_right = 0x7f0a03bb;
	public static final int slide_bar_height = 0x7f0a012d;
	public static final int small_photo_size = 0x7f0a0341;
	public static final int smiley_row_height = 0x7f0a0240;
	public static final int smiley_screen_height = 0x7f0a023e;
	public static final int soft_keyboard_min_height = 0x7f0a022d;
	public static final int spinner_height = 0x7f0a0364;
	public static final int spinner_width = 0x7f0a0363;
	/**
	 * status_bar_height 0x009c, its one suffixed variant 0x009d and status_bar_icon_size 0x009e
	 * are consecutive. android_status_bar_height is a separate field at 0x03df, so the two heights
	 * are different identifiers.
	 */
	public static final int status_bar_height = 0x7f0a009c;
	public static final int status_bar_height_mx = 0x7f0a009d;
	public static final int status_bar_icon_size = 0x7f0a009e;
	public static final int status_info_width = 0x7f0a0031;
	public static final int stream_item_stripe_width = 0x7f0a032a;
	/**
	 * tab_widget_padding 0x00d0, tab_padding 0x00d1, tab_height 0x00d2 and tab_widget_line_height
	 * 0x00d3 are consecutive. tab_text_size 0x00a6, tab_indicator_height 0x00ab and
	 * tab_title_corner_text_size 0x0101 lie elsewhere.
	 */
	public static final int tab_height = 0x7f0a00d2;
	public static final int tab_indicator_height = 0x7f0a00ab;
	public static final int tab_padding = 0x7f0a00d1;
	public static final int tab_text_size = 0x7f0a00a6;
	public static final int tab_title_corner_text_size = 0x7f0a0101;
	public static final int tab_widget_line_height = 0x7f0a00d3;
	public static final int tab_widget_padding = 0x7f0a00d0;
	public static final int tall_titlebar_text_size = 0x7f0a00a8;
	public static final int text_adjust_margin_h = 0x7f0a03cd;
	/**
	 * text_font_size_ runs huge 0x00b3, large 0x00b4, medium 0x00b5, small 0x00b6, tiny 0x00b7,
	 * numbered from the largest name to the smallest. The separate text_size_ family runs
	 * ultra_huge 0x03c1, super_huge 0x03c2, large 0x03c3, medium 0x03c4, small 0x03c5, in the same
	 * largest-first order.
	 */
	public static final int text_font_size_huge = 0x7f0a00b3;
	public static final int text_font_size_large = 0x7f0a00b4;
	public static final int text_font_size_medium = 0x7f0a00b5;
	public static final int text_font_size_small = 0x7f0a00b6;
	public static final int text_font_size_tiny = 0x7f0a00b7;
	public static final int text_handle_visible_height = 0x7f0a00af;
	public static final int text_select_handle_no_shadow_height = 0x7f0a040b;
	public static final int text_select_handle_no_shadow_min_height = 0x7f0a040c;
	public static final int text_select_mark_match_handle_height = 0x7f0a040d;
	public static final int text_size_in_numeric_keyboard = 0x7f0a0408;
	public static final int text_size_large = 0x7f0a03c3;
	public static final int text_size_medium = 0x7f0a03c4;
	public static final int text_size_small = 0x7f0a03c5;
	public static final int text_size_super_huge = 0x7f0a03c2;
	public static final int text_size_ultra_huge = 0x7f0a03c1;
	public static final int time_picker_height = 0x7f0a00ae;
	public static final int timed_message_padding_width = 0x7f0a0228;
	public static final int title_content_margin_v = 0x7f0a03ce;
	/**
	 * title_one_row_height 0x0266, title_two_row_height 0x0267 and title_three_row_height 0x0268
	 * are numbered by row count, though alphabetical order declares three before two.
	 */
	public static final int title_one_row_height = 0x7f0a0266;
	public static final int title_padding = 0x7f0a00dc;
	public static final int title_three_row_height = 0x7f0a0268;
	public static final int title_two_row_height = 0x7f0a0267;
	public static final int titlebar_text_size = 0x7f0a00a7;
	/**
	 * The three tab heights are numbered top 0x00d4, bottom 0x00d5, middle 0x00d6.
	 * top_tab_item_height 0x00d7 and top_tab_btn_width 0x00d8 follow, then the text sizes middle
	 * 0x00d9, top 0x00da, bottom 0x00db.
	 */
	public static final int top_tab_btn_width = 0x7f0a00d8;
	public static final int top_tab_height = 0x7f0a00d4;
	public static final int top_tab_item_height = 0x7f0a00d7;
	public static final int top_tab_text_size = 0x7f0a00da;
	public static final int two_floors_action_bar_height = 0x7f0a00b8;
	public static final int under_icon_text_size = 0x7f0a009f;
	public static final int unknown_contact_detail_action_bar_height = 0x7f0a0343;
	public static final int user_avatar_size = 0x7f0a03dc;
	/**
	 * Two v5_ size trios are consecutive. The progress bar sizes go small 0x0411, plain 0x0412,
	 * large 0x0413. The rating bar sizes go plain 0x0414, indicator 0x0415, small 0x0416.
	 * Alphabetical declaration order differs from both.
	 */
	public static final int v5_action_bar_height = 0x7f0a03fe;
	public static final int v5_action_bar_height_large = 0x7f0a0417;
	public static final int v5_action_bar_overlay_height = 0x7f0a0401;
	public static final int v5_action_bar_subtitle_bottom_margin = 0x7f0a0400;
	public static final int v5_action_bar_subtitle_top_margin = 0x7f0a03ff;
	public static final int v5_alert_dialog_button_bar_height = 0x7f0a03f8;
	public static final int v5_alert_dialog_title_height = 0x7f0a03f7;
	public static final int v5_edit_mode_top_bar_button_top_padding = 0x7f0a0428;
	public static final int v5_floating_view_over_distance = 0x7f0a03ec;
	public static final int v5_floating_view_top_hidden_size = 0x7f0a03ed;
	public static final int v5_horizontal_progress_bar_height = 0x7f0a0037;
	public static final int v5_horizontal_progress_bar_small_height = 0x7f0a040e;
	public static final int v5_list_view_double_line_height = 0x7f0a0038;
	public static final int v5_list_view_double_line_photo_size = 0x7f0a0432;
	public static final int v5_list_view_padding_horizontal = 0x7f0a00bc;
	public static final int v5_list_view_separator_padding_left = 0x7f0a00bd;
	public static final int v5_list_view_single_line_height = 0x7f0a003a;
	public static final int v5_list_view_treble_line_height = 0x7f0a00bb;
	public static final int v5_list_view_treble_line_photo_size = 0x7f0a0433;
	public static final int v5_min_anchor_velocity = 0x7f0a03eb;
	public static final int v5_miui_alert_dialog_padding_bottom = 0x7f0a042b;
	public static final int v5_miui_alert_dialog_padding_top = 0x7f0a042a;
	public static final int v5_miui_alert_dialog_title_height = 0x7f0a0429;
	public static final int v5_multipositionbar_seekbar_height = 0x7f0a0410;
	public static final int v5_over_fling_distance_dimen = 0x7f0a03fc;
	public static final int v5_over_scroll_distance_dimen = 0x7f0a03fb;
	/**
	 * v5_preference_ entries mostly run 0x00c1 to 0x00cc, where item padding inner, top and bottom
	 * take 0x00c5, 0x00c6 and 0x00c7. A few come much later: item_padding_side 0x03f9,
	 * child_padding_side 0x03fa and item_margin 0x0367.
	 */
	public static final int v5_preference_category_item_padding_side = 0x7f0a00c1;
	public static final int v5_preference_child_padding_side = 0x7f0a03fa;
	public static final int v5_preference_dialog_edittext_margin = 0x7f0a00ca;
	public static final int v5_preference_dialog_edittext_padding_side = 0x7f0a00cb;
	public static final int v5_preference_dialog_edittext_padding_top = 0x7f0a00cc;
	public static final int v5_preference_icon_minWidth = 0x7f0a00c4;
	public static final int v5_preference_icon_padding_side = 0x7f0a00c9;
	public static final int v5_preference_item_margin = 0x7f0a0367;
	public static final int v5_preference_item_padding_bottom = 0x7f0a00c7;
	public static final int v5_preference_item_padding_inner = 0x7f0a00c5;
	public static final int v5_preference_item_padding_side = 0x7f0a03f9;
	public static final int v5_preference_item_padding_top = 0x7f0a00c6;
	public static final int v5_preference_screen_padding_bottom = 0x7f0a00c3;
	public static final int v5_preference_screen_padding_top = 0x7f0a00c2;
	public static final int v5_preference_widget_width = 0x7f0a00c8;
	public static final int v5_progress_bar_size = 0x7f0a0412;
	public static final int v5_progress_bar_size_large = 0x7f0a0413;
	public static final int v5_progress_bar_size_small = 0x7f0a0411;
	public static final int v5_rating_bar_size = 0x7f0a0414;
	public static final int v5_rating_bar_size_indicator = 0x7f0a0415;
	public static final int v5_rating_bar_size_small = 0x7f0a0416;
	public static final int v5_seekbar_height = 0x7f0a040f;
	public static final int v5_split_action_bar_overlay_height = 0x7f0a0402;
	/**
	 * The v5_text_font_size_ numbers split into two groups. The early group is list primary
	 * 0x0039, title 0x003b, button 0x00ba, edit mode button 0x00be, primary 0x00bf, preference
	 * category 0x00c0 and list secondary 0x00cd. The later run 0x03ee to 0x03f6 covers large,
	 * medium, small, main page title, the two title bar sizes, tab, textedit and memo.
	 */
	public static final int v5_text_font_size_button = 0x7f0a00ba;
	public static final int v5_text_font_size_edit_mode_button = 0x7f0a00be;
	public static final int v5_text_font_size_large = 0x7f0a03ee;
	public static final int v5_text_font_size_list_primary = 0x7f0a0039;
	public static final int v5_text_font_size_list_secondary = 0x7f0a00cd;
	public static final int v5_text_font_size_main_page_title = 0x7f0a03f1;
	public static final int v5_text_font_size_medium = 0x7f0a03ef;
	public static final int v5_text_font_size_memo = 0x7f0a03f6;
	public static final int v5_text_font_size_preference_category = 0x7f0a00c0;
	public static final int v5_text_font_size_primary = 0x7f0a00bf;
	public static final int v5_text_font_size_small = 0x7f0a03f0;
	public static final int v5_text_font_size_tab = 0x7f0a03f4;
	public static final int v5_text_font_size_textedit = 0x7f0a03f5;
	public static final int v5_text_font_size_title = 0x7f0a003b;
	public static final int v5_text_font_size_title_bar_medium = 0x7f0a03f2;
	public static final int v5_text_font_size_title_bar_secondary_medium = 0x7f0a03f3;
	public static final int v5_translate_slop = 0x7f0a03ea;
	public static final int v5_volume_panel_seeekbar_width = 0x7f0a0427;
	public static final int v5_volume_panel_top = 0x7f0a03fd;
	public static final int wallpaper_downloading_text_size = 0x7f0a00f9;
	/**
	 * Names beginning weather_ or weahter_ take 38 consecutive numbers, 0x0106 to 0x012b, with
	 * nothing else inside that range. The one other weather_ field,
	 * weather_detail_info_top_city_textview_max_width, is at 0x0042. The two spellings are
	 * separate identifiers, so each field must be referenced exactly as declared.
	 */
	public static final int weahter_and_city_view_padding_bottom = 0x7f0a0124;
	public static final int weahter_trend_view_background_height = 0x7f0a0127;
	public static final int weahter_trend_view_height = 0x7f0a0125;
	public static final int weahter_trend_view_margin_left_and_right = 0x7f0a0126;
	public static final int weather_and_city_view_height = 0x7f0a0123;
	public static final int weather_aqi_details_line_offset_value = 0x7f0a011b;
	public static final int weather_aqi_text_size = 0x7f0a011a;
	public static final int weather_city_manager_search_city_height_gap = 0x7f0a012a;
	public static final int weather_detail_info_top_city_textview_max_width = 0x7f0a0042;
	public static final int weather_main_down_view_height = 0x7f0a011c;
	public static final int weather_main_down_view_translate_value = 0x7f0a011d;
	public static final int weather_main_root_view_height = 0x7f0a011e;
	public static final int weather_main_title_height_offset_bottom = 0x7f0a0120;
	public static final int weather_main_view_page_bar_offset_bottom = 0x7f0a011f;
	/**
	 * Within that run the weather_trend_ text sizes come first: temp 0x0106, date 0x0107, weather
	 * 0x0108, followed by line stroke width 0x0109. The circle offsets are high temp 0x0116, day
	 * weather 0x0117, low temp 0x0118, night weather 0x0119.
	 */
	public static final int weather_trend_between_mid = 0x7f0a0112;
	public static final int weather_trend_border_line_bitmap_height = 0x7f0a012b;
	public static final int weather_trend_date_height = 0x7f0a010d;
	public static final int weather_trend_date_text_size = 0x7f0a0107;
	public static final int weather_trend_day_weather_offset_circle = 0x7f0a0117;
	public static final int weather_trend_edge_value = 0x7f0a010a;
	public static final int weather_trend_high_temp_offset_circle = 0x7f0a0116;
	public static final int weather_trend_high_temp_offset_top = 0x7f0a0113;
	public static final int weather_trend_horizontal_line_offset_bottom = 0x7f0a010f;
	public static final int weather_trend_horizontal_line_offset_top = 0x7f0a010e;
	public static final int weather_trend_line_stroke_width = 0x7f0a0109;
	public static final int weather_trend_low_temp_offset_bottom = 0x7f0a0114;
	public static final int weather_trend_low_temp_offset_circle = 0x7f0a0118;
	public static final int weather_trend_max_degree_height = 0x7f0a010c;
	public static final int weather_trend_max_low_offset_mid = 0x7f0a0111;
	public static final int weather_trend_min_high_offset_mid = 0x7f0a0110;
	public static final int weather_trend_night_weather_offset_circle = 0x7f0a0119;
	public static final int weather_trend_offset_bottom = 0x7f0a0115;
	public static final int weather_trend_temp_text_size = 0x7f0a0106;
	public static final int weather_trend_title_height = 0x7f0a0121;
	public static final int weather_trend_title_text_size = 0x7f0a0122;
	public static final int weather_trend_view_horizonal_line_height = 0x7f0a0128;
	public static final int weather_trend_view_vertical_line_width = 0x7f0a0129;
	public static final int weather_trend_weather_edge_value = 0x7f0a010b;
	public static final int weather_trend_weather_text_size = 0x7f0a0108;
	public static final int wheel_view_text_size = 0x7f0a00ac;
	/**
	 * widget_thumbnail_size 0x012e and widget_box_height 0x012f come directly before
	 * delete_indicate_panel_height 0x0130 and workspace_cell_height 0x0131. The suffixed
	 * widget_width_ and widget_height_ entries take 0x013d, 0x013e and 0x013f, and the two widget
	 * text sizes are 0x02f5 and 0x02f6.
	 */
	public static final int widget_box_height = 0x7f0a012f;
	public static final int widget_height_meizu_mx = 0x7f0a013f;
	public static final int widget_text_size_name = 0x7f0a02f5;
	public static final int widget_text_size_snippet = 0x7f0a02f6;
	public static final int widget_thumbnail_size = 0x7f0a012e;
	public static final int widget_width_flyme = 0x7f0a013d;
	public static final int widget_width_meizu_mx = 0x7f0a013e;
	/**
	 * In 15 of the 16 workspace_cell width and height pairs, the width number is one below the
	 * height with the same suffix, e.g. 0x0215 and 0x0216 for _6xn. The base pair is the
	 * exception, with width 0x007e and height 0x0131. For each suffix beginning _4xn, _5xn or
	 * _6xn, the same-suffix workspace_padding_top directly follows the height, e.g. 0x0217 for
	 * _6xn.
	 */
	public static final int workspace_cell_height = 0x7f0a0131;
	public static final int workspace_cell_height_4xn_10_inches = 0x7f0a0194;
	public static final int workspace_cell_height_4xn_6_inches = 0x7f0a0173;
	public static final int workspace_cell_height_4xn_7_inches = 0x7f0a0184;
	public static final int workspace_cell_height_4xn_hongmi = 0x7f0a01aa;
	public static final int workspace_cell_height_4xn_note2 = 0x7f0a01be;
	public static final int workspace_cell_height_4xn_s3 = 0x7f0a01b4;
	public static final int workspace_cell_height_5xn = 0x7f0a01e1;
	public static final int workspace_cell_height_5xn_5_inches = 0x7f0a01ef;
	public static final int workspace_cell_height_5xn_6_inches = 0x7f0a01d0;
	public static final int workspace_cell_height_600plargescreenlowdensity = 0x7f0a013c;
	public static final int workspace_cell_height_6xn = 0x7f0a0216;
	public static final int workspace_cell_height_6xn_6_inches = 0x7f0a0205;
	public static final int workspace_cell_height_720plargescreenlowdensity = 0x7f0a013a;
	public static final int workspace_cell_height_flyme = 0x7f0a0138;
	public static final int workspace_cell_height_mx3 = 0x7f0a0143;
	/**
	 * Only the _min family has inch suffixes here: _10_inches 0x0196, _6_inches 0x0072, _7_inches
	 * 0x01c8. workspace_cell_padding_bottom itself is 0x007f, with one 4x4 variant at 0x007c.
	 */
	public static final int workspace_cell_padding_bottom = 0x7f0a007f;
	public static final int workspace_cell_padding_bottom_4x4 = 0x7f0a007c;
	public static final int workspace_cell_padding_bottom_min = 0x7f0a0059;
	public static final int workspace_cell_padding_bottom_min_10_inches = 0x7f0a0196;
	public static final int workspace_cell_padding_bottom_min_6_inches = 0x7f0a0072;
	public static final int workspace_cell_padding_bottom_min_7_inches = 0x7f0a01c8;
	/**
	 * For the suffix _6xn, fourteen numbers in a row, 0x0215 to 0x0222 (2131362325 to 2131362338),
	 * cover a full layout set. They run cell width and height, padding top, widget cell min width
	 * and height, and widget measure width and height. Widget padding top and bottom follow, then
	 * hotseats side, top and bottom, then folder preview width and height. _6xn_6_inches has a
	 * similar 17-value block, 0x0204 to 0x0214, ending with the clear_button pair and
	 * multi_select_container_height.
	 */
	public static final int workspace_cell_width = 0x7f0a007e;
	public static final int workspace_cell_width_4xn_10_inches = 0x7f0a0193;
	public static final int workspace_cell_width_4xn_6_inches = 0x7f0a0172;
	public static final int workspace_cell_width_4xn_7_inches = 0x7f0a0183;
	public static final int workspace_cell_width_4xn_hongmi = 0x7f0a01a9;
	public static final int workspace_cell_width_4xn_note2 = 0x7f0a01bd;
	public static final int workspace_cell_width_4xn_s3 = 0x7f0a01b3;
	public static final int workspace_cell_width_5xn = 0x7f0a01e0;
	public static final int workspace_cell_width_5xn_5_inches = 0x7f0a01ee;
	public static final int workspace_cell_width_5xn_6_inches = 0x7f0a01cf;
	public static final int workspace_cell_width_600plargescreenlowdensity = 0x7f0a013b;
	public static final int workspace_cell_width_6xn = 0x7f0a0215;
	public static final int workspace_cell_width_6xn_6_inches = 0x7f0a0204;
	public static final int workspace_cell_width_720plargescreenlowdensity = 0x7f0a0139;
	public static final int workspace_cell_width_flyme = 0x7f0a0137;
	public static final int workspace_cell_width_mx3 = 0x7f0a0142;
	/**
	 * workspace_icon_text 0x006a is followed by its shadow radius 0x006b, dx 0x006c and dy 0x006d,
	 * while declaration order is dx, dy, radius. workspace_icon_text_size is at 0x0080, with two
	 * suffixed variants at 0x0147 and 0x0148.
	 */
	public static final int workspace_icon_text = 0x7f0a006a;
	public static final int workspace_icon_text_notification_size = 0x7f0a0149;
	public static final int workspace_icon_text_shadow_dx = 0x7f0a006c;
	public static final int workspace_icon_text_shadow_dy = 0x7f0a006d;
	public static final int workspace_icon_text_shadow_radius = 0x7f0a006b;
	public static final int workspace_icon_text_size = 0x7f0a0080;
	public static final int workspace_icon_text_size_600plargescreenlowdensity = 0x7f0a0148;
	public static final int workspace_icon_text_size_720plargescreenlowdensity = 0x7f0a0147;
	/**
	 * The base workspace layout numbers are packed from 0x0059 to 0x0063. In order they are cell
	 * padding bottom min, widget cell min height, padding top, padding side, margin bottom and
	 * seekbar height. Then come hotseats padding side and bottom, hotseats height, and folder
	 * preview width and height.
	 */
	public static final int workspace_margin_bottom = 0x7f0a005d;
	public static final int workspace_margin_bottom_10_inches = 0x7f0a01a5;
	public static final int workspace_margin_bottom_6_inches = 0x7f0a0073;
	public static final int workspace_margin_bottom_7_inches = 0x7f0a01c9;
	public static final int workspace_padding_side = 0x7f0a005c;
	public static final int workspace_padding_top = 0x7f0a005b;
	public static final int workspace_padding_top_4xn_10_inches = 0x7f0a0195;
	public static final int workspace_padding_top_4xn_6_inches = 0x7f0a0174;
	public static final int workspace_padding_top_4xn_7_inches = 0x7f0a0185;
	public static final int workspace_padding_top_4xn_hongmi = 0x7f0a01ab;
	public static final int workspace_padding_top_4xn_note2 = 0x7f0a01bf;
	public static final int workspace_padding_top_4xn_s3 = 0x7f0a01b5;
	public static final int workspace_padding_top_5xn = 0x7f0a01e2;
	public static final int workspace_padding_top_5xn_5_inches = 0x7f0a01f0;
	public static final int workspace_padding_top_5xn_6_inches = 0x7f0a01d1;
	public static final int workspace_padding_top_6xn = 0x7f0a0217;
	public static final int workspace_padding_top_6xn_6_inches = 0x7f0a0206;
	public static final int workspace_seekbar_height = 0x7f0a005e;
	public static final int workspace_seekbar_height_10_inches = 0x7f0a01a7;
	public static final int workspace_seekbar_height_6_inches = 0x7f0a0075;
	public static final int workspace_seekbar_height_7_inches = 0x7f0a01cb;
	/**
	 * The widget measure and min families do not share one suffix set. Min width and min height
	 * have _4xn_7_inches entries at 0x0186 and 0x0187, but the measure fields have none. So the
	 * same suffix cannot be assumed to exist in every family. In every measure pair that does
	 * exist, width is one below height, base 0x0133 and 0x0134 included.
	 */
	public static final int workspace_widget_cell_measure_height = 0x7f0a0134;
	public static final int workspace_widget_cell_measure_height_4xn_10_inches = 0x7f0a019a;
	public static final int workspace_widget_cell_measure_height_4xn_6_inches = 0x7f0a0178;
	public static final int workspace_widget_cell_measure_height_5xn = 0x7f0a01e6;
	public static final int workspace_widget_cell_measure_height_5xn_5_inches = 0x7f0a01fb;
	public static final int workspace_widget_cell_measure_height_5xn_6_inches = 0x7f0a01d5;
	public static final int workspace_widget_cell_measure_height_6xn = 0x7f0a021b;
	public static final int workspace_widget_cell_measure_height_6xn_6_inches = 0x7f0a020a;
	public static final int workspace_widget_cell_measure_width = 0x7f0a0133;
	public static final int workspace_widget_cell_measure_width_4xn_10_inches = 0x7f0a0199;
	public static final int workspace_widget_cell_measure_width_4xn_6_inches = 0x7f0a0177;
	public static final int workspace_widget_cell_measure_width_5xn = 0x7f0a01e5;
	public static final int workspace_widget_cell_measure_width_5xn_5_inches = 0x7f0a01fa;
	public static final int workspace_widget_cell_measure_width_5xn_6_inches = 0x7f0a01d4;
	public static final int workspace_widget_cell_measure_width_6xn = 0x7f0a021a;
	public static final int workspace_widget_cell_measure_width_6xn_6_inches = 0x7f0a0209;
	/**
	 * The base min pair breaks the width-below-height pattern: min_width is 0x0132 and min_height
	 * 0x005a. Every suffixed min pair is adjacent, e.g. 0x0218 and 0x0219 for _6xn.
	 */
	public static final int workspace_widget_cell_min_height = 0x7f0a005a;
	public static final int workspace_widget_cell_min_height_4xn_10_inches = 0x7f0a0198;
	public static final int workspace_widget_cell_min_height_4xn_6_inches = 0x7f0a0176;
	public static final int workspace_widget_cell_min_height_4xn_7_inches = 0x7f0a0187;
	public static final int workspace_widget_cell_min_height_5xn = 0x7f0a01e4;
	public static final int workspace_widget_cell_min_height_5xn_5_inches = 0x7f0a01f9;
	public static final int workspace_widget_cell_min_height_5xn_6_inches = 0x7f0a01d3;
	public static final int workspace_widget_cell_min_height_6xn = 0x7f0a0219;
	public static final int workspace_widget_cell_min_height_6xn_6_inches = 0x7f0a0208;
	public static final int workspace_widget_cell_min_width = 0x7f0a0132;
	public static final int workspace_widget_cell_min_width_4xn_10_inches = 0x7f0a0197;
	public static final int workspace_widget_cell_min_width_4xn_6_inches = 0x7f0a0175;
	public static final int workspace_widget_cell_min_width_4xn_7_inches = 0x7f0a0186;
	public static final int workspace_widget_cell_min_width_5xn = 0x7f0a01e3;
	public static final int workspace_widget_cell_min_width_5xn_5_inches = 0x7f0a01f8;
	public static final int workspace_widget_cell_min_width_5xn_6_inches = 0x7f0a01d2;
	public static final int workspace_widget_cell_min_width_6xn = 0x7f0a0218;
	public static final int workspace_widget_cell_min_width_6xn_6_inches = 0x7f0a0207;
	/**
	 * In all nine workspace_widget padding pairs, base included, top is one below bottom with the
	 * same suffix; the base pair is 0x0135 and 0x0136. That base pair sits right after the base
	 * measure pair, 0x0133 and 0x0134.
	 */
	public static final int workspace_widget_padding_bottom = 0x7f0a0136;
	public static final int workspace_widget_padding_bottom_4xn_10_inches = 0x7f0a019c;
	public static final int workspace_widget_padding_bottom_4xn_6_inches = 0x7f0a017a;
	public static final int workspace_widget_padding_bottom_4xn_7_inches = 0x7f0a0189;
	public static final int workspace_widget_padding_bottom_5xn = 0x7f0a01e8;
	public static final int workspace_widget_padding_bottom_5xn_5_inches = 0x7f0a01fd;
	public static final int workspace_widget_padding_bottom_5xn_6_inches = 0x7f0a01d7;
	public static final int workspace_widget_padding_bottom_6xn = 0x7f0a021d;
	public static final int workspace_widget_padding_bottom_6xn_6_inches = 0x7f0a020c;
	public static final int workspace_widget_padding_top = 0x7f0a0135;
	public static final int workspace_widget_padding_top_4xn_10_inches = 0x7f0a019b;
	public static final int workspace_widget_padding_top_4xn_6_inches = 0x7f0a0179;
	public static final int workspace_widget_padding_top_4xn_7_inches = 0x7f0a0188;
	public static final int workspace_widget_padding_top_5xn = 0x7f0a01e7;
	public static final int workspace_widget_padding_top_5xn_5_inches = 0x7f0a01fc;
	public static final int workspace_widget_padding_top_5xn_6_inches = 0x7f0a01d6;
	public static final int workspace_widget_padding_top_6xn = 0x7f0a021c;
	public static final int workspace_widget_padding_top_6xn_6_inches = 0x7f0a020b;
	/**
	 * Two prefixes coexist, yellow_page_ and yellowpage_, and they name separate identifiers.
	 * yellow_page_detail_ entries run 0x028f to 0x0293 plus 0x0298, with the download_app_detail
	 * entries at 0x0294 to 0x0297. The navigation banner sizes sit at 0x03b2 to 0x03b7:
	 * single-item height, width and margin, then item height, width and margin.
	 */
	public static final int yellow_page_action_bar_tab_margin = 0x7f0a02a4;
	public static final int yellow_page_all_numbers_list_item_padding_left = 0x7f0a029d;
	public static final int yellow_page_detail_action_icon_right_margin = 0x7f0a0298;
	public static final int yellow_page_detail_list_item_padding_horizontal = 0x7f0a0291;
	public static final int yellow_page_detail_list_item_padding_left = 0x7f0a0290;
	public static final int yellow_page_detail_list_item_padding_vertical = 0x7f0a028f;
	public static final int yellow_page_detail_title_margin_top = 0x7f0a029c;
	public static final int yellow_page_detail_type_icon_left_margin = 0x7f0a0292;
	public static final int yellow_page_detail_type_icon_top_margin = 0x7f0a0293;
	public static final int yellow_page_download_app_detail_action_icon_right_margin = 0x7f0a0296;
	public static final int yellow_page_download_app_detail_list_item_padding_left = 0x7f0a0297;
	public static final int yellow_page_download_app_detail_type_icon_left_margin = 0x7f0a0294;
	public static final int yellow_page_download_app_detail_type_icon_top_margin = 0x7f0a0295;
	public static final int yellow_page_list_item_secondary_action_padding_right = 0x7f0a029a;
	public static final int yellow_page_module_action_icon_size = 0x7f0a029f;
	public static final int yellow_page_module_type_icon_size = 0x7f0a02a0;
	public static final int yellow_page_more_numbers_item_padding_right = 0x7f0a029e;
	public static final int yellow_page_movable_action_bar_height = 0x7f0a0289;
	public static final int yellow_page_navigation_banner_gridview_padding = 0x7f0a03a4;
	public static final int yellow_page_navigation_banner_item_height = 0x7f0a03b5;
	public static final int yellow_page_navigation_banner_item_margin = 0x7f0a03b7;
	public static final int yellow_page_navigation_banner_item_single_height = 0x7f0a03b2;
	public static final int yellow_page_navigation_banner_item_single_margin = 0x7f0a03b4;
	public static final int yellow_page_navigation_banner_item_single_width = 0x7f0a03b3;
	public static final int yellow_page_navigation_banner_item_width = 0x7f0a03b6;
	public static final int yellow_page_navigation_grid_item_text_size = 0x7f0a03a3;
	public static final int yellow_page_navigation_grid_view_padding_horizontal = 0x7f0a03a2;
	public static final int yellow_page_navigation_item_margin_bottom = 0x7f0a03a1;
	public static final int yellow_page_navigation_item_margin_top = 0x7f0a03a0;
	public static final int yellow_page_navigation_search_offline_hint_margin_vertical = 0x7f0a03a8;
	public static final int yellow_page_navigation_search_offline_hint_text_margin_horizontal = 0x7f0a03a6;
	public static final int yellow_page_navigation_search_offline_hint_text_margin_vertical = 0x7f0a03a7;
	public static final int yellow_page_picker_custom_view_margin_left = 0x7f0a02ca;
	public static final int yellow_page_picker_custom_view_margin_top = 0x7f0a02cb;
	public static final int yellow_page_picker_section_header_text_padding_horizontal = 0x7f0a02cc;
	public static final int yellow_page_picker_section_header_text_padding_vertical = 0x7f0a02cd;
	public static final int yellow_page_tab_scroll_range = 0x7f0a028b;
	public static final int yellow_page_thumbnail_size = 0x7f0a029b;
	public static final int yellow_page_title_bar_thumbnail_margin = 0x7f0a0299;
	public static final int yellowpage_navigation_banner_round_corner_radius = 0x7f0a03a5;
	/**
	 * The yellowpage_ navigation fields take 0x039d to 0x039f (item horizontal spacing, grid item
	 * left and vertical padding) and 0x03a5. The search entries take 0x03a9 to 0x03ad, and group
	 * tile name padding is 0x03b0. Item icon size is apart at 0x02d1.
	 */
	public static final int yellowpage_navigation_grid_item_padding_left = 0x7f0a039e;
	public static final int yellowpage_navigation_grid_item_padding_vertical = 0x7f0a039f;
	public static final int yellowpage_navigation_group_tile_style_name_padding_horizontal = 0x7f0a03b0;
	public static final int yellowpage_navigation_item_horizontal_spacing = 0x7f0a039d;
	public static final int yellowpage_navigation_item_icon_size = 0x7f0a02d1;
	public static final int yellowpage_navigation_search_background_offset = 0x7f0a03ad;
	public static final int yellowpage_navigation_search_city_name_padding_right = 0x7f0a03aa;
	public static final int yellowpage_navigation_search_edit_text_padding_left = 0x7f0a03a9;
	public static final int yellowpage_navigation_search_popup_text_padding_left = 0x7f0a03ab;
	public static final int yellowpage_navigation_search_result_padding_vertical = 0x7f0a03ac;

	/**
	 * The only constructor is public, takes no arguments and has an empty body. new R$dimen()
	 * therefore yields an object with no instance state, and every field reads the same through
	 * the class name whether or not an instance exists.
	 */
	public R$dimen() {
	}
}
