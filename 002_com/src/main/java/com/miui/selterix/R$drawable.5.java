/*
 * Maps drawable-style names (weather, wallpaper, v5 widget, workspace and yellow page images,
 * among others) to fixed int identifiers, and does nothing else: there are no methods and no state
 * that can change. Every field is public static final with a literal initializer, so each is a
 * compile-time constant that javac copies into any class reading it; a changed value reaches those
 * classes only after they are recompiled. Declaration order does not follow value order: the table
 * opens with entries from the middle of the range, then lists the v5 block, then the rest of the
 * wallpaper entries. Each literal is below Integer.MAX_VALUE (2147483647), so all fit an int
 * without a long suffix.
 */
package com.miui.selterix;

/**
 * Final and without an explicit constructor, so the compiler supplies a public no-argument one;
 * since every member is static, an instance holds nothing and none is needed to read a value. The
 * dollar sign is part of the top-level class name, so source in this package refers to it exactly
 * as R$drawable.
 */
public final class R$drawable {

    /**
     * Out of value order: 2130839773 falls between wallpaper_bottom_shade (2130839772) and
     * wallpaper_detail_lockscreen_mask (2130839774), both declared near the end of the class, so a
     * new wallpaper entry must be checked against the whole table, not only its neighbours.
     */
    public static final int wallpaper_detail_bg = 2130839773;

    /**
     * Fills the single gap between wallpaper_right_btn (2130839784) and wallpaper_slider_bg
     * (2130839786) further down; with the entry above, the wallpaper ids run unbroken from
     * 2130839772 to 2130839792.
     */
    public static final int wallpaper_slider = 2130839785;

    /**
     * The warn entries take 2130839793 through 2130839797, one apart, carrying straight on from
     * wallpaper_title_bar_bg at 2130839792; the next value, 2130839798, starts the weather_city
     * entries.
     */
    public static final int warn_bg = 2130839793;

    public static final int warn_btn = 2130839794;

    /**
     * A bare name followed by _n and _p variants on consecutive ids recurs below for
     * weather_city_btn_clear and both yellow_page_home_icon groups; each variant is its own
     * constant, so code that wants one must name it rather than add an offset to the bare id.
     */
    public static final int warn_btn_n = 2130839795;

    public static final int warn_btn_p = 2130839796;

    public static final int warn_close = 2130839797;

    /**
     * The weather_city entries hold 2130839798 to 2130839804, and the two weather_trend_view lines
     * that follow take 2130839805 and 2130839806.
     */
    public static final int weather_city_bg = 2130839798;

    public static final int weather_city_bg_pressed = 2130839799;

    public static final int weather_city_btn_clear = 2130839800;

    public static final int weather_city_btn_clear_n = 2130839801;

    public static final int weather_city_btn_clear_p = 2130839802;

    public static final int weather_city_edit = 2130839803;

    public static final int weather_city_info_bg = 2130839804;

    public static final int weather_trend_view_horizonal_line = 2130839805;

    public static final int weather_trend_view_vertical_line = 2130839806;

    /**
     * The weather_type entries run from 2130839807 (blizzard) to 2130839832 (t_storm) in the order
     * the names sort character by character: moderate_snow (2130839822) precedes modetate_rain
     * (2130839823) because r sorts before t, and rain_showers (2130839825) precedes rainstorm
     * (2130839826) because the underscore sorts before s.
     */
    public static final int weather_type_blizzard = 2130839807;

    public static final int weather_type_blowing_sand = 2130839808;

    public static final int weather_type_cloudy = 2130839809;

    public static final int weather_type_default = 2130839810;

    public static final int weather_type_dust = 2130839811;

    public static final int weather_type_duststorm = 2130839812;

    public static final int weather_type_floating_dust = 2130839813;

    public static final int weather_type_fog = 2130839814;

    public static final int weather_type_hailstone = 2130839815;

    public static final int weather_type_haze = 2130839816;

    public static final int weather_type_heavy_rain = 2130839817;

    public static final int weather_type_heavy_rainstorm = 2130839818;

