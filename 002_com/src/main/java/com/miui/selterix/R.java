package com.miui.selterix;

public final class R {

    public static final class id {

        public static final int DOWNLOAD_EDIT_MENU = 2131691136;

        public static final int ProgressDialogTip = 2131690695;

        public static final int accountType = 2131689934;

        public static final int accountUserName = 2131689935;

        public static final int account_bar = 2131690919;

        public static final int account_container = 2131690131;

        public static final int account_dspt = 2131690562;

        public static final int account_filter_header = 2131689717;

        public static final int account_filter_header_container = 2131689716;

        public static final int account_filter_header_name = 2131689718;

        public static final int account_icon = 2131689589;

        public static final int account_id = 2131689590;

        public static final int account_info = 2131690921;

        public static final int account_loading = 2131691046;

        public static final int account_name = 2131690133;

        public static final int account_text = 2131690920;

        public static final int account_type = 2131690132;

        public static final int account_types = 2131690552;

        public static final int acitivity_and_denomination = 2131690249;

        public static final int act_find_city_empty = 2131691033;

        public static final int act_find_city_empty_grid = 2131691026;

        public static final int act_find_city_empty_list = 2131691029;

        public static final int act_find_city_grid = 2131691027;

        public static final int act_find_city_hot_title = 2131691031;

        public static final int act_find_city_key = 2131691022;

        public static final int act_find_city_layout_main = 2131691032;

        public static final int act_find_city_layout_main_grid = 2131691025;

        public static final int act_find_city_layout_main_list = 2131691028;

        public static final int act_find_city_line = 2131691024;

        public static final int act_find_city_list = 2131691030;

        public static final int act_find_city_ok = 2131691023;

        public static final int action = 2131690389;

        public static final int action_button = 2131690097;

        public static final int action_copy_message_text = 2131691164;

        public static final int action_copy_to_sdcard = 2131691169;

        public static final int action_delete_message = 2131691165;

        public static final int action_discard = 2131691160;

        public static final int action_edit_mode = 2131691159;

        public static final int action_firewall_setting = 2131691170;

        public static final int action_forward_message = 2131691163;

        public static final int action_icon = 2131689919;

        public static final int action_layout = 2131690096;

        public static final int action_lock_message = 2131691166;

        public static final int action_mode_bar = 2131690822;

        public static final int action_mode_bar_stub = 2131690821;

        public static final int action_refresh = 2131691171;

        public static final int action_select_all = 2131689506;

        public static final int action_send_as_common = 2131691162;

        public static final int action_settings = 2131691161;

        public static final int action_stick = 2131691158;

        public static final int action_unlock_message = 2131691167;

        public static final int action_view_message_details = 2131691168;

        public static final int actions_view_container = 2131689905;

        public static final int activate_description = 2131689714;

        public static final int activate_email_panel = 2131689721;

        public static final int activate_sms_panel = 2131689723;

        public static final int activate_status = 2131689713;

        public static final int actual_price = 2131690740;

        public static final int actual_price_prefix = 2131690739;

        public static final int add = 2131691190;

        public static final int addToBlackList = 2131691192;

        public static final int add_account_btn = 2131691054;

        public static final int add_account_button = 2131689962;

        public static final int add_account_dspt = 2131691055;

        public static final int add_account_img = 2131691056;

        public static final int add_accounts = 2131690251;

        public static final int add_connection_icon = 2131689900;

        public static final int add_connection_label = 2131689899;

        public static final int add_contact = 2131689989;

        public static final int add_recipient = 2131690606;

        public static final int add_recipient_panel = 2131690605;

        public static final int add_xiaomi_account = 2131689745;

        public static final int address = 2131690158;

        public static final int aggregation_suggestion_data = 2131689753;

        public static final int aggregation_suggestion_name = 2131689752;

        public static final int aggregation_suggestion_photo = 2131689754;

        public static final int aggregation_suggestions = 2131689751;

        public static final int airplane_mode = 2131689627;

        public static final int alertTitle = 2131690571;

        public static final int alipay = 2131690726;

        public static final int all_comments = 2131690345;

        public static final int all_ringtone = 2131690820;

        public static final int alpha_overlay = 2131689850;

        public static final int alwaysUse = 2131690048;

        public static final int amPm = 2131689546;

        public static final int am_pm = 2131689643;

        public static final int anchor = 2131691079;

        public static final int anchor_view = 2131690109;

        public static final int android_action_bar = 2131689699;

        public static final int android_action_bar_container = 2131689700;

        public static final int android_action_bar_overlay_layout = 2131690984;

        public static final int android_action_context_bar = 2131689701;

        public static final int android_alertTitle = 2131689702;

        public static final int android_buttonPanel = 2131690981;

        public static final int android_contentPanel = 2131690976;

        public static final int android_custom = 2131690980;

        public static final int android_customPanel = 2131690979;

        public static final int android_expanded_menu = 2131690971;

        public static final int android_icon = 2131690975;

        public static final int android_message = 2131690978;

        public static final int android_parentPanel = 2131690972;

        public static final int android_scrollView = 2131690977;

        public static final int android_split_action_bar = 2131689703;

        public static final int android_title_template = 2131690974;

        public static final int android_topPanel = 2131690973;

        public static final int android_top_action_bar = 2131689704;

        public static final int animate_view = 2131689992;

        public static final int anr = 2131690855;

        public static final int app_comments = 2131690341;

        public static final int app_icon = 2131689761;

        public static final int app_launch_picture = 2131690563;

        public static final int app_name = 2131689762;

        public static final int appendText = 2131690047;

        public static final int append_progress = 2131690754;

        public static final int applyBtn = 2131690810;

        public static final int applyButton = 2131689572;

        public static final int applyList = 2131690941;

        public static final int apply_btn_in_preview = 2131691004;

        public static final int apply_cancel = 2131690044;

        public static final int apply_to_both = 2131690043;

        public static final int apply_to_desk = 2131690041;

        public static final int apply_to_lock = 2131690042;

        public static final int arrow = 2131689981;

        public static final int arrow_down = 2131689523;

        public static final int arrow_left = 2131689577;

        public static final int arrow_mark = 2131690803;

        public static final int arrow_right = 2131689578;

        public static final int arrow_title_view = 2131690912;

        public static final int arrow_up = 2131689522;

        public static final int ask_again_button = 2131690956;

        public static final int attachment_frame = 2131690480;

        public static final int attachment_icon = 2131690878;

        public static final int attachment_image = 2131690459;

        public static final int attachment_indicator = 2131689975;

        public static final int attachment_name = 2131690877;

        public static final int attachment_padding = 2131689791;

        public static final int attachment_panel = 2131690438;

        public static final int attachment_panel_stub = 2131690590;

        public static final int attachment_play_icon = 2131690460;

        public static final int attachment_preview = 2131689792;

        public static final int attachment_progress = 2131690481;

        public static final int attachment_type_icon = 2131689768;

        public static final int attachment_type_name = 2131689769;

        public static final int attachment_type_screens = 2131690439;

        public static final int attachment_view = 2131690458;

        public static final int audio = 2131690119;

        public static final int audio_btn = 2131689773;

        public static final int audio_btn_stub = 2131690592;

        public static final int audio_icon = 2131690686;

        public static final int audio_item_stub = 2131690485;

        public static final int audio_name = 2131690120;

        public static final int audio_progressView = 2131689776;

        public static final int audio_readed_stub = 2131690479;

        public static final int audio_static_btn = 2131689774;

        public static final int audio_text = 2131689777;

        public static final int audio_text_view = 2131690449;

        public static final int author = 2131690783;

        public static final int auto_location_icon = 2131691017;

        public static final int auto_nickname = 2131690617;

        public static final int available = 2131690247;

        public static final int avatar = 2131689969;

        public static final int average_score = 2131690348;

        public static final int back_btn = 2131690297;

        public static final int background = 2131689857;

        public static final int background_container = 2131689856;

        public static final int backup_list_item = 2131689779;

        public static final int bad_comments = 2131690347;

        public static final int baidu_result_notice = 2131690377;

        public static final int baidu_search_button = 2131690430;

        public static final int balance = 2131690565;

        public static final int banner_content = 2131690905;

        public static final int banner_icon = 2131690906;

        public static final int banner_switcher = 2131690398;

        public static final int banner_title = 2131690907;

        public static final int bar_item = 2131689793;

        public static final int base_main_layout = 2131690220;

        public static final int base_view = 2131690359;

        public static final int batch_delete_calllog = 2131691104;

        public static final int black_viewstub = 2131690591;

        public static final int blacklist = 2131691125;

        public static final int blank = 2131689820;

        public static final int blocked_action_delete_message = 2131691093;

        public static final int blocked_action_restore_message = 2131691094;

        public static final int blocked_bottom_panel = 2131689783;

        public static final int blocked_bottom_panel_stub = 2131690863;

        public static final int blue_separator = 2131689808;

        public static final int body = 2131690169;

        public static final int body_text_view = 2131690817;

        public static final int boot_msg_animation = 2131689525;

        public static final int boot_msg_title = 2131689524;

        public static final int border = 2131690885;

        public static final int bottom_area = 2131690645;

        public static final int bottom_bar = 2131690238;

        public static final int bottom_bar_container = 2131690115;

        public static final int bottom_description = 2131690104;

        public static final int bottom_flag = 2131689551;

        public static final int bottom_image = 2131690689;

        public static final int bottom_info = 2131690370;

        public static final int bottom_line = 2131690033;

        public static final int bottom_panel = 2131689715;

        public static final int bottom_title = 2131690369;

        public static final int bottom_uneven_grid = 2131690424;

        public static final int browse_fragment = 2131690879;

        public static final int browser = 2131689781;

        public static final int btnCancel = 2131689854;

        public static final int btnOk = 2131689855;

        public static final int btn_Cancel = 2131690969;

        public static final int btn_cancel = 2131689889;

        public static final int btn_delete = 2131690116;

        public static final int btn_delete_account = 2131689726;

        public static final int btn_discard = 2131689932;

        public static final int btn_done = 2131689890;

        public static final int btn_download_msg = 2131690474;

        public static final int btn_enable = 2131690519;

        public static final int btn_finish = 2131690517;

        public static final int btn_ignore = 2131689736;

        public static final int btn_keep_data = 2131690760;

        public static final int btn_keep_local = 2131689746;

        public static final int btn_login = 2131690537;

        public static final int btn_more = 2131690522;

        public static final int btn_next = 2131690176;

        public static final int btn_no = 2131689894;

        public static final int btn_ok = 2131689737;

        public static final int btn_previous = 2131690559;

        public static final int btn_refill_now = 2131690615;

        public static final int btn_reg = 2131690561;

        public static final int btn_resend = 2131690494;

        public static final int btn_resend_email = 2131689725;

        public static final int btn_share = 2131690853;

        public static final int btn_submit = 2131690970;

        public static final int btn_wipe_data = 2131690761;

        public static final int btn_yes = 2131689893;

        public static final int bubble = 2131690507;

        public static final int button = 2131690144;

        public static final int button1 = 2131690578;

        public static final int button2 = 2131690576;

        public static final int button3 = 2131690577;

        public static final int buttonCopy = 2131689512;

        public static final int buttonCut = 2131689513;

        public static final int buttonPanel = 2131689892;

        public static final int buttonPaste = 2131689514;

        public static final int buttonPasteList = 2131689515;

        public static final int buttonSelect = 2131689516;

        public static final int buttonSelectAll = 2131689517;

        public static final int buttonWebSearch = 2131689596;

        public static final int button_add_field = 2131690717;

        public static final int button_area = 2131690648;

        public static final int button_bar = 2131690958;

        public static final int button_call = 2131690751;

        public static final int button_cancel = 2131690651;

        public static final int button_delete = 2131690609;

        public static final int button_dismiss = 2131690614;

        public static final int button_merge = 2131690437;

        public static final int button_panel = 2131689724;

        public static final int button_pay = 2131690650;

        public static final int button_progress = 2131690752;

        public static final int button_recharge = 2131690564;

        public static final int button_recharge_other = 2131690661;

        public static final int button_retry = 2131690649;

        public static final int button_split = 2131690718;

        public static final int button_text = 2131690328;

        public static final int buttons = 2131689853;

        public static final int buttons_linear_layout = 2131690676;

        public static final int call = 2131690862;

        public static final int callCardCloseBtn = 2131689801;

        public static final int callCardMainTitle = 2131689797;

        public static final int callCardMarkCount = 2131689800;

        public static final int callCardMarkSep = 2131689799;

        public static final int callCardMarkTitle = 2131689798;

        public static final int callCardPhoto = 2131689796;

        public static final int call_and_sms = 2131689814;

        public static final int call_and_sms_divider = 2131689818;

        public static final int call_and_sms_icon = 2131689819;

        public static final int call_and_sms_label = 2131689817;

        public static final int call_and_sms_main_action = 2131689815;

        public static final int call_and_sms_text = 2131689816;

        public static final int call_button = 2131690225;

        public static final int call_count_and_date = 2131689840;

        public static final int call_date = 2131689822;

        public static final int call_detail = 2131689802;

        public static final int call_log_divider = 2131689843;

        public static final int call_log_header = 2131689842;

        public static final int call_log_list_item = 2131689844;

        public static final int call_note = 2131689826;

        public static final int call_note_title = 2131689827;

        public static final int call_record = 2131689828;

        public static final int call_record_title = 2131689829;

        public static final int call_sim1 = 2131690946;

        public static final int call_sim2 = 2131690947;

        public static final int call_type = 2131689824;

        public static final int call_type_icon = 2131689832;

        public static final int call_type_icons = 2131689839;

        public static final int call_type_text = 2131689833;

        public static final int cancel = 2131689648;

        public static final int cancelBtn = 2131690799;

        public static final int cancel_button = 2131689864;

        public static final int captcha_area = 2131690546;

        public static final int captcha_code = 2131690547;

        public static final int captcha_image = 2131690548;

        public static final int card_details = 2131689938;

        public static final int card_icon = 2131689939;

        public static final int card_name = 2131689937;

        public static final int card_text = 2131689940;

        public static final int carrier = 2131689530;

        public static final int cate_name = 2131690360;

        public static final int category_confirm = 2131689852;

        public static final int category_list = 2131690390;

        public static final int category_title = 2131690164;

        public static final int categorylist = 2131689556;

        public static final int cell_layout = 2131689860;

        public static final int celllayout_thumbnail_for_workspace_editing_preview = 2131689475;

        public static final int celllayout_thumbnail_for_workspace_editing_preview_dirty = 2131689477;

        public static final int celllayout_thumbnail_for_workspace_preview = 2131689474;

        public static final int celllayout_thumbnail_for_workspace_preview_dirty = 2131689476;

        public static final int center_flag = 2131689550;

        public static final int charge_choices = 2131690733;

        public static final int charge_range = 2131690734;

        public static final int check = 2131689881;

        public static final int check_box = 2131689895;

        public static final int checkbox = 2131690098;

        public static final int checkbox_container = 2131690513;

        public static final int childroot = 2131689591;

        public static final int choose_other_unlock_way = 2131689869;

        public static final int city = 2131691016;

        public static final int city_container = 2131691015;

        public static final int city_name = 2131689875;

        public static final int city_search_container = 2131691043;

        public static final int clearButton = 2131690901;

        public static final int clearHomeBtn = 2131690330;

        public static final int clearHomeCheck = 2131690331;

        public static final int clear_button_place_holder = 2131690731;

        public static final int clear_digits = 2131690950;

        public static final int close = 2131690932;

        public static final int close_dialpad = 2131690945;

        public static final int cloud_antispam = 2131690029;

        public static final int collection_item = 2131690400;

        public static final int commentBtn = 2131690811;

        public static final int comment_edit = 2131690394;

        public static final int comment_total_count = 2131690350;

        public static final int comment_upload_hint = 2131690395;

        public static final int comments_body = 2131690343;

        public static final int comments_header = 2131690342;

        public static final int comments_switcher = 2131690344;

        public static final int company = 2131690699;

        public static final int componentBtn = 2131689879;

        public static final int componentContainer = 2131690100;

        public static final int componentDetail = 2131689876;

        public static final int componentFragment = 2131689882;

        public static final int componentGrid = 2131689878;

        public static final int componentNumber = 2131689877;

        public static final int confirm = 2131689920;

        public static final int confirm_recipient = 2131690607;

        public static final int confirm_text = 2131690106;

        public static final int contact = 2131690753;

        public static final int contact_background = 2131689807;

        public static final int contact_background_sizer = 2131689806;

        public static final int contact_detail_about_fragment = 2131689901;

        public static final int contact_detail_action = 2131690035;

        public static final int contact_detail_calllog_list_item = 2131689821;

        public static final int contact_detail_list_padding = 2131689909;

        public static final int contact_detail_updates_fragment = 2131689918;

        public static final int contact_editor_fragment = 2131689921;

        public static final int contact_group = 2131690436;

        public static final int contact_info_checked = 2131690497;

        public static final int contact_info_name = 2131690495;

        public static final int contact_info_number = 2131690496;

        public static final int contact_list = 2131690618;

        public static final int contact_list_filter_loader = 2131689503;

        public static final int contact_message_body = 2131690483;

        public static final int contact_name = 2131690730;

        public static final int contact_panel = 2131690583;

        public static final int contact_quick_fix = 2131689904;

        public static final int contact_tile_frequent_phone = 2131689948;

        public static final int contact_tile_horizontal_divider = 2131689947;

        public static final int contact_tile_image = 2131689954;

        public static final int contact_tile_list = 2131689951;

        public static final int contact_tile_list_empty = 2131689952;

        public static final int contact_tile_name = 2131689945;

        public static final int contact_tile_phone_number = 2131689949;

        public static final int contact_tile_phone_type = 2131689950;

        public static final int contact_tile_push_state = 2131689955;

        public static final int contact_tile_quick = 2131689944;

        public static final int contact_tile_secondary_button = 2131689956;

        public static final int contact_tile_status = 2131689946;

        public static final int contactinfo = 2131690967;

        public static final int contacts_count = 2131690965;

        public static final int contacts_unavailable_view = 2131689960;

        public static final int container = 2131689606;

        public static final int container_bottom_line = 2131691077;

        public static final int content = 2131689874;

        public static final int contentArea = 2131690778;

        public static final int contentImage = 2131690046;

        public static final int contentLayout = 2131690966;

        public static final int contentPanel = 2131690572;

        public static final int contentText = 2131690045;

        public static final int content_layout = 2131690265;

        public static final int content_view_container = 2131690916;

        public static final int context = 2131690152;

        public static final int context_view = 2131690151;

        public static final int controlBtns = 2131690808;

        public static final int controlButtons = 2131689607;

        public static final int controler = 2131690121;

        public static final int controls = 2131689804;

        public static final int conversation_edit_title_cancel_btn = 2131690112;

        public static final int conversation_edit_title_middle_tv = 2131690113;

        public static final int conversation_edit_title_select_all = 2131690114;

        public static final int copy_phone_number = 2131691095;

        public static final int copy_to_phone = 2131691154;

        public static final int count = 2131689720;

        public static final int cover = 2131690205;

        public static final int coverview = 2131689592;

        public static final int create_contact_button = 2131689968;

        public static final int create_new_contact = 2131691123;

        public static final int crop_image_btn = 2131691008;

        public static final int crop_to_desktop = 2131690242;

        public static final int crop_to_lockscreen = 2131690243;

        public static final int current_date = 2131689672;

        public static final int custom = 2131690575;

        public static final int customPanel = 2131690574;

        public static final int custom_dialog_content = 2131689505;

        public static final int dash_bottom = 2131690882;

        public static final int dash_right = 2131690881;

        public static final int data = 2131689480;

        public static final int data1 = 2131690227;

        public static final int date = 2131689536;

        public static final int datePicker = 2131690006;

        public static final int date_button = 2131690008;

        public static final int date_indicator_panel = 2131690471;

        public static final int date_info = 2131690094;