    public static final int weather_type_heavy_snow = 2130839819;

    public static final int weather_type_light_rain = 2130839820;

    public static final int weather_type_light_snow = 2130839821;

    public static final int weather_type_moderate_snow = 2130839822;

    public static final int weather_type_modetate_rain = 2130839823;

    public static final int weather_type_overcast = 2130839824;

    public static final int weather_type_rain_showers = 2130839825;

    public static final int weather_type_rainstorm = 2130839826;

    public static final int weather_type_sleet = 2130839827;

    public static final int weather_type_snow_showers = 2130839828;

    public static final int weather_type_strong_duststorm = 2130839829;

    public static final int weather_type_strong_rainstorm = 2130839830;

    public static final int weather_type_sunny = 2130839831;

    public static final int weather_type_t_storm = 2130839832;

    /**
     * Closes the weather run at 2130839833; white_list_button_bg takes the very next value,
     * 2130839834.
     */
    public static final int weather_wallpaper = 2130839833;

    /**
     * Breaks the sequence around it: by name it falls between weather_wallpaper (2130839833) and
     * white_list_button_bg (2130839834), yet 2130839923 is the largest value in the class, 38
     * above the next largest, yellowpage_search_divider at 2130839885.
     */
    public static final int white_background = 2130839923;

    /**
     * The white_list entries occupy 2130839834 to 2130839841 with no gaps, so the value just after
     * weather_wallpaper belongs to this group and not to white_background.
     */
    public static final int white_list_button_bg = 2130839834;

    public static final int white_list_left_btn = 2130839835;

    public static final int white_list_left_btn_press_n = 2130839836;

    public static final int white_list_left_button_n = 2130839837;

    public static final int white_list_right_btn = 2130839838;

    public static final int white_list_right_btn_press_n = 2130839839;

    public static final int white_list_right_button_n = 2130839840;

    public static final int white_list_title_bg = 2130839841;

    /**
     * Widget entries take 2130839842 to 2130839847, the four widget_resize_handle names in sorted
     * order bottom, left, right, top on the last four of those values.
     */
    public static final int widget_folder = 2130839842;

    public static final int widget_resize_frame_holo = 2130839843;

    public static final int widget_resize_handle_bottom = 2130839844;

    public static final int widget_resize_handle_left = 2130839845;

    public static final int widget_resize_handle_right = 2130839846;

    public static final int widget_resize_handle_top = 2130839847;

    /**
     * From here to wallpaper_title_bar_bg near the end, each value is one more than the line above
     * it, starting at 2130839558, the smallest id in the class; the only breaks come where
     * 2130839773 and 2130839785 are skipped, as those two belong to the wallpaper entries declared
     * at the top.
     */
    public static final int v5_edit_mode_bottom_bar_more_icon_normal_bg_light = 2130839558;

    public static final int v5_edit_mode_bottom_bar_more_icon_pressed_bg_light = 2130839559;

    public static final int v5_edit_mode_bottom_bar_single_icon_normal_bg_light = 2130839560;

    public static final int v5_edit_mode_bottom_bar_single_icon_pressed_bg_light = 2130839561;

    public static final int v5_edit_mode_bottom_bar_single_icon_selected_bg_light = 2130839562;

    public static final int v5_edit_mode_top_bar_bg_light = 2130839563;

    public static final int v5_edit_mode_top_bar_button_default_normal_light = 2130839564;

    public static final int v5_edit_mode_top_bar_button_default_pressed_light = 2130839565;

    public static final int v5_edit_mode_top_bar_button_light = 2130839566;

    public static final int v5_edit_mode_top_bar_button_main_light = 2130839567;

    public static final int v5_edit_mode_top_bar_button_normal_light = 2130839568;

    public static final int v5_edit_mode_top_bar_button_pressed_light = 2130839569;

    public static final int v5_edit_mode_top_bar_no_shadow_bg_light = 2130839570;

    public static final int v5_edit_text_bg_light = 2130839571;

    public static final int v5_edit_text_search_bg_light = 2130839572;

    public static final int v5_edit_text_search_clear_btn_light = 2130839573;