        public static final int date_picker = 2131690010;

        public static final int date_view = 2131690107;

        public static final int datetimeGroup = 2131690007;

        public static final int day = 2131690002;

        public static final int decrement = 2131690622;

        public static final int decriptionHeader = 2131690785;

        public static final int del = 2131690838;

        public static final int delete = 2131689507;

        public static final int deleteButton = 2131689573;

        public static final int delete_all = 2131691107;

        public static final int delete_btn = 2131689858;

        public static final int delete_button = 2131689665;

        public static final int delete_button_container = 2131690134;

        public static final int delete_contacts = 2131691188;

        public static final int delete_download = 2131691137;

        public static final int delete_image_btn = 2131691009;

        public static final int delete_locked = 2131690013;

        public static final int delete_locked_layout = 2131690012;

        public static final int delete_locked_tips = 2131690014;

        public static final int delete_zone = 2131690015;

        public static final int deliver_status_text = 2131690472;

        public static final int denomination = 2131690658;

        public static final int denomination_edit = 2131690659;

        public static final int denomination_hint = 2131690657;

        public static final int denomination_text = 2131690660;

        public static final int deprecated_1 = 2131689673;

        public static final int deprecated_10 = 2131689682;

        public static final int deprecated_11 = 2131689683;

        public static final int deprecated_2 = 2131689674;

        public static final int deprecated_3 = 2131689675;

        public static final int deprecated_4 = 2131689676;

        public static final int deprecated_5 = 2131689677;

        public static final int deprecated_6 = 2131689678;

        public static final int deprecated_7 = 2131689679;

        public static final int deprecated_8 = 2131689680;

        public static final int deprecated_9 = 2131689681;

        public static final int desc_textview = 2131689739;

        public static final int description = 2131690355;

        public static final int descriptionText = 2131690105;

        public static final int desktop_preview_btn = 2131690939;

        public static final int detail = 2131690625;

        public static final int detail_Container = 2131690711;

        public static final int detail_fragment = 2131690880;

        public static final int detail_view_bottom_button_layout = 2131690371;

        public static final int developer = 2131690363;

        public static final int developer_button = 2131690373;

        public static final int diagnostics_button = 2131690414;

        public static final int diagnostics_content_container = 2131690417;

        public static final int diagnostics_content_hint = 2131690413;

        public static final int diagnostics_data_cost_hint = 2131690415;

        public static final int diagnostics_desc = 2131690412;

        public static final int diagnostics_display = 2131690416;

        public static final int dialButton = 2131690064;

        public static final int dialButtonContainer = 2131690068;

        public static final int dialer_list_call_photo_hide = 2131690037;

        public static final int dialer_list_empty_text = 2131690040;

        public static final int dialer_list_item_item_left = 2131690036;

        public static final int dialog_button_cancel = 2131689999;

        public static final int dialog_button_ok = 2131689998;

        public static final int dialog_cache_vcard = 2131689489;

        public static final int dialog_cancel_confirmation = 2131689492;

        public static final int dialog_cancel_failed = 2131689493;

        public static final int dialog_delete_contact_confirmation = 2131689494;

        public static final int dialog_delete_contact_loader_id = 2131689495;

        public static final int dialog_error_with_message = 2131689491;

        public static final int dialog_event_date_picker = 2131689504;

        public static final int dialog_export_confirmation = 2131689496;

        public static final int dialog_exporting_vcard = 2131689497;

        public static final int dialog_fail_to_export_with_reason = 2131689498;

        public static final int dialog_io_exception = 2131689490;

        public static final int dialog_manager_id_1 = 2131689501;

        public static final int dialog_manager_id_2 = 2131689502;

        public static final int dialog_message = 2131689997;

        public static final int dialog_phone_number_call_disambiguation = 2131689499;

        public static final int dialog_phone_number_message_disambiguation = 2131689500;

        public static final int dialog_sdcard_not_found = 2131689484;

        public static final int dialog_searching_vcard = 2131689483;

        public static final int dialog_select_import_type = 2131689486;

        public static final int dialog_select_multiple_vcard = 2131689488;

        public static final int dialog_select_one_vcard = 2131689487;

        public static final int dialog_sync_add = 2131689482;

        public static final int dialog_title = 2131689996;

        public static final int dialog_title_image = 2131689995;

        public static final int dialog_vcard_not_found = 2131689485;

        public static final int dialpad = 2131690049;

        public static final int dialpadAdditionalButtons = 2131690062;

        public static final int dialpadChooser = 2131690069;

        public static final int dialpad_bottom = 2131690944;

        public static final int dialtacts_frame = 2131690070;

        public static final int diff_size = 2131689734;

        public static final int digits = 2131690066;

        public static final int digits_container = 2131690065;

        public static final int digits_location = 2131690949;

        public static final int dimiss_focus_layer = 2131690864;

        public static final int dimiss_setting_layer = 2131690865;

        public static final int directory_header = 2131690073;

        public static final int disable_micloud = 2131690897;

        public static final int discard = 2131690241;

        public static final int dismiss_text = 2131690022;

        public static final int displayName = 2131690858;

        public static final int display_name = 2131690074;

        public static final int display_sim_contacts = 2131689967;

        public static final int distance = 2131690845;

        public static final int divider = 2131689841;

        public static final int done = 2131690129;

        public static final int done_button = 2131690128;

        public static final int downloadBtn = 2131690809;

        public static final int downloadButton = 2131689571;

        public static final int downloadProgress = 2131689555;

        public static final int download_background = 2131690276;

        public static final int download_button = 2131691069;

        public static final int download_history = 2131690393;

        public static final int download_icon = 2131690089;

        public static final int download_menu_settings = 2131691138;

        public static final int download_pending = 2131690473;

        public static final int download_progress = 2131690092;

        public static final int download_settings = 2131690935;

        public static final int download_task_item_action = 2131690078;

        public static final int download_task_item_action_image = 2131690079;

        public static final int download_task_item_action_text = 2131690080;

        public static final int download_task_item_progress = 2131690077;

        public static final int download_task_item_status_info = 2131690076;

        public static final int download_task_item_title = 2131690075;

        public static final int download_tasks_listview = 2131690081;

        public static final int download_title = 2131690091;

        public static final int download_title_and_progress = 2131690090;

        public static final int downloading_view = 2131690166;

        public static final int downloadtasks_action = 2131690083;

        public static final int downloadtasks_back = 2131690082;

        public static final int draft_indicator = 2131689977;

        public static final int drag_layer = 2131690317;

        public static final int drag_layer_background = 2131690318;

        public static final int duration = 2131689537;

        public static final int duration_text = 2131690875;

        public static final int edit = 2131690234;

        public static final int editText = 2131690260;

        public static final int edit_before_call = 2131691101;

        public static final int edit_image = 2131690668;

        public static final int edit_mode_delete = 2131691127;

        public static final int edit_name = 2131690714;

        public static final int edit_phonetic_name = 2131690715;

        public static final int edit_photo = 2131690712;

        public static final int edit_slideshow_button = 2131690867;

        public static final int edit_text = 2131690222;

        public static final int editing_tips = 2131690023;

        public static final int editor_container = 2131689888;

        public static final int editor_scroller = 2131690454;

        public static final int editors = 2131689924;

        public static final int edittext_container = 2131690983;

        public static final int eight = 2131690057;

        public static final int email = 2131690518;

        public static final int emails = 2131690856;

        public static final int embedded_text_editor = 2131690217;

        public static final int emergencyCall = 2131689532;

        public static final int emergencyCallButton = 2131689658;

        public static final int empty = 2131689785;

        public static final int emptyImage = 2131690228;

        public static final int emptyText = 2131689903;

        public static final int empty_icon = 2131689759;

        public static final int empty_img = 2131689986;

        public static final int empty_message = 2131690857;

        public static final int empty_right_menu_item = 2131691135;

        public static final int empty_str = 2131689987;

        public static final int empty_text = 2131689760;

        public static final int empty_view = 2131690325;

        public static final int en_belonings = 2131689728;

        public static final int error = 2131690245;

        public static final int error_display = 2131690236;

        public static final int error_icon = 2131690244;

        public static final int error_indicator = 2131689978;

        public static final int error_info = 2131690639;

        public static final int error_summary = 2131690641;

        public static final int error_title = 2131690640;

        public static final int error_view_container = 2131690327;

        public static final int et_account_name = 2131690530;

        public static final int et_account_password = 2131690531;

        public static final int et_captcha_area = 2131690532;

        public static final int et_captcha_code = 2131690533;

        public static final int et_captcha_image = 2131690534;

        public static final int et_vcode = 2131690539;

        public static final int ev_password = 2131690523;

        public static final int ev_password_confirm = 2131690524;

        public static final int exchangeBtn = 2131690798;

        public static final int exit = 2131690837;

        public static final int expand_button = 2131690353;

        public static final int expand_collapse = 2131690138;

        public static final int expandable_list = 2131690674;

        public static final int expandable_text = 2131690137;

        public static final int expandable_textview = 2131690352;

        public static final int expander = 2131690841;

        public static final int expansion_view = 2131690108;

        public static final int expansion_view_container = 2131690664;

        public static final int experimental_validate = 2131689634;

        public static final int experimental_validate_fail = 2131689635;

        public static final int expired_time = 2131690250;

        public static final int extra_info = 2131689885;

        public static final int extra_view = 2131690365;

        public static final int faceLockAreaView = 2131689664;

        public static final int faqWebView = 2131689743;

        public static final int fast_indexer = 2131689930;

        public static final int favorites = 2131690397;

        public static final int favourite = 2131690478;

        public static final int featuresWebView = 2131689744;

        public static final int festival_sms_list = 2131690168;

        public static final int fetion_prefix = 2131689970;

        public static final int file_share_message_body = 2131690484;

        public static final int file_share_message_icon = 2131690171;

        public static final int file_share_message_padding = 2131690172;

        public static final int file_share_message_subject = 2131690173;

        public static final int filter_list = 2131690099;

        public static final int filter_name = 2131690802;

        public static final int filter_option = 2131691134;

        public static final int firewall = 2131691102;

        public static final int firewall_icon = 2131690030;

        public static final int first = 2131689707;

        public static final int first_button = 2131690356;

        public static final int first_digital = 2131689668;

        public static final int five = 2131690054;

        public static final int five_star_percentage = 2131690380;

        public static final int five_star_progress = 2131690379;

        public static final int flag = 2131690177;

        public static final int floating_layout = 2131689941;

        public static final int folder = 2131690189;

        public static final int folder_cling = 2131690191;

        public static final int folder_content = 2131690190;

        public static final int folder_header = 2131690192;

        public static final int footer = 2131690206;

        public static final int footerLeftButton = 2131689870;

        public static final int footerRightButton = 2131689871;

        public static final int footerText = 2131689868;

        public static final int footer_bottom_layout = 2131690425;

        public static final int footer_container = 2131689985;

        public static final int footer_stub = 2131689931;

        public static final int forgetPattern = 2131689891;

        public static final int forget_password = 2131690544;

        public static final int forgotPatternButton = 2131689659;

        public static final int forward = 2131691155;

        public static final int four = 2131690053;

        public static final int four_star_percentage = 2131690382;

        public static final int four_star_progress = 2131690381;

        public static final int fourgrid_hint = 2131690959;

        public static final int fourgrid_hint_button = 2131690962;

        public static final int fourgrid_hint_button_layout = 2131690961;

        public static final int fourgrid_hint_text = 2131690960;

        public static final int fouth_digital = 2131689671;

        public static final int fragment = 2131690209;

        public static final int fragment_container = 2131690221;

        public static final int frame = 2131690314;

        public static final int free_wifi_confirm = 2131690216;

        public static final int free_wifi_info = 2131690210;

        public static final int free_wifi_login_again = 2131690214;

        public static final int free_wifi_online_users_num = 2131690213;

        public static final int free_wifi_signal = 2131690211;

        public static final int free_wifi_speed_slow = 2131690215;

        public static final int free_wifi_status = 2131690212;

        public static final int from = 2131689971;

        public static final int frozen = 2131690567;

        public static final int full_btn = 2131690558;

        public static final int full_image_gallery = 2131690991;

        public static final int full_size = 2131689735;

        public static final int gadget_icon = 2131690237;

        public static final int get_back_pwd = 2131690759;

        public static final int giftcard_hint = 2131690246;

        public static final int giftcard_value = 2131690566;

        public static final int good_comments = 2131690346;

        public static final int grid = 2131689880;

        public static final int gridView = 2131690391;

        public static final int grid_item_find_city_layout = 2131691034;

        public static final int grid_item_find_city_name = 2131691035;

        public static final int grid_item_find_city_parent = 2131691036;

        public static final int group_btn_nosend = 2131690502;

        public static final int group_btn_resend = 2131690501;

        public static final int group_detail = 2131690258;

        public static final int group_indicator = 2131690136;

        public static final int group_label = 2131690261;

        public static final int group_list = 2131690311;

        public static final int group_list_header = 2131690135;

        public static final int group_list_layout = 2131689925;

        public static final int group_membership_view = 2131690310;

        public static final int group_message_failed_content = 2131690498;

        public static final int group_message_failed_items = 2131690500;

        public static final int group_message_failed_title = 2131690499;

        public static final int group_photos_container = 2131690252;

        public static final int group_send_count = 2131690493;

        public static final int group_send_icon = 2131690488;

        public static final int group_send_to = 2131690492;

        public static final int group_send_to_panel = 2131690490;

        public static final int group_send_to_title = 2131690491;

        public static final int group_source = 2131690262;

        public static final int group_source_view_container = 2131690259;

        public static final int guide_page = 2131690270;

        public static final int guide_page_confirm = 2131690271;

        public static final int head1 = 2131690229;

        public static final int head2 = 2131690230;

        public static final int header = 2131690163;

        public static final int headerText = 2131689861;

        public static final int header_action = 2131690667;

        public static final int header_call_and_sms_container = 2131689831;

        public static final int header_container = 2131689953;

        public static final int header_description = 2131690422;

        public static final int header_image = 2131690421;

        public static final int header_panel = 2131690933;

        public static final int header_phones = 2131689481;

        public static final int header_text = 2131689811;

        public static final int header_title_container = 2131690934;

        public static final int header_voicemail_container = 2131689830;

        public static final int hide_app_password = 2131690264;

        public static final int highlighted_name_pinyin = 2131690039;

        public static final int hint_container = 2131691088;

        public static final int hint_list = 2131690428;

        public static final int history = 2131689803;

        public static final int history_button = 2131690735;

        public static final int home = 2131689706;

        public static final int home_mark = 2131691067;

        public static final int hot_rank_list = 2131690401;

        public static final int hot_seats = 2131690324;

        public static final int hour = 2131689544;

        public static final int icon = 2131689758;

        public static final int icon_container = 2131690194;

        public static final int icon_download = 2131690275;

        public static final int icon_download_complete = 2131690278;

        public static final int icon_folder_creation_bg = 2131690273;

        public static final int icon_icon = 2131689765;

        public static final int icon_img = 2131689731;

        public static final int icon_mask = 2131691084;

        public static final int icon_msg = 2131690280;

        public static final int icon_panel_background = 2131689692;

        public static final int icon_panel_home_layer = 2131689695;

        public static final int icon_panel_icon = 2131689693;

        public static final int icon_panel_root = 2131689691;

        public static final int icon_panel_wrapper = 2131689694;

        public static final int icon_preset = 2131690274;

        public static final int icon_sim_card1 = 2131690951;

        public static final int icon_sim_card2 = 2131690953;

        public static final int icon_title = 2131690281;

        public static final int icon_wave = 2131690277;

        public static final int image = 2131689579;

        public static final int image0 = 2131690162;

        public static final int image1 = 2131690159;

        public static final int image2 = 2131690161;

        public static final int image3 = 2131690160;

        public static final int imageView = 2131691092;

        public static final int imageView1 = 2131690792;

        public static final int image_arrow = 2131690586;

        public static final int image_attachment_view = 2131690284;

        public static final int image_content = 2131690285;

        public static final int image_create_time = 2131690996;

        public static final int image_desc = 2131690999;

        public static final int image_frame = 2131690688;

        public static final int image_info = 2131690286;

        public static final int image_info_area = 2131690294;

        public static final int image_info_iv = 2131690295;

        public static final int image_info_tv = 2131690296;

        public static final int image_preview = 2131690873;

        public static final int image_size = 2131690998;

        public static final int image_title = 2131690995;

        public static final int image_width_height = 2131690997;

        public static final int import_contacts_button = 2131689963;

        public static final int import_from_other_phone = 2131689966;

        public static final int import_guide_current_modelType = 2131690305;

        public static final int import_guide_progress_circle = 2131690300;

        public static final int import_guide_progress_container = 2131690299;

        public static final int import_guide_progress_data = 2131690301;

        public static final int import_guide_progress_hundreds = 2131690302;

        public static final int import_guide_progress_tens = 2131690303;

        public static final int import_guide_progress_units = 2131690304;

        public static final int import_guide_remain_modelType = 2131690306;

        public static final int import_guide_view = 2131690298;

        public static final int import_sim_contacts = 2131691189;

        public static final int import_sim_contacts_button = 2131689964;

        public static final int import_sim_contacts_button2 = 2131689965;

        public static final int impunity_declaration = 2131690955;

        public static final int increment = 2131690620;

        public static final int indicate_panel = 2131690019;

        public static final int indication = 2131691072;

        public static final int indication_icon = 2131691073;

        public static final int indicator = 2131689993;

        public static final int info = 2131690174;

        public static final int info_area = 2131690638;

        public static final int info_bar = 2131690922;

        public static final int info_icon = 2131690923;

        public static final int info_loading = 2131690924;

        public static final int info_oper_icon = 2131690926;

        public static final int info_text = 2131690925;

        public static final int inline_title = 2131689539;

        public static final int inner_content = 2131690543;

        public static final int inner_content_step2 = 2131690549;

        public static final int input = 2131691085;

        public static final int input_pad = 2131690825;

        public static final int input_pad_first_line = 2131690829;

        public static final int input_pad_first_line_pad = 2131690830;

        public static final int input_pad_fourth_line = 2131690835;

        public static final int input_pad_fourth_line_pad = 2131690836;

        public static final int input_pad_second_line = 2131690831;

        public static final int input_pad_second_line_pad = 2131690832;

        public static final int input_pad_third_line = 2131690833;

        public static final int input_pad_third_line_pad = 2131690834;

        public static final int input_password_area = 2131689655;

        public static final int input_text = 2131690579;

        public static final int inside = 2131689712;

        public static final int instructions_account = 2131689585;

        public static final int ip_call = 2131691100;

        public static final int is_read_image_view = 2131689778;

        public static final int item1 = 2131690196;

        public static final int item2 = 2131690197;

        public static final int item3 = 2131690198;

        public static final int item4 = 2131690199;

        public static final int item5 = 2131690200;

        public static final int item6 = 2131690201;

        public static final int item7 = 2131690202;

        public static final int item8 = 2131690203;

        public static final int item9 = 2131690204;

        public static final int item_icon = 2131689794;

        public static final int item_list_pager = 2131690708;

        public static final int item_title = 2131689795;

        public static final int join_contact_blurb = 2131690315;

        public static final int keyboard = 2131689866;

        public static final int keyword_edit_mode_delete = 2131691153;

        public static final int keyword_edit_mode_edit = 2131691152;

        public static final int keyword_text = 2131690340;

        public static final int kind_editors = 2131690313;

        public static final int kind_title = 2131690110;

        public static final int kind_title_layout = 2131690312;

        public static final int kitkat_recommend_bar_stub = 2131689982;

        public static final int label = 2131689838;

        public static final int label_background = 2131689849;

        public static final int label_downloading = 2131690503;

        public static final int label_order_name = 2131690634;

        public static final int label_order_price = 2131690636;

        public static final int last = 2131689709;

        public static final int last_button = 2131690358;

        public static final int lay_desc = 2131689738;