    public static final int v5_edit_text_search_clear_btn_on_light = 2130839574;

    public static final int v5_expander_close_light = 2130839575;

    public static final int v5_expander_group_bg_light = 2130839576;

    public static final int v5_expander_group_bg_normal_light = 2130839577;

    public static final int v5_expander_group_bg_pressed_light = 2130839578;

    public static final int v5_expander_group_indicator_light = 2130839579;

    public static final int v5_expander_open_light = 2130839580;

    public static final int v5_fastscroll_thumb_light = 2130839581;

    public static final int v5_fastscroll_thumb_normal_light = 2130839582;

    public static final int v5_fastscroll_thumb_pressed_light = 2130839583;

    public static final int v5_fastscroll_track_light = 2130839584;

    public static final int v5_fastscroll_track_normal_light = 2130839585;

    public static final int v5_fastscroll_track_pressed_light = 2130839586;

    /**
     * Name order again decides the values: first (2130839587), plain item (2130839588), last,
     * middle and single (2130839591), so the unqualified item entry lands between first and last.
     */
    public static final int v5_group_first_item_bg_light = 2130839587;

    public static final int v5_group_item_bg_light = 2130839588;

    public static final int v5_group_last_item_bg_light = 2130839589;

    public static final int v5_group_middle_item_bg_light = 2130839590;

    public static final int v5_group_single_item_bg_light = 2130839591;

    public static final int v5_ic_emergency = 2130839592;

    public static final int v5_ic_lock_content_bg = 2130839593;

    /**
     * A short worked case of the same rule: bg_down (2130839594) sorts before bg_light
     * (2130839595), which sorts before bg_up (2130839596), because d, l and u follow the shared
     * prefix in that alphabetical order.
     */
    public static final int v5_list_popup_window_bg_down_light = 2130839594;

    public static final int v5_list_popup_window_bg_light = 2130839595;

    public static final int v5_list_popup_window_bg_up_light = 2130839596;

    public static final int v5_list_view_first_item_bg_normal_light = 2130839597;

    public static final int v5_list_view_first_item_bg_pressed_light = 2130839598;

    public static final int v5_list_view_first_item_bg_selected_light = 2130839599;

    public static final int v5_list_view_item_bg_light = 2130839600;

    public static final int v5_list_view_last_item_bg_normal_light = 2130839601;

    public static final int v5_list_view_last_item_bg_pressed_light = 2130839602;

    public static final int v5_list_view_last_item_bg_selected_light = 2130839603;

    public static final int v5_list_view_middle_item_bg_normal_light = 2130839604;

    public static final int v5_list_view_middle_item_bg_pressed_light = 2130839605;

    public static final int v5_list_view_middle_item_bg_selected_light = 2130839606;

    public static final int v5_list_view_section_item_bg_light = 2130839607;

    public static final int v5_list_view_single_item_bg_normal_light = 2130839608;

    public static final int v5_list_view_single_item_bg_pressed_light = 2130839609;

    public static final int v5_list_view_single_item_bg_selected_light = 2130839610;

    public static final int v5_menu_full_bg_light = 2130839611;

    public static final int v5_menu_list_view_bg_light = 2130839612;

    public static final int v5_menu_list_view_first_item_bg_normal_light = 2130839613;

    public static final int v5_menu_list_view_first_item_bg_pressed_light = 2130839614;

    public static final int v5_menu_list_view_item_bg_light = 2130839615;

    public static final int v5_menu_list_view_last_item_bg_normal_light = 2130839616;

    public static final int v5_menu_list_view_last_item_bg_pressed_light = 2130839617;

    public static final int v5_menu_list_view_middle_item_bg_normal_light = 2130839618;

    public static final int v5_menu_list_view_middle_item_bg_pressed_light = 2130839619;

    public static final int v5_menu_primary_mask_bg_light = 2130839620;

    public static final int v5_multipositionbar_bg = 2130839621;

    public static final int v5_multipositionbar_position_bg = 2130839622;

    public static final int v5_multipositionbar_position_img = 2130839623;