        public static final int lay_slogan = 2131689730;

        public static final int lay_update_state = 2131689740;

        public static final int layout_container = 2131690263;

        public static final int left = 2131689478;

        public static final int line1 = 2131689534;

        public static final int list = 2131689763;

        public static final int list_container = 2131689943;

        public static final int list_footer_padding = 2131690505;

        public static final int list_fragment = 2131690257;

        public static final int list_header = 2131690665;

        public static final int list_header_padding = 2131690506;

        public static final int list_item_item_left = 2131690025;

        public static final int list_item_middle = 2131690026;

        public static final int list_item_right = 2131690027;

        public static final int list_multi_recipient = 2131690582;

        public static final int list_separator = 2131690326;

        public static final int list_view = 2131690762;

        public static final int ll_layout = 2131689958;

        public static final int loading = 2131690378;

        public static final int loadingMsg = 2131689608;

        public static final int loadingProgressBar = 2131689609;

        public static final int loading_conversations = 2131689984;

        public static final int loading_detail = 2131690779;

        public static final int loading_progress = 2131690167;

        public static final int loading_text = 2131690780;

        public static final int loading_view = 2131690149;

        public static final int loadingprogressbar = 2131689557;

        public static final int local_apps_list = 2131690403;

        public static final int location = 2131689823;

        public static final int lockPattern = 2131689666;

        public static final int lock_screen_contact_carrier = 2131689657;

        public static final int lock_screen_emergency_call = 2131689697;

        public static final int lock_screen_error_message = 2131689661;

        public static final int lock_screen_info = 2131689660;

        public static final int lock_screen_message_block = 2131689696;

        public static final int lock_screen_warn_message = 2131689653;

        public static final int lockscreen_preview_btn = 2131690940;

        public static final int log_tab_indicator = 2131690223;

        public static final int login_account = 2131689586;

        public static final int login_btn = 2131690336;

        public static final int login_hint = 2131690335;

        public static final int login_instead_reg = 2131690758;

        public static final int login_page = 2131690334;

        public static final int login_site = 2131691066;

        public static final int logistics = 2131690307;

        public static final int long_ringtone = 2131690818;

        public static final int magicButton = 2131689574;

        public static final int magnifier = 2131691086;

        public static final int main_action = 2131689810;

        public static final int main_action_push_layer = 2131689812;

        public static final int main_header = 2131690666;

        public static final int main_wrap = 2131690239;

        public static final int mark = 2131689581;

        public static final int markAsRead = 2131690337;

        public static final int mark_antispam = 2131691103;

        public static final int mark_number_dialog_custom_title = 2131690338;

        public static final int mark_number_dialog_maintitle = 2131690339;

        public static final int menu_2s_pause = 2131691129;

        public static final int menu_about_yellow_page = 2131691197;

        public static final int menu_accounts = 2131691181;

        public static final int menu_add_contact = 2131691175;

        public static final int menu_add_contacts = 2131691128;

        public static final int menu_add_favorite = 2131691176;

        public static final int menu_add_group = 2131691177;

        public static final int menu_add_wait = 2131691130;

        public static final int menu_back = 2131691156;

        public static final int menu_call_settings = 2131691133;

        public static final int menu_call_settings_dialpad = 2131691131;

        public static final int menu_clear_frequents = 2131691179;

        public static final int menu_compose_new = 2131691124;

        public static final int menu_contacts_filter = 2131691178;

        public static final int menu_correct_yellow_page = 2131691196;

        public static final int menu_create_contact_shortcut = 2131691112;

        public static final int menu_delete = 2131691109;

        public static final int menu_delete_call_log = 2131691194;

        public static final int menu_delete_calllog = 2131691110;

        public static final int menu_deselect_all = 2131691173;

        public static final int menu_dialpad = 2131691108;

        public static final int menu_done = 2131691139;

        public static final int menu_edit = 2131691115;

        public static final int menu_edit_number_before_call = 2131691098;

        public static final int menu_favorite = 2131691195;

        public static final int menu_filter = 2131691183;

        public static final int menu_firewall = 2131691184;

        public static final int menu_group_add = 2131691144;

        public static final int menu_group_delete = 2131691147;

        public static final int menu_group_rename = 2131691146;

        public static final int menu_group_sms = 2131691145;

        public static final int menu_group_source = 2131691151;

        public static final int menu_help = 2131691142;

        public static final int menu_import_export = 2131691180;

        public static final int menu_join = 2131691141;

        public static final int menu_merge = 2131691157;

        public static final int menu_paste = 2131691182;

        public static final int menu_phrase_new = 2131691187;

        public static final int menu_refresh = 2131691174;

        public static final int menu_remove_from_call_log = 2131691097;

        public static final int menu_select_all = 2131691172;

        public static final int menu_send = 2131691113;

        public static final int menu_send_to_voicemail = 2131691111;

        public static final int menu_settings = 2131691186;

        public static final int menu_split = 2131691140;

        public static final int menu_star = 2131691114;

        public static final int menu_trash = 2131691096;

        public static final int menu_unfavorite = 2131691143;

        public static final int menu_yellowpage_order = 2131691185;

        public static final int merchant_id = 2131690623;

        public static final int message = 2131689961;

        public static final int message_body = 2131689936;

        public static final int message_body_list_stub = 2131689787;

        public static final int message_content_panel = 2131690455;

        public static final int message_count = 2131690860;

        public static final int message_date = 2131689789;

        public static final int message_edit_bottom_audio_stub = 2131690452;

        public static final int message_edit_bottom_panel_msim_stub = 2131690589;

        public static final int message_edit_bottom_panel_stub = 2131690588;

        public static final int message_item = 2131690475;

        public static final int message_item_bubble_in_date_indicator_stub = 2131690508;

        public static final int message_item_bubble_in_stub = 2131690510;

        public static final int message_item_bubble_out_alert_stub = 2131690512;

        public static final int message_item_bubble_out_date_indicator_stub = 2131690509;

        public static final int message_item_bubble_out_stub = 2131690511;

        public static final int message_item_list_stub = 2131690515;

        public static final int message_list = 2131690504;

        public static final int message_mx_type = 2131690487;

        public static final int message_recipient = 2131690140;

        public static final int message_sender = 2131689790;

        public static final int message_slot_id = 2131689788;

        public static final int message_subject = 2131690482;

        public static final int message_title_panel = 2131690514;

        public static final int message_wrapper = 2131690840;

        public static final int messages = 2131690017;

        public static final int meta_view = 2131690145;

        public static final int micloud_dspt = 2131690521;

        public static final int middle = 2131689708;

        public static final int middle_button = 2131690357;

        public static final int middle_line = 2131690031;

        public static final int minute = 2131689545;

        public static final int miro_bottom_bar_container = 2131689600;

        public static final int miro_container = 2131689598;

        public static final int miro_content_container = 2131689599;

        public static final int miro_top_bar_container = 2131689601;

        public static final int miui_password_unlock_screen_keyboard_and_input_part = 2131689656;

        public static final int miui_soft_keyboard_overlay_emergence_call = 2131689651;

        public static final int miui_soft_keyboard_overlay_forgot_passcode = 2131689652;

        public static final int miui_soft_keyboard_overlay_id = 2131689650;

        public static final int mms_download_controls = 2131690477;

        public static final int mms_download_padding_view = 2131690476;

        public static final int mms_size = 2131690465;

        public static final int month = 2131690001;

        public static final int more_app_button = 2131690426;

        public static final int more_subject_button = 2131690420;

        public static final int motion_container = 2131689602;

        public static final int msg = 2131690763;

        public static final int msg_content = 2131690587;

        public static final int msg_count = 2131689972;

        public static final int msg_list_item = 2131689786;

        public static final int msg_sender = 2131690611;

        public static final int msg_sender_details = 2131690612;

        public static final int msg_sender_tag = 2131690613;

        public static final int msim_button_container = 2131690466;

        public static final int multi_select_container = 2131690323;

        public static final int mx2_image_send_btn = 2131690463;

        public static final int mx_recommend_arrow = 2131690859;

        public static final int mx_recommend_bar_stub = 2131689927;

        public static final int mx_recommend_close = 2131690594;

        public static final int mx_type_indicator_panel = 2131690486;

        public static final int my_app = 2131690405;

        public static final int my_app_container = 2131690404;

        public static final int my_app_header = 2131690408;

        public static final int name = 2131689719;

        public static final int name_and_snippet = 2131690887;

        public static final int name_and_snippet_container = 2131690886;

        public static final int name_container = 2131690713;

        public static final int name_layout = 2131690698;

        public static final int name_textview = 2131689732;

        public static final int navigate_btn = 2131690937;

        public static final int navigation_bar = 2131689729;

        public static final int navigation_list = 2131690580;

        public static final int navigation_views_container = 2131691080;

        public static final int network_icon = 2131689911;

        public static final int network_title = 2131689910;

        public static final int new_app_list = 2131690418;

        public static final int new_btn = 2131689859;

        public static final int new_update_content = 2131690208;

        public static final int next = 2131689543;

        public static final int next_button = 2131689865;

        public static final int next_slide_button = 2131690123;

        public static final int nick_name = 2131690616;

        public static final int nine = 2131690058;

        public static final int noResult = 2131690806;

        public static final int no_block_button = 2131689784;

        public static final int no_network_description_welfare = 2131691062;

        public static final int no_network_image_welfare = 2131691061;

        public static final int no_network_welfare = 2131691060;

        public static final int number = 2131689535;

        public static final int number_edit = 2131690219;

        public static final int number_four = 2131690269;

        public static final int number_one = 2131690266;

        public static final int number_three = 2131690268;

        public static final int number_two = 2131690267;

        public static final int numberpicker_input = 2131690621;

        public static final int numeric_keyboard = 2131689663;

        public static final int numeric_keyboard_overlay = 2131689654;

        public static final int offline_hint = 2131691089;

        public static final int offline_hint_frame = 2131691083;

        public static final int ok = 2131689923;

        public static final int ok_account = 2131689588;

        public static final int one = 2131690050;