    public static final int v5_multipositionbar_thumb = 2130839624;

    public static final int v5_multipositionbar_thumb_normal = 2130839625;

    public static final int v5_multipositionbar_thumb_press = 2130839626;

    public static final int v5_number_picker_bg = 2130839627;

    public static final int v5_number_picker_divider = 2130839628;

    public static final int v5_number_picker_left = 2130839629;

    public static final int v5_number_picker_right = 2130839630;

    public static final int v5_number_picker_selector = 2130839631;

    public static final int v5_popup_btn_first_btn = 2130839632;

    public static final int v5_popup_btn_first_normal_light = 2130839633;

    public static final int v5_popup_btn_first_pressed_light = 2130839634;

    public static final int v5_popup_btn_last_btn = 2130839635;

    public static final int v5_popup_btn_last_normal_light = 2130839636;

    public static final int v5_popup_btn_last_pressed_light = 2130839637;

    public static final int v5_popup_btn_light = 2130839638;

    public static final int v5_popup_btn_middle_btn = 2130839639;

    public static final int v5_popup_btn_middle_normal_light = 2130839640;

    public static final int v5_popup_btn_middle_pressed_light = 2130839641;

    public static final int v5_popup_btn_single_btn = 2130839642;

    public static final int v5_popup_btn_single_normal_light = 2130839643;

    public static final int v5_popup_btn_single_pressed_light = 2130839644;

    /**
     * The preference group mixes per-position names (item_first_bg and the like) with paired
     * normal and pressed names; all of them from 2130839645 to 2130839659 are separate constants
     * with no shared base value.
     */
    public static final int v5_preference_category_background = 2130839645;

    public static final int v5_preference_category_background_no_title = 2130839646;

    public static final int v5_preference_first_item_bg_normal = 2130839647;

    public static final int v5_preference_first_item_bg_pressed = 2130839648;

    public static final int v5_preference_item_bg = 2130839649;

    public static final int v5_preference_item_first_bg = 2130839650;

    public static final int v5_preference_item_last_bg = 2130839651;

    public static final int v5_preference_item_middle_bg = 2130839652;

    public static final int v5_preference_item_single_bg = 2130839653;

    public static final int v5_preference_last_item_bg_normal = 2130839654;

    public static final int v5_preference_last_item_bg_pressed = 2130839655;

    public static final int v5_preference_middle_item_bg_normal = 2130839656;

    public static final int v5_preference_middle_item_bg_pressed = 2130839657;

    public static final int v5_preference_single_item_bg_normal = 2130839658;

    public static final int v5_preference_single_item_bg_pressed = 2130839659;

    /**
     * The progress entries span 2130839660 to 2130839688 without a gap, the longest unbroken v5
     * family in the class.
     */
    public static final int v5_progress_bar = 2130839660;

    public static final int v5_progress_bar_ani_large_light = 2130839661;

    public static final int v5_progress_bar_ani_light = 2130839662;

    public static final int v5_progress_bar_ani_small_light = 2130839663;

    public static final int v5_progress_bar_bg_large_light = 2130839664;

    public static final int v5_progress_bar_bg_light = 2130839665;

    public static final int v5_progress_bar_bg_small_light = 2130839666;

    public static final int v5_progress_bar_large_light = 2130839667;

    public static final int v5_progress_bar_light = 2130839668;

    public static final int v5_progress_bar_small = 2130839669;

    public static final int v5_progress_bar_small_light = 2130839670;

    public static final int v5_progress_horizontal = 2130839671;

    public static final int v5_progress_horizontal_bg = 2130839672;

    public static final int v5_progress_horizontal_bg_small = 2130839673;

    public static final int v5_progress_horizontal_indeterminate = 2130839674;

    public static final int v5_progress_horizontal_indeterminate_small = 2130839675;

    public static final int v5_progress_horizontal_small = 2130839676;

    /**
     * The five numbered indeterminate entries interleave with their _small forms: 1 is 2130839677,
     * 1_small 2130839678, 2 is 2130839679, up to 5_small at 2130839686, so the digit in a name is
     * not an offset from any one base id.
     */
    public static final int v5_progress_indeterminate1 = 2130839677;