        public static final int one_star_percentage = 2131690388;

        public static final int one_star_progress = 2131690387;

        public static final int open_details_button = 2131689884;

        public static final int open_details_push_layer = 2131689886;

        public static final int open_web_fragment = 2131690624;

        public static final int open_wifi_settings = 2131689667;

        public static final int operationBar = 2131689569;

        public static final int operationView = 2131689570;

        public static final int operation_bar = 2131690994;

        public static final int operation_bar_stub = 2131690993;

        public static final int operation_content = 2131690287;

        public static final int operator = 2131689580;

        public static final int operatorArea = 2131691006;

        public static final int operatorAreaShade = 2131691005;

        public static final int operatorBtn = 2131690805;

        public static final int option1 = 2131689527;

        public static final int option2 = 2131689528;

        public static final int option3 = 2131689529;

        public static final int option_delete_contact = 2131691118;

        public static final int option_delete_group = 2131691150;

        public static final int option_edit_contact = 2131691117;

        public static final int option_not_in_group = 2131691120;

        public static final int option_not_star = 2131691121;

        public static final int option_rename_group = 2131691149;

        public static final int option_send_to_desktop = 2131691119;

        public static final int option_star = 2131691122;

        public static final int option_view_contact = 2131691116;

        public static final int option_view_group = 2131691148;

        public static final int order_date = 2131690627;

        public static final int order_id = 2131690630;

        public static final int order_id_prefix = 2131690743;

        public static final int order_info = 2131690633;

        public static final int order_price = 2131690631;

        public static final int order_short_info = 2131690628;

        public static final int order_status = 2131690629;

        public static final int order_title = 2131690626;

        public static final int original_price = 2131690737;

        public static final int outside = 2131689711;

        public static final int overflow_menu = 2131690067;

        public static final int packDiscountInfo = 2131690813;

        public static final int packPriceInfo = 2131690812;

        public static final int package_title = 2131690188;

        public static final int packages = 2131690187;

        public static final int packages_description = 2131690183;

        public static final int packages_info = 2131690182;

        public static final int packages_title = 2131690186;

        public static final int page_no = 2131690181;

        public static final int pager = 2131690071;

        public static final int pager_layout = 2131690707;

        public static final int pagerindicator = 2131690917;

        public static final int panel = 2131689518;

        public static final int parent = 2131690000;

        public static final int parentPanel = 2131690568;

        public static final int password = 2131690545;

        public static final int passwordEntry = 2131689662;

        public static final int password_account = 2131689587;

        public static final int password_area = 2131690643;

        public static final int password_edit = 2131690644;

        public static final int password_entry = 2131689863;

        public static final int pay = 2131690185;

        public static final int pay_button = 2131690745;

        public static final int pay_button_container = 2131690744;

        public static final int pay_hint = 2131690184;

        public static final int payment = 2131690632;

        public static final int payment_back = 2131690656;

        public static final int payment_failed_hint = 2131690655;

        public static final int payment_result_icon = 2131690652;

        public static final int payment_result_summary = 2131690654;

        public static final int payment_result_title = 2131690653;

        public static final int pcpay = 2131690728;

        public static final int percentage = 2131690772;

        public static final int permission_button = 2131690374;

        public static final int phone = 2131690729;

        public static final int phone_location = 2131690861;

        public static final int phone_number = 2131690738;

        public static final int phone_tag = 2131690038;

        public static final int photo = 2131689847;

        public static final int photo0 = 2131690253;

        public static final int photo1 = 2131690255;

        public static final int photo2 = 2131690254;

        public static final int photo3 = 2131690256;

        public static final int photo_container = 2131690697;

        public static final int photo_grid = 2131689942;

        public static final int photo_mask = 2131689902;

        public static final int photo_overlay = 2131689848;

        public static final int photo_text_bar = 2131689809;

        public static final int photo_touch_intercept_overlay = 2131690671;

        public static final int phrase_body = 2131690673;

        public static final int phrase_list_item = 2131690672;

        public static final int pic = 2131690527;

        public static final int pick_phone = 2131690732;

        public static final int picker_container = 2131690675;

        public static final int picker_custom_view = 2131691074;

        public static final int picker_new_contact = 2131689988;

        public static final int pinned_header_list_layout = 2131689926;

        public static final int place_holder = 2131691075;

        public static final int playProgress = 2131689575;

        public static final int play_audio_button = 2131689770;

        public static final int play_icon = 2131690118;

        public static final int play_pause = 2131689541;

        public static final int play_slideshow_button = 2131690866;

        public static final int playback_position_text = 2131690681;

        public static final int playback_seek = 2131690680;

        public static final int playback_speakerphone = 2131690678;

        public static final int playback_speed_text = 2131690682;

        public static final int playback_start_stop = 2131690677;

        public static final int playing_audio = 2131690685;

        public static final int playing_view = 2131689775;

        public static final int popup_container = 2131691091;

        public static final int pound = 2131690061;

        public static final int pre_slide_button = 2131690122;

        public static final int preference_title = 2131690593;

        public static final int prepaid_card = 2131690725;

        public static final int prepaid_hint = 2131690693;

        public static final int presence_icon = 2131689906;

        public static final int presentBtn = 2131690800;

        public static final int presentation = 2131691076;

        public static final int preview = 2131690399;

        public static final int previewButton = 2131691010;

        public static final int previewMask = 2131691002;

        public static final int preview_button = 2131690124;

        public static final int preview_icons_container = 2131690195;

        public static final int previews = 2131689560;

        public static final int previous = 2131689542;

        public static final int price = 2131689540;

        public static final int primary = 2131690755;

        public static final int primary_action_view = 2131689835;

        public static final int privacy_policy = 2131690538;

        public static final int privateEntry = 2131689983;

        public static final int private_container = 2131690694;

        public static final int privatemms_addcontacts = 2131690687;

        public static final int profile_title = 2131690964;

        public static final int progress = 2131689741;

        public static final int progressBar = 2131690233;

        public static final int progressBar_container = 2131690232;

        public static final int progress_bar = 2131690308;

        public static final int progress_dialog = 2131690696;

        public static final int progress_err_result = 2131690148;

        public static final int progress_error = 2131690749;

        public static final int progress_hint = 2131690750;

        public static final int progress_icon = 2131690150;

        public static final int progress_info = 2131690642;

        public static final int progress_list = 2131690147;

        public static final int progress_number = 2131689756;

        public static final int progress_percent = 2131689755;

        public static final int progress_spinner = 2131690663;

        public static final int progress_summary = 2131690747;

        public static final int progress_text = 2131690396;

        public static final int progress_title = 2131690746;

        public static final int progress_value = 2131690927;

        public static final int progress_warning = 2131690748;

        public static final int progressbar = 2131691051;

        public static final int progressbar_hint = 2131691052;

        public static final int progressbar_percent = 2131691053;

        public static final int publish_info = 2131690402;

        public static final int purchaseBtn = 2131690814;

        public static final int push_layer = 2131690893;

        public static final int quick_contact_photo = 2131689837;

        public static final int quick_switch_detail = 2131690709;

        public static final int radioButton = 2131689933;

        public static final int rank_list = 2131690419;

        public static final int rate_decrease_button = 2131690683;

        public static final int rate_increase_button = 2131690684;

        public static final int rating_button = 2131690372;

        public static final int rating_list = 2131690351;

        public static final int ratingbar = 2131690349;

        public static final int read_only_name = 2131690719;

        public static final int read_only_warning = 2131689887;

        public static final int recent_contact_divider_bottom = 2131690721;

        public static final int recent_contact_divider_right = 2131690722;

        public static final int recent_contact_grid = 2131690597;

        public static final int recent_contact_list = 2131690596;

        public static final int recent_contact_name = 2131690723;

        public static final int recharge_list = 2131690736;

        public static final int recipient_count = 2131690608;

        public static final int recipient_rows = 2131690600;

        public static final int recipient_rows_scroller = 2131690599;

        public static final int recipients_editor = 2131690601;

        public static final int recipients_viewer = 2131690603;

        public static final int recipients_viewer_count = 2131690604;

        public static final int recipients_viewer_head = 2131690598;

        public static final int recipients_viewer_linear = 2131690602;

        public static final int recommend_text = 2131690316;

        public static final int recommendation_list = 2131690423;

        public static final int recommendlist = 2131689593;

        public static final int record_time = 2131690757;

        public static final int recording_progress_view = 2131690450;

        public static final int refresh = 2131691090;

        public static final int reg_type_email = 2131690554;

        public static final int reg_type_phone = 2131690553;

        public static final int remind = 2131690710;

        public static final int remind_text_view = 2131690451;

        public static final int removeBlackList = 2131691193;

        public static final int remove_audio_button = 2131689772;

        public static final int remove_image_button = 2131690283;

        public static final int remove_slide_button = 2131690126;

        public static final int remove_slideshow_button = 2131690868;

        public static final int remove_video_button = 2131690988;

        public static final int rename_edit = 2131690193;

        public static final int replace_audio_button = 2131689771;

        public static final int replace_image_button = 2131690125;

        public static final int replace_video_button = 2131690987;

        public static final int resend = 2131690931;

        public static final int resoruce_comment_detail_info_entry = 2131689472;

        public static final int resourceSizeAuthor = 2131690789;

        public static final int resourceTitle = 2131690786;

        public static final int resource_comment_1_star = 2131690771;

        public static final int resource_comment_2_star = 2131690770;

        public static final int resource_comment_3_star = 2131690769;

        public static final int resource_comment_4_star = 2131690768;

        public static final int resource_comment_5_star = 2131690767;

        public static final int resource_comment_content = 2131690776;

        public static final int resource_comment_description = 2131690777;

        public static final int resource_comment_edit = 2131690765;

        public static final int resource_comment_list = 2131690774;

        public static final int resource_comment_loadingprogressbar = 2131690775;

        public static final int resource_comment_publish = 2131690766;

        public static final int resource_comment_ratingbar = 2131690764;

        public static final int resource_comment_total = 2131690773;

        public static final int resource_commtent_entry = 2131690791;

        public static final int resource_description = 2131690782;

        public static final int resource_filter = 2131690801;

        public static final int resource_ratingbar = 2131690788;

        public static final int resource_ratingbar_container = 2131690787;

        public static final int resource_secondary_tab = 2131690815;

        public static final int resource_switcher_btn = 2131690915;

        public static final int resource_update_log = 2131690790;

        public static final int resourceauthor = 2131689561;

        public static final int resourcedesigner = 2131689562;

        public static final int resourcedownload = 2131689566;

        public static final int resourcemodifiedtime = 2131689563;

        public static final int resourcesize = 2131689565;

        public static final int resourcesummary = 2131689610;

        public static final int resourceversion = 2131689564;

        public static final int result_name = 2131689727;

        public static final int revert = 2131690207;

        public static final int right = 2131689479;

        public static final int right_arrow = 2131689622;

        public static final int right_value = 2131689625;

        public static final int ringtonebutton = 2131689567;

        public static final int ringtonename = 2131689568;

        public static final int root = 2131689583;

        public static final int root_flag = 2131689576;

        public static final int root_view = 2131689834;

        public static final int save = 2131690240;

        public static final int save_area = 2131690288;

        public static final int save_btn = 2131690289;

        public static final int save_mode_tip_view = 2131690392;

        public static final int save_tv = 2131690290;

        public static final int scan = 2131690143;

        public static final int schemeGrid = 2131690103;

        public static final int schemeTitle = 2131690102;

        public static final int screen = 2131690319;

        public static final int screenLocked = 2131689531;

        public static final int screenMask = 2131691003;

        public static final int screen_shots = 2131690366;

        public static final int screen_view = 2131690529;

        public static final int screenview = 2131690781;

        public static final int scrollView = 2131690573;

        public static final int searchButton = 2131690063;

        public static final int search_app_view = 2131690823;

        public static final int search_baidu = 2131690429;

        public static final int search_btn = 2131690843;

        public static final int search_close_btn = 2131690411;

        public static final int search_container = 2131690844;

        public static final int search_content = 2131690827;

        public static final int search_empty = 2131690839;

        public static final int search_fragment = 2131690432;

        public static final int search_hint = 2131690826;

        public static final int search_list = 2131690427;

        public static final int search_mag_icon = 2131690409;

        public static final int search_not_found = 2131690431;

        public static final int search_on_action_bar = 2131691132;

        public static final int search_option = 2131690072;

        public static final int search_progress = 2131689929;

        public static final int search_result = 2131690828;

        public static final int search_result_list = 2131691082;

        public static final int search_result_parent = 2131690824;

        public static final int search_src_text = 2131690410;

        public static final int search_view = 2131689928;

        public static final int search_view_container = 2131691078;

        public static final int search_views_container = 2131691081;

        public static final int search_wrapper = 2131690985;

        public static final int second_digital = 2131689669;

        public static final int second_image_container = 2131690895;

        public static final int secondary = 2131690756;

        public static final int secondary_action_button = 2131689898;

        public static final int secondary_action_icon = 2131689836;

        public static final int secondary_action_view_container = 2131689897;

        public static final int sect_fields = 2131690716;

        public static final int sect_general = 2131690720;

        public static final int section_header = 2131689873;

        public static final int seeMore = 2131689558;

        public static final int seek_container = 2131690679;

        public static final int seekbar = 2131689509;

        public static final int select_dialog_listview = 2131690581;

        public static final int select_frame = 2131690670;

        public static final int select_image = 2131690669;

        public static final int select_logistics = 2131690141;

        public static final int selected = 2131690851;

        public static final int selected_tab_indicator = 2131690705;

        public static final int selection_menu = 2131689508;

        public static final int selector = 2131689767;

        public static final int send = 2131691191;

        public static final int send_button = 2131690462;

        public static final int send_button1 = 2131690467;

        public static final int send_button1_text = 2131690468;

        public static final int send_button2 = 2131690469;

        public static final int send_button2_text = 2131690470;

        public static final int send_slideshow_button = 2131690872;

        public static final int send_sms = 2131691099;

        public static final int sender_panel = 2131690610;

        public static final int separator1 = 2131689519;

        public static final int separator2 = 2131689520;

        public static final int separator3 = 2131689521;

        public static final int serial_number = 2131690142;

        public static final int setHomeBtn = 2131690332;

        public static final int setHomeCheck = 2131690333;

        public static final int setPrimary = 2131690849;

        public static final int seven = 2131690056;

        public static final int shadow = 2131689916;

        public static final int shareBtn = 2131690807;

        public static final int share_area = 2131690291;

        public static final int share_iv = 2131690292;

        public static final int share_launcher_view = 2131690852;

        public static final int share_picture = 2131690854;

        public static final int share_tv = 2131690293;

        public static final int short_ringtone = 2131690819;

        public static final int shortcut = 2131690982;

        public static final int shortcut_icon = 2131689764;

        public static final int show_all_calls = 2131691106;

        public static final int show_all_header = 2131690407;

        public static final int show_all_msg_btn = 2131690516;

        public static final int show_password = 2131690525;

        public static final int show_password_txt = 2131690526;

        public static final int show_voicemails_only = 2131691105;

        public static final int shuffle = 2131690170;

        public static final int simIcon = 2131689748;

        public static final int simName = 2131689749;

        public static final int simNumber = 2131689750;

        public static final int sim_icon = 2131689825;

        public static final int sim_indicator = 2131689974;

        public static final int sim_info_layout = 2131689747;

        public static final int single = 2131689710;

        public static final int single_button = 2131690957;

        public static final int single_item_edit_mode_bar = 2131690918;

        public static final int six = 2131690055;

        public static final int size = 2131690361;

        public static final int sizeLimit = 2131690848;

        public static final int size_divider = 2131690362;

        public static final int size_info = 2131690093;

        public static final int size_limit_summary = 2131690847;

        public static final int size_limit_title = 2131690846;

        public static final int skip_button = 2131689872;

        public static final int skip_login = 2131690542;

        public static final int slide_editor_view = 2131690117;

        public static final int slide_number_text = 2131690874;

        public static final int slide_subtitle = 2131690179;

        public static final int slide_title = 2131690178;

        public static final int slide_view = 2131690180;

        public static final int slider = 2131691007;

        public static final int slideshow_attachment_view = 2131690869;

        public static final int slideshow_image = 2131690870;

        public static final int slideshow_text = 2131690871;

        public static final int slogan_textview = 2131689733;

        public static final int smiley_back = 2131690448;

        public static final int smiley_panel = 2131690440;

        public static final int smiley_screens = 2131690441;

        public static final int smiley_screens_image_creature = 2131690443;

        public static final int smiley_screens_image_lifestyle = 2131690444;

        public static final int smiley_screens_image_smiley = 2131690442;

        public static final int smiley_screens_symbol = 2131690446;

        public static final int smiley_screens_text = 2131690445;

        public static final int smiley_tab_widget = 2131690447;

        public static final int smiley_text = 2131690883;

        public static final int sms_alert = 2131690520;

        public static final int sms_button = 2131690224;

        public static final int sms_button_show_attachment_panel = 2131690453;

        public static final int sms_count = 2131690165;

        public static final int sns_icon = 2131689907;

        public static final int source_icon = 2131690156;

        public static final int source_info_container = 2131690153;

        public static final int source_name = 2131690155;

        public static final int source_name_prefix = 2131690154;

        public static final int source_name_suffix = 2131690157;

        public static final int spacerBottom = 2131689862;

        public static final int speed_slow_summary = 2131690218;

        public static final int spinner = 2131690130;

        public static final int star = 2131690059;

        public static final int start_micloud = 2131690528;

        public static final int state = 2131690146;

        public static final int stateFlag = 2131690804;

        public static final int status = 2131689526;

        public static final int status_description = 2131690742;

        public static final int status_description_prefix = 2131690741;

        public static final int status_info = 2131690095;

        public static final int status_photo = 2131689851;

        public static final int statusbar_downloader_appicon = 2131690084;

        public static final int statusbar_downloader_description = 2131690087;

        public static final int statusbar_downloader_progress_bar = 2131690088;

        public static final int statusbar_downloader_progress_text = 2131690085;

        public static final int statusbar_downloader_title = 2131690086;

        public static final int stick = 2131691126;

        public static final int stick_indicator = 2131689979;

        public static final int stream_item_attribution = 2131690891;

        public static final int stream_item_comments = 2131690892;

        public static final int stream_item_content = 2131690888;

        public static final int stream_item_first_image = 2131690894;

        public static final int stream_item_html = 2131690890;

        public static final int stream_item_image_rows = 2131690889;

        public static final int stream_item_second_image = 2131690896;

        public static final int style = 2131690235;

        public static final int subTitle = 2131689548;

        public static final int sub_sync_indicator = 2131690692;

        public static final int sub_title = 2131690619;

        public static final int subject = 2131689980;

        public static final int subject_divider = 2131690457;

        public static final int subtitle = 2131689582;

        public static final int suggestion_list = 2131690595;

        public static final int summary = 2131689780;

        public static final int sv_show = 2131689957;

        public static final int switcher_container = 2131690850;

        public static final int sync_active = 2131689594;

        public static final int sync_alert = 2131690898;

        public static final int sync_dspt = 2131690899;

        public static final int sync_failed = 2131689595;

        public static final int sync_status = 2131690691;

        public static final int tab_about = 2131689913;

        public static final int tab_and_shadow_container = 2131689912;

        public static final int tab_container = 2131689603;

        public static final int tab_divider = 2131689914;

        public static final int tab_mask = 2131691068;

        public static final int tab_placeholder = 2131690701;

        public static final int tab_title = 2131690936;

        public static final int tab_update = 2131689915;

        public static final int tablayout = 2131689559;

        public static final int tableRow1 = 2131689623;

        public static final int tableRow2 = 2131690794;

        public static final int tableRow3 = 2131690795;

        public static final int tableRow4 = 2131690796;

        public static final int tableRow5 = 2131690797;

        public static final int tableRow6 = 2131689624;

        public static final int tag = 2131689757;