    public static final int v5_progress_indeterminate1_small = 2130839678;

    public static final int v5_progress_indeterminate2 = 2130839679;

    public static final int v5_progress_indeterminate2_small = 2130839680;

    public static final int v5_progress_indeterminate3 = 2130839681;

    public static final int v5_progress_indeterminate3_small = 2130839682;

    public static final int v5_progress_indeterminate4 = 2130839683;

    public static final int v5_progress_indeterminate4_small = 2130839684;

    public static final int v5_progress_indeterminate5 = 2130839685;

    public static final int v5_progress_indeterminate5_small = 2130839686;

    public static final int v5_progress_mask = 2130839687;

    public static final int v5_progress_mask_small = 2130839688;

    /**
     * Rate star and ratingbar names fill 2130839689 to 2130839699; the ratingbar trio follows the
     * star images because r sorts after a.
     */
    public static final int v5_rate_star_big_off = 2130839689;

    public static final int v5_rate_star_big_on = 2130839690;

    public static final int v5_rate_star_small_off = 2130839691;

    public static final int v5_rate_star_small_off_normal = 2130839692;

    public static final int v5_rate_star_small_off_selected = 2130839693;

    public static final int v5_rate_star_small_on = 2130839694;

    public static final int v5_rate_star_small_on_normal = 2130839695;

    public static final int v5_rate_star_small_on_selected = 2130839696;

    public static final int v5_ratingbar = 2130839697;

    public static final int v5_ratingbar_full = 2130839698;

    public static final int v5_ratingbar_small = 2130839699;

    public static final int v5_reloading_bar_bg_disabled_light = 2130839700;

    public static final int v5_reloading_bar_bg_light = 2130839701;

    public static final int v5_reloading_bar_bg_normal_light = 2130839702;

    public static final int v5_reloading_bar_bg_pressed_light = 2130839703;

    public static final int v5_scrollbar_handle_horizontal_light = 2130839704;

    public static final int v5_scrollbar_handle_vertical_light = 2130839705;

    public static final int v5_search_mode_mask_bg = 2130839706;

    public static final int v5_search_view_go_icon_light = 2130839707;

    public static final int v5_search_view_voice_icon_light = 2130839708;

    public static final int v5_secondary_tab_bg_left_normal_light = 2130839709;

    public static final int v5_secondary_tab_bg_left_pressed_light = 2130839710;

    public static final int v5_secondary_tab_bg_light = 2130839711;

    public static final int v5_secondary_tab_bg_middle_normal_light = 2130839712;

    public static final int v5_secondary_tab_bg_middle_pressed_light = 2130839713;

    public static final int v5_secondary_tab_bg_right_normal_light = 2130839714;

    public static final int v5_secondary_tab_bg_right_pressed_light = 2130839715;

    public static final int v5_secondary_tab_indicator_bg_light = 2130839716;

    public static final int v5_seekbar_bg = 2130839717;

    public static final int v5_seekbar_control_disabled = 2130839718;

    public static final int v5_seekbar_control_focused = 2130839719;

    public static final int v5_seekbar_control_normal = 2130839720;

    public static final int v5_seekbar_control_pressed = 2130839721;

    public static final int v5_seekbar_control_selector = 2130839722;

    public static final int v5_seekbar_progress = 2130839723;

    public static final int v5_seekbar_progress_mask = 2130839724;

    public static final int v5_settings_window_bg_light = 2130839725;

    /**
     * The sliding button entries hold 2130839726 to 2130839733; off, off_disable, on and
     * on_disable sit side by side because each suffix extends the shorter name.
     */
    public static final int v5_sliding_btn_frame = 2130839726;

    public static final int v5_sliding_btn_mask = 2130839727;

    public static final int v5_sliding_btn_off = 2130839728;

    public static final int v5_sliding_btn_off_disable = 2130839729;

    public static final int v5_sliding_btn_on = 2130839730;

    public static final int v5_sliding_btn_on_disable = 2130839731;

    public static final int v5_sliding_btn_slider = 2130839732;

    public static final int v5_sliding_btn_slider_pressed = 2130839733;

    public static final int v5_spinner_bg_light = 2130839734;

    public static final int v5_spinner_bg_normal_light = 2130839735;

    public static final int v5_spinner_bg_pressed_light = 2130839736;

    /**
     * Each tab position (left, middle, right) has normal, pressed and selected names on
     * consecutive ids, with the bare v5_tab_bg_light at 2130839740 sorting between the left and
     * middle sets.
     */
    public static final int v5_tab_bg_left_normal_light = 2130839737;

    public static final int v5_tab_bg_left_pressed_light = 2130839738;

    public static final int v5_tab_bg_left_selected_light = 2130839739;

    public static final int v5_tab_bg_light = 2130839740;

    public static final int v5_tab_bg_middle_normal_light = 2130839741;

    public static final int v5_tab_bg_middle_pressed_light = 2130839742;

    public static final int v5_tab_bg_middle_selected_light = 2130839743;

    public static final int v5_tab_bg_right_normal_light = 2130839744;

    public static final int v5_tab_bg_right_pressed_light = 2130839745;

    public static final int v5_tab_bg_right_selected_light = 2130839746;

    public static final int v5_tab_indicator_arrow_light = 2130839747;

    public static final int v5_tab_indicator_bg_light = 2130839748;

    public static final int v5_tab_indicator_bg_no_title_light = 2130839749;

    public static final int v5_tab_indicator_placeholder = 2130839750;

    public static final int v5_tab_indicator_shadow_light = 2130839751;

    public static final int v5_text_cursor_holo = 2130839752;

    public static final int v5_text_separator = 2130839753;

    /**
     * The back button names come in large, medium, search_mode and default sizes, each with normal
     * and pressed forms, from 2130839754 to 2130839765, followed by the placeholder at 2130839766.
     */
    public static final int v5_title_bar_back_button_large_light = 2130839754;

    public static final int v5_title_bar_back_button_large_normal_light = 2130839755;

    public static final int v5_title_bar_back_button_large_pressed_light = 2130839756;

    public static final int v5_title_bar_back_button_light = 2130839757;

    public static final int v5_title_bar_back_button_medium_light = 2130839758;

    public static final int v5_title_bar_back_button_medium_normal_light = 2130839759;

    public static final int v5_title_bar_back_button_medium_pressed_light = 2130839760;

    public static final int v5_title_bar_back_button_normal_light = 2130839761;

    public static final int v5_title_bar_back_button_pressed_light = 2130839762;

    public static final int v5_title_bar_back_button_search_mode_light = 2130839763;

    public static final int v5_title_bar_back_button_search_mode_normal_light = 2130839764;

    public static final int v5_title_bar_back_button_search_mode_pressed_light = 2130839765;

    public static final int v5_title_bar_back_placeholder_normal = 2130839766;

    public static final int v5_title_bar_bg_light = 2130839767;

    public static final int v5_title_bar_bg_search_mode_light = 2130839768;

    public static final int v5_top_placeholder_mainpage = 2130839769;

    /**
     * The only v5 name ending in _dark; it takes 2130839770, one below its _light counterpart at
     * 2130839771, because d sorts before l.
     */
    public static final int v5_window_bg_dark = 2130839770;

    public static final int v5_window_bg_light = 2130839771;

    /**
     * The remaining wallpaper entries start at 2130839772 and climb by one per line to 2130839792,
     * skipping only the two values held by the wallpaper entries at the top of the class.
     */
    public static final int wallpaper_bottom_shade = 2130839772;

    public static final int wallpaper_detail_lockscreen_mask = 2130839774;

    public static final int wallpaper_detail_popup_list_divider = 2130839775;

    public static final int wallpaper_detial_bottombar = 2130839776;

    public static final int wallpaper_left_btn = 2130839777;

    public static final int wallpaper_loading = 2130839778;

    public static final int wallpaper_mask = 2130839779;