        public static final int tag_page_scroll_effect = 2131689597;

        public static final int taskManagerView = 2131690900;

        public static final int tasksView = 2131690902;

        public static final int telocation = 2131690032;

        public static final int temprature = 2131691018;

        public static final int tenpay = 2131690727;

        public static final int text = 2131689538;

        public static final int text1 = 2131690279;

        public static final int text3 = 2131689994;

        public static final int textArea = 2131689473;

        public static final int textView1 = 2131690793;

        public static final int text_balance = 2131690646;

        public static final int text_counter = 2131690464;

        public static final int text_focuser = 2131690461;

        public static final int text_message = 2131690127;

        public static final int text_mili_center = 2131690647;

        public static final int text_order_name = 2131690635;

        public static final int text_order_price = 2131690637;

        public static final int text_preview = 2131690876;

        public static final int text_sim_card1 = 2131690952;

        public static final int text_sim_card2 = 2131690954;

        public static final int theme_widget_img = 2131690928;

        public static final int third_digital = 2131689670;

        public static final int three = 2131690052;

        public static final int three_star_percentage = 2131690384;

        public static final int three_star_progress = 2131690383;

        public static final int thumbnail = 2131689547;

        public static final int thumbnail_1 = 2131689552;

        public static final int thumbnail_2 = 2131689553;

        public static final int thumbnail_3 = 2131689554;

        public static final int time = 2131690034;

        public static final int timeDisplay = 2131689644;

        public static final int timeDisplayBackground = 2131689510;

        public static final int timeDisplayForeground = 2131689511;

        public static final int time_button = 2131690009;

        public static final int time_picker = 2131690011;

        public static final int timed_checkbox = 2131690139;

        public static final int timed_indicator = 2131689976;

        public static final int timed_message_expired_title = 2131690929;

        public static final int timed_message_expired_title_2 = 2131690930;

        public static final int timed_message_indicator = 2131690456;

        public static final int timed_message_padding_view = 2131690489;

        public static final int tip = 2131691087;

        public static final int title = 2131689766;

        public static final int titleRoot = 2131689883;

        public static final int title_bar = 2131690556;

        public static final int title_bar_stub = 2131690992;

        public static final int title_container = 2131689605;

        public static final int title_panel = 2131690231;

        public static final int title_template = 2131690570;

        public static final int title_text_view = 2131690816;

        public static final int title_view = 2131689922;

        public static final int titlebar_mask = 2131689917;

        public static final int titlecontent = 2131690329;

        public static final int to_count = 2131690585;

        public static final int to_title = 2131690584;

        public static final int toolbox_title = 2131690942;

        public static final int tools_container = 2131690943;

        public static final int top = 2131689990;

        public static final int topHeader_account = 2131689584;

        public static final int topLayout = 2131689867;

        public static final int topPanel = 2131690569;

        public static final int top_bar_arrow = 2131690914;

        public static final int top_bar_arrow_text = 2131690913;

        public static final int top_bar_container = 2131690111;

        public static final int top_bar_icon = 2131690910;

        public static final int top_bar_title = 2131690911;

        public static final int top_bar_title_view = 2131690909;

        public static final int top_container_parent = 2131690908;

        public static final int top_divider = 2131690175;

        public static final int top_flag = 2131689549;

        public static final int top_image = 2131690690;

        public static final int top_info = 2131690368;

        public static final int top_line = 2131690028;

        public static final int top_tab_container = 2131690938;

        public static final int top_title = 2131690367;

        public static final int track = 2131690704;

        public static final int track_background = 2131690702;

        public static final int track_scroller = 2131690703;

        public static final int trash = 2131690021;

        public static final int trash_zone_layout = 2131690020;

        public static final int trust_device = 2131690540;

        public static final int trust_device_text = 2131690541;

        public static final int turn_btn = 2131689991;

        public static final int tv_email = 2131689722;

        public static final int tv_forget_pwd = 2131690535;

        public static final int tv_show = 2131689959;

        public static final int tv_skip_login = 2131690560;

        public static final int tv_status = 2131690536;

        public static final int twelve_key_digits = 2131690948;

        public static final int two = 2131690051;

        public static final int two_star_percentage = 2131690386;

        public static final int two_star_progress = 2131690385;

        public static final int txtMemoryInfo = 2131690904;

        public static final int txtNoRecentApps = 2131690903;

        public static final int txt_year_toggle = 2131690004;

        public static final int type = 2131689896;

        public static final int type_icon = 2131689908;

        public static final int uninstall_dialog = 2131690016;

        public static final int uninstall_message = 2131690018;

        public static final int unit = 2131690248;

        public static final int unknown_photo_container = 2131690706;

        public static final int unlock_sim_via_puk = 2131689533;

        public static final int unread_count = 2131690226;

        public static final int unread_msg_count = 2131689973;

        public static final int up = 2131689705;

        public static final int updateStateTxt = 2131689742;

        public static final int update_all = 2131690433;

        public static final int update_contacts_btn = 2131691049;

        public static final int update_contacts_description = 2131691050;

        public static final int update_count = 2131690434;

        public static final int update_date = 2131690375;

        public static final int update_list = 2131690406;

        public static final int update_log = 2131690435;

        public static final int upload_log = 2131690968;

        public static final int upload_scheme_btn = 2131690101;

        public static final int user_avatar = 2131691047;

        public static final int user_id = 2131690557;

        public static final int user_name = 2131691048;

        public static final int user_profile_header = 2131690963;

        public static final int v5_action_bar_movable_layout = 2131689646;

        public static final int v5_action_bar_shadow = 2131689636;

        public static final int v5_action_bar_sub_title_container = 2131689642;

        public static final int v5_action_bar_subtitle = 2131689639;

        public static final int v5_action_bar_tertiary_title = 2131689640;

        public static final int v5_action_bar_title = 2131689638;

        public static final int v5_action_bar_title_container = 2131689649;

        public static final int v5_always_option = 2131689647;

        public static final int v5_content = 2131689698;

        public static final int v5_icon_menu_bar_dim_container = 2131689613;

        public static final int v5_icon_menu_bar_primary_item = 2131689612;

        public static final int v5_icon_menu_bar_real_primary_container = 2131689614;

        public static final int v5_icon_menu_bar_secondary_container = 2131689615;

        public static final int v5_media_section = 2131689684;

        public static final int v5_notification_section = 2131689685;

        public static final int v5_number_progress = 2131689619;

        public static final int v5_number_progress_1 = 2131689616;

        public static final int v5_number_progress_2 = 2131689617;

        public static final int v5_number_progress_3 = 2131689618;

        public static final int v5_number_progress_percent = 2131689620;

        public static final int v5_ringer_section = 2131689686;

        public static final int v5_search_panel = 2131689621;

        public static final int v5_search_result_container = 2131689626;

        public static final int v5_tab_indicator_shadow = 2131689633;

        public static final int v5_title_bar_back_placeholder = 2131689637;

        public static final int v5_title_bar_container = 2131689611;

        public static final int v5_up = 2131689641;

        public static final int v5_volume_description_text = 2131689689;

        public static final int v5_volume_divider = 2131689631;

        public static final int v5_volume_headset = 2131689630;

        public static final int v5_volume_icon = 2131689628;

        public static final int v5_volume_mute_button = 2131689690;

        public static final int v5_volume_panel = 2131689645;

        public static final int v5_volume_progress = 2131689632;

        public static final int v5_volume_seekbar = 2131689688;

        public static final int v5_volume_settings = 2131689687;

        public static final int v5_volume_type = 2131689629;

        public static final int value = 2131690024;

        public static final int vcode = 2131690551;

        public static final int vcode_prompt = 2131690550;

        public static final int version = 2131690354;

        public static final int versionSize = 2131690784;

        public static final int version_label = 2131690376;

        public static final int version_name = 2131690364;

        public static final int vertical_divider = 2131690700;

        public static final int video_attachment_view = 2131690989;

        public static final int video_thumbnail = 2131690990;

        public static final int view = 2131690842;

        public static final int view_image_button = 2131690282;

        public static final int view_pager = 2131689604;

        public static final int view_video_button = 2131690986;

        public static final int voicemail_container = 2131689813;

        public static final int voicemail_status = 2131689805;

        public static final int voicemail_status_action = 2131689846;

        public static final int voicemail_status_message = 2131689845;

        public static final int voucher = 2131690724;

        public static final int voucher_edit = 2131691000;

        public static final int wallpaperView = 2131691001;

        public static final int wallpaper_adapter = 2131691045;

        public static final int warn_bar_stub = 2131690555;

        public static final int warn_btn = 2131691013;

        public static final int warn_close = 2131691012;

        public static final int warn_text = 2131691011;

        public static final int weather = 2131691019;

        public static final int weather_and_city_view = 2131691038;

        public static final int weather_background = 2131691020;

        public static final int weather_city_manager = 2131691042;

        public static final int weather_city_manager_linearlayout = 2131691021;

        public static final int weather_cycle_trend_view = 2131691041;

        public static final int weather_icon = 2131691014;

        public static final int weather_trend_and_hot_city_container = 2131691037;

        public static final int weather_trend_background = 2131691040;

        public static final int weather_trend_view = 2131691039;

        public static final int weather_wallpaper_view = 2131691044;

        public static final int web_fragment = 2131690309;

        public static final int webview = 2131690662;

        public static final int weibo_loading = 2131691057;

        public static final int weibo_webview = 2131691058;

        public static final int welfare_webview = 2131691059;

        public static final int white_list_content = 2131691063;

        public static final int whole_black_view = 2131689782;

        public static final int widget_container = 2131690884;

        public static final int widget_icon = 2131691064;

        public static final int widget_thumbnail_view = 2131690322;

        public static final int widget_title = 2131691065;

        public static final int workspace = 2131690320;

        public static final int workspace_preview = 2131690321;

        public static final int wrong_page = 2131690272;

        public static final int year = 2131690003;

        public static final int yearToggle = 2131690005;

        public static final int yellow_page_count = 2131691071;

        public static final int yellow_page_header = 2131691070;

        public static final int zero = 2131690060;
    }
}