    public static final int wallpaper_op_btn_left_n = 2130839780;

    public static final int wallpaper_op_btn_left_p = 2130839781;

    public static final int wallpaper_op_btn_right_n = 2130839782;

    public static final int wallpaper_op_btn_right_p = 2130839783;

    public static final int wallpaper_right_btn = 2130839784;

    public static final int wallpaper_slider_bg = 2130839786;

    public static final int wallpaper_slider_n = 2130839787;

    public static final int wallpaper_slider_p = 2130839788;

    public static final int wallpaper_title_bar_back = 2130839789;

    public static final int wallpaper_title_bar_back_button_normal_light = 2130839790;

    public static final int wallpaper_title_bar_back_button_pressed_light = 2130839791;

    public static final int wallpaper_title_bar_bg = 2130839792;

    /**
     * Resumes at 2130839848, right after widget_resize_handle_top (2130839847), though the two are
     * declared far apart; from here to the end the values again climb by one per line.
     */
    public static final int word_photo_bg = 2130839848;

    /**
     * The workspace_seekpoint entries hold 2130839849 to 2130839853, each highlight and normal
     * name followed by a _dark form on the next id.
     */
    public static final int workspace_seekpoint = 2130839849;

    public static final int workspace_seekpoint_highlight = 2130839850;

    public static final int workspace_seekpoint_highlight_dark = 2130839851;

    public static final int workspace_seekpoint_normal = 2130839852;

    public static final int workspace_seekpoint_normal_dark = 2130839853;

    public static final int xiaomi_account_icon = 2130839854;

    /**
     * The yellow_page names take 2130839855 to 2130839878 and the yellowpage names after them
     * start at 2130839879, because the underscore sorts before p.
     */
    public static final int yellow_page_action_bar_tab_mask = 2130839855;

    public static final int yellow_page_bottom_bar_bg = 2130839856;

    public static final int yellow_page_default_photo = 2130839857;

    public static final int yellow_page_home_icon = 2130839858;

    public static final int yellow_page_home_icon_n = 2130839859;

    public static final int yellow_page_home_icon_p = 2130839860;

    public static final int yellow_page_home_icon_single = 2130839861;

    public static final int yellow_page_home_icon_single_n = 2130839862;

    public static final int yellow_page_home_icon_single_p = 2130839863;

    public static final int yellow_page_list_item_bg = 2130839864;

    public static final int yellow_page_list_item_n = 2130839865;

    public static final int yellow_page_list_item_p = 2130839866;

    public static final int yellow_page_list_thumbnail_bg = 2130839867;

    public static final int yellow_page_list_thumbnail_fg = 2130839868;

    public static final int yellow_page_list_thumbnail_mask = 2130839869;

    public static final int yellow_page_navigation_default_icon = 2130839870;

    public static final int yellow_page_navigatoin_item_mask = 2130839871;

    public static final int yellow_page_navigatoin_item_mask_p = 2130839872;

    public static final int yellow_page_pager_bg = 2130839873;

    public static final int yellow_page_thumbnail_bg = 2130839874;

    public static final int yellow_page_thumbnail_fg = 2130839875;

    public static final int yellow_page_thumbnail_mask = 2130839876;

    public static final int yellow_page_thumbnail_view_bg = 2130839877;

    public static final int yellow_page_with_photo_mask = 2130839878;

    /**
     * First entry of the yellowpage names written without an underscore; its value continues
     * directly from yellow_page_with_photo_mask at 2130839878.
     */
    public static final int yellowpage_default_icon = 2130839879;

    public static final int yellowpage_download_app_background = 2130839880;

    public static final int yellowpage_navigation_banner_default_icon = 2130839881;

    public static final int yellowpage_navigation_banner_default_icon_single = 2130839882;

    public static final int yellowpage_navigation_loading_view_bg = 2130839883;

    public static final int yellowpage_search_bg = 2130839884;

    /**
     * Last declaration and end of the run that began at word_photo_bg; its 2130839885 is the
     * largest value here apart from white_background.
     */
    public static final int yellowpage_search_divider = 2130839885;
}
