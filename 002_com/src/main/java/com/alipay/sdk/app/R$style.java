/*
 * Declares only compile-time int constants whose values all share the high 16 bits 0x7f0b, so each
 * field is a fixed Android resource identifier that other code reads by name. There are no
 * methods, no instance state and no call order to respect. Every field is static final and set
 * from a literal, so javac copies the number into each class that reads it; editing a value here
 * only reaches callers once they are recompiled too. The order of declaration does not follow the
 * numeric order of the values, so position in this list says nothing about a field's value.
 */
package com.alipay.sdk.app;

/**
 * Android resource IDs use the layout 0xPPTTEEEE: the top byte 0x7f marks the application's own
 * package, the next byte (0x0b in every field here) is the type, and the low 16 bits are the entry
 * index. As a worked number, 0x7f0b0000 = 127·2^24 + 11·2^16 = 2131427328, and each field equals
 * that base plus its entry index. The class is final and declares no constructor, so Java supplies
 * a public no-argument one; an instance would hold nothing, because every member is static.
 */
public final class R$style {
    /**
     * This name differs from the next field only by one underscore, yet the values differ: entry
     * 0x0050 = 80 here against 0x0046 = 70 there. Mixing up the two names still compiles but
     * selects a different resource. Here the full value is 2131427328 + 80 = 2131427408.
     */
    public static final int ActionBar_Show_Custom=0x7f0b0050;
    public static final int ActionBar_ShowCustom=0x7f0b0046;
    /**
     * ActionBarStyle is entry 0x0122 = 290, while ActionBarStyle_ShowCustom further down is 0x01d5
     * = 469, a gap of 179. A shared name prefix does not place fields near each other numerically.
     */
    public static final int ActionBarStyle=0x7f0b0122;
    public static final int ActionBarStyle_ShowCustom=0x7f0b01d5;
    public static final int AddXiaomiAccountBtnPositiveStyle=0x7f0b019e;
    public static final int AddXiaomiAccountBtnStyle=0x7f0b019f;
    public static final int AddXiaomiAccountTitleStyle=0x7f0b019d;
    /**
     * This field and the next are consecutive entries, 0x01e3 = 483 and 0x01e4 = 484.
     */
    public static final int AlphabetFastIndexerStyle=0x7f0b01e3;
    public static final int AlphabetFastIndexerStyleWithStarred=0x7f0b01e4;
    /**
     * Listed before AntiSpam_Theme_Tab but numerically one higher (0x0125 against 0x0124).
     * Declaration order inside a name group can run opposite to the values.
     */
    public static final int AntiSpam_Theme_LogActivity=0x7f0b0125;
    public static final int AntiSpam_Theme_Tab=0x7f0b0124;
    /**
     * Animation is entry 0x0059 = 89 and Animation_StatusBar follows at 0x005a = 90.
     * Animation_AlertDialog and Animation_ContextMenu sit at 0x006c and 0x006d, and
     * Animation_LockScreen at 0x00d4, so one name family can spread across distant entries.
     */
    public static final int Animation=0x7f0b0059;
    public static final int AnimationPreview=0x7f0b00c3;
    public static final int Animation_ContextMenu=0x7f0b006d;
    public static final int Animation_AlertDialog=0x7f0b006c;
    public static final int Animation_StatusBar=0x7f0b005a;
    public static final int Animation_LockScreen=0x7f0b00d4;
    /**
     * The Apply group is not contiguous: ApplyDialogTheme is 0x00b0 = 176, this field 0x00b5 =
     * 181, and Apply_Animation_Dialog 0x00b6 = 182.
     */
    public static final int ApplyDialogStyle=0x7f0b00b5;
    public static final int ApplyDialogTheme=0x7f0b00b0;
    public static final int Apply_Animation_Dialog=0x7f0b00b6;
    public static final int ArrowIndicator=0x7f0b01bb;
    /**
     * Entry 0x027a = 634 is among the highest values in the table. The following entries 0x027b to
     * 0x027f belong to the two V5_Widget_*NumberPicker fields and the three Security* fields.
     */
    public static final int AccountUnlockScreenInstructionTitleTextStyle=0x7f0b027a;
    public static final int BackgroundOnlyTheme=0x7f0b014a;
    public static final int BalanceInquiryDialogHintStyle=0x7f0b013e;
    public static final int BalanceInquiryDialogTitleStyle=0x7f0b013d;
    public static final int BlankWarnTitleText=0x7f0b01b6;
    /**
     * Button and Button_Download are adjacent entries (0x00d9, 0x00da). ButtonLogin through
     * ButtonNotice lie elsewhere, from 0x01bf to 0x01c4, with RadioButton taking 0x01c0 among
     * them.
     */
    public static final int Button=0x7f0b00d9;
    public static final int Button_Download=0x7f0b00da;
    public static final int ButtonLogin=0x7f0b01bf;
    public static final int ButtonNormal=0x7f0b01c2;
    public static final int ButtonNormal_Reverse=0x7f0b01c3;
    public static final int ButtonNotice=0x7f0b01c4;
    public static final int ButtonRemove=0x7f0b01c1;
    public static final int CallDetailActivityTheme=0x7f0b0144;
    /**
     * The CallLogListItem* appearances hold the even entries 0x0128, 0x012a and 0x012c. The odd
     * entries 0x0129 and 0x012b between them belong to the two YellowPageListItemTextAppearance*
     * fields.
     */
    public static final int CallLogListItemMissedCallTextAppearance=0x7f0b012c;
    public static final int CallLogListItemTextAppearancePrimary=0x7f0b0128;
    public static final int CallLogListItemTextAppearanceSecondary=0x7f0b012a;
    public static final int ConfirmAddDetailDialogTheme=0x7f0b0162;
    public static final int ConfirmAddDetailHeaderViewStyle=0x7f0b0167;
    public static final int ConfirmAddDetailViewStyle=0x7f0b0166;
    public static final int ContactCardDialogTheme=0x7f0b0161;
    /**
     * This group spans 0x0198 to 0x019a. The IconStyle field (0x019a) is declared before the
     * TextAppearance field (0x0199), the reverse of their numeric order.
     */
    public static final int ContactDetailCalllogSecondaryListItem=0x7f0b0198;
    public static final int ContactDetailCalllogSecondaryListItemIconStyle=0x7f0b019a;
    public static final int ContactDetailCalllogSecondaryListItemTextAppearance=0x7f0b0199;
    public static final int ContactDetailItemTextAppearancePrimary=0x7f0b018b;
    public static final int ContactDetailItemTextAppearanceSecondary=0x7f0b018c;
    public static final int ContactDetailSubTitle=0x7f0b018a;
    public static final int ContactDetailTitle=0x7f0b0189;
    /**
     * Although both names begin with ContactEditor, this theme is entry 0x0163 = 355 and
     * ContactEditorTheme is 0x0149 = 329.
     */
    public static final int ContactEditorAccountsChangedActivityTheme=0x7f0b0163;
    public static final int ContactEditorTheme=0x7f0b0149;
    public static final int ContactListSeparatorTextViewStyle=0x7f0b016c;
    public static final int ContactPickerLayout=0x7f0b015a;
    /**
     * The four ContactsActionBar* fields fill 0x014f to 0x0152 as Style, DropDownStyle, Theme,
     * TabView. The lines here list them in a different order.
     */
    public static final int ContactsActionBarDropDownStyle=0x7f0b0150;
    public static final int ContactsActionBarStyle=0x7f0b014f;
    public static final int ContactsActionBarTabView=0x7f0b0152;
    public static final int ContactsActionBarTheme=0x7f0b0151;
    public static final int ContentPadding=0x7f0b01cd;
    public static final int CustomContactListFilterView=0x7f0b015d;
    public static final int Custom_Dialog=0x7f0b00d7;
    public static final int DetailActivityTheme=0x7f0b0145;
    public static final int DetailActivityTheme_V6=0x7f0b0146;
    /**
     * DialerButtonRow (0x017b) is numerically first, followed by DialerButton (0x017c) and
     * DialerCallButton (0x017d), although it is declared second.
     */
    public static final int DialerButton=0x7f0b017c;
    public static final int DialerButtonRow=0x7f0b017b;
    public static final int DialerCallButton=0x7f0b017d;
    /**
     * The DialerListItem* fields run from TrebleLine 0x0193 through DoubleLine 0x0194 and
     * SingleLine 0x0195 to SingleLine_ChildContact 0x0196.
     */
    public static final int DialerListItemDoubleLine=0x7f0b0194;
    public static final int DialerListItemSingleLine=0x7f0b0195;
    public static final int DialerListItemSingleLine_ChildContact=0x7f0b0196;
    public static final int DialerListItemTrebleLine=0x7f0b0193;
    public static final int DialogTitleStyle=0x7f0b01b1;
    public static final int DialtactsActionBarStyle=0x7f0b0168;
    public static final int DialtactsDialpadButtonStyle=0x7f0b0165;
    /**
     * DialtactsDigitsTextAppearance is entry 0x00de = 222, far below the other Dialtacts* entries
     * at 0x0143, 0x0165 and 0x0168.
     */
    public static final int DialtactsDigitsTextAppearance=0x7f0b00de;
    public static final int DialtactsTheme=0x7f0b0143;
    public static final int DirectoryHeader=0x7f0b015e;
    public static final int Divider=0x7f0b01c5;
    public static final int EditText=0x7f0b0192;
    /**
     * Entries 0x004e to 0x0051 run Theme_FreeWifi_ActionBar, Theme_ActionBarOverlay,
     * ActionBar_Show_Custom, then this field at 0x0051 = 81 (value 2131427409).
     */
    public static final int EditorActivityTheme=0x7f0b0051;
    public static final int EditorActionBar=0x7f0b0147;
    public static final int EditorTitleStyle=0x7f0b014e;
    public static final int ExpressInquiryIndicationTextStyle=0x7f0b0139;
    public static final int ExpressInquirySerialNumberStyle=0x7f0b013c;
    public static final int FakeEditView=0x7f0b01c8;
    public static final int FolderIconItem=0x7f0b00c5;
    public static final int FolderSettingButton=0x7f0b00c4;
    public static final int GadgetPlayerLyricCurrentLineShadowStyle=0x7f0b00ce;
    public static final int GrayTextStyle=0x7f0b01b0;
    public static final int GroupDetailActionBar=0x7f0b0158;
    public static final int GroupDetailTheme=0x7f0b0159;
    public static final int GroupDetailTitleText=0x7f0b0157;
    public static final int GroupMembershipSizeTextAppearance=0x7f0b016b;
    public static final int GroupsTheme=0x7f0b014d;
    public static final int HighlightedSendButton=0x7f0b0120;
    public static final int HightlightedTextAppearance=0x7f0b012d;
    public static final int HyperLinkStyle=0x7f0b01af;
    public static final int HeaderTextLabel=0x7f0b018f;
    public static final int ImportActivityTheme=0x7f0b019b;
    /**
     * Info is entry 0x004c = 76. It sits between TextAppearance_Content (0x004b) and
     * TextAppearance_Small (0x004d), so the TextAppearance run starting at 0x004a is broken by
     * this unrelated name.
     */
    public static final int Info=0x7f0b004c;
    /**
     * The HighlightName* pair is 0x0175 and 0x0176, while the HighlightPinyin* pair declared after
     * it holds the lower entries 0x0173 and 0x0174.
     */
    public static final int HighlightNameTextAppearancePrimary=0x7f0b0175;
    public static final int HighlightNameTextAppearanceSecondary=0x7f0b0176;
    public static final int HighlightPinyinTextAppearancePrimary=0x7f0b0173;
    public static final int HighlightPinyinTextAppearanceSecondary=0x7f0b0174;
    public static final int InquiryHistoryListItemStyle=0x7f0b013f;
    public static final int JoinContactActivityTheme=0x7f0b015b;
    public static final int LauncherTheme=0x7f0b00be;
    /**
     * ListItem and ListItem_NewMessagePopup are adjacent (0x00f2, 0x00f3). The similarly named
     * ListItemPrimary and ListItemSecondary are 0x01c6 and 0x01c7.
     */
    public static final int ListItem=0x7f0b00f2;
    public static final int ListItemPrimary=0x7f0b01c6;
    public static final int ListItemSecondary=0x7f0b01c7;
    public static final int ListItem_NewMessagePopup=0x7f0b00f3;
    public static final int ListSeparator=0x7f0b018d;
    public static final int ListSeparatorText=0x7f0b018e;
    public static final int ListViewDropdownStyle=0x7f0b0153;
    public static final int ListViewItem=0x7f0b00d8;
    public static final int ListViewStyle=0x7f0b0154;
    /**
     * These three appearances are consecutive by value as Error 0x01b7, Normal 0x01b8, Info
     * 0x01b9. The lines list Error, Info, Normal.
     */
    public static final int LoginErrorNoticeAppearance=0x7f0b01b7;
    public static final int LoginInfoNoticeAppearance=0x7f0b01b9;
    public static final int LoginNormalNoticeAppearance=0x7f0b01b8;
    /**
     * Entries 0 through 7 are Market_Theme_Light (0x0000), its two variants (0x0001, 0x0002),
     * Market_Widget_ActionBar (0x0003), its MarketTab variant (0x0004), then Market (0x0005),
     * Market_ActivityAnimation (0x0006) and Market_Background (0x0007).
     */
    public static final int Market=0x7f0b0005;
    public static final int Market_ActivityAnimation=0x7f0b0006;
    public static final int Market_Background=0x7f0b0007;
    public static final int Market_BottomBar=0x7f0b001c;
    public static final int Market_BottomBarIcon=0x7f0b0020;
    public static final int Market_BottomBar_Button=0x7f0b001e;
    public static final int Market_BottomBar_Button_FavoriteLoginButton=0x7f0b001f;
    /**
     * Market_CheckBox is entry 0x000f = 15. It is declared among the BottomBar fields (0x001c to
     * 0x001f) but belongs numerically right after Market_Button_ExpandAll (0x000e).
     */
    public static final int Market_CheckBox=0x7f0b000f;
    public static final int Market_BottomBar_TopLine=0x7f0b001d;
    /**
     * Market_Button and its six variants fill the consecutive entries 0x0008 to 0x000e (8 to 14):
     * Tab, SecondaryTab, Action, Large, Retry, ExpandAll.
     */
    public static final int Market_Button=0x7f0b0008;
    public static final int Market_Button_Action=0x7f0b000b;
    public static final int Market_Button_ExpandAll=0x7f0b000e;
    public static final int Market_Button_Large=0x7f0b000c;
    public static final int Market_Button_Retry=0x7f0b000d;
    public static final int Market_Button_SecondaryTab=0x7f0b000a;
    public static final int Market_Button_Tab=0x7f0b0009;
    public static final int Market_GridView=0x7f0b0010;
    public static final int Market_Icon=0x7f0b0011;
    public static final int Market_Icon_Category=0x7f0b0012;
    public static final int Market_ListSpliter=0x7f0b0018;
    public static final int Market_ListSpliter_NoBackground=0x7f0b0019;
    public static final int Market_ListView=0x7f0b0013;
    public static final int Market_ListView_Item=0x7f0b0014;
    public static final int Market_ListView_Item_NoHeightLimit=0x7f0b0016;
    public static final int Market_ListView_Item_SingleLine=0x7f0b0015;
    public static final int Market_ListView_NoSelectorColor=0x7f0b0017;
    /**
     * The three progress-bar entries are consecutive: 0x0023, 0x0024, 0x0025.
     */
    public static final int Market_ProgressBar=0x7f0b0023;
    public static final int Market_ProgressBar_Horizontal=0x7f0b0024;
    public static final int Market_ProgressBar_Horizontal_ReadOnly=0x7f0b0025;
    public static final int Market_RatingBar_Edit=0x7f0b001a;
    public static final int Market_RatingBar_ReadOnly=0x7f0b001b;
    public static final int Market_SecondaryTab=0x7f0b0027;
    public static final int Market_SecondaryTabIndicator=0x7f0b0026;
    /**
     * The Market_TextAppearance* fields start at entry 0x0028 = 40 and run to 0x0045. Entry 0x0044
     * in that span is Market_Widget_ActionBar_TabText, not a TextAppearance field.
     */
    public static final int Market_TextAppearance=0x7f0b0028;
    public static final int Market_TextAppearance_Button=0x7f0b0030;
    public static final int Market_TextAppearance_Button_Action=0x7f0b0031;
    public static final int Market_TextAppearance_Button_BottomAction=0x7f0b0032;
    /**
     * This name extends Button_Action (0x0031), yet it is entry 0x0033. Button_BottomAction took
     * 0x0032 between them, so a longer name is not always the next value after its stem.
     */
    public static final int Market_TextAppearance_Button_Action_Price=0x7f0b0033;
    public static final int Market_TextAppearance_Button_Large=0x7f0b0034;
    public static final int Market_TextAppearance_Button_Large_Primary=0x7f0b0035;
    public static final int Market_TextAppearance_Button_Large_Primary_Price=0x7f0b0036;
    public static final int Market_TextAppearance_Button_Large_Secondary=0x7f0b0037;
    public static final int Market_TextAppearance_Button_Tab=0x7f0b0038;
    /**
     * The eight Comment appearances fill 0x003b to 0x0042 in declaration order.
     */
    public static final int Market_TextAppearance_Comment=0x7f0b003b;
    public static final int Market_TextAppearance_Comment_AverageScoreText=0x7f0b003c;
    public static final int Market_TextAppearance_Comment_AverageScore=0x7f0b003d;
    public static final int Market_TextAppearance_Comment_TotalScoreCount=0x7f0b003e;
    public static final int Market_TextAppearance_Comment_Percentage=0x7f0b003f;
    public static final int Market_TextAppearance_Comment_Footer=0x7f0b0040;
    public static final int Market_TextAppearance_Comment_Item=0x7f0b0041;
    public static final int Market_TextAppearance_Comment_Item_Secondary=0x7f0b0042;
    public static final int Market_TextAppearance_Content=0x7f0b002c;
    public static final int Market_TextAppearance_Disabled=0x7f0b002d;
    public static final int Market_TextAppearance_Editor=0x7f0b002f;
    public static final int Market_TextAppearance_PreferenceList=0x7f0b0043;
    public static final int Market_TextAppearance_Primary=0x7f0b0029;
    public static final int Market_TextAppearance_Primary_Diagnostics=0x7f0b0045;
    public static final int Market_TextAppearance_Primary_Inverse=0x7f0b002a;
    public static final int Market_TextAppearance_Secondary=0x7f0b002b;
    public static final int Market_TextAppearance_Subject=0x7f0b002e;
    public static final int Market_TextAppearance_Title=0x7f0b0039;
    public static final int Market_TextAppearance_Title_Dark=0x7f0b003a;
    /**
     * Entry index 0, so this value equals the base 0x7f0b0000 = 2131427328 exactly. No field in
     * the table can be lower, since the entry index cannot go below zero.
     */
    public static final int Market_Theme_Light=0x7f0b0000;
    public static final int Market_Theme_Light_MarketTab=0x7f0b0001;
    public static final int Market_Theme_Light_NoTitle=0x7f0b0002;
    public static final int Market_TopBarButton=0x7f0b0021;
    public static final int Market_TopBarButton_Dark=0x7f0b0022;
    public static final int Market_Widget_ActionBar=0x7f0b0003;
    public static final int Market_Widget_ActionBar_MarketTab=0x7f0b0004;
    public static final int Market_Widget_ActionBar_TabText=0x7f0b0044;
    /**
     * Entries 0x00cd to 0x00d0 are MarqueeTextView, GadgetPlayerLyricCurrentLineShadowStyle,
     * MultiSelectActionButton and gadget_weather_text_shadow. Fields with unrelated names and
     * declaration spots can hold adjacent values.
     */
    public static final int MarqueeTextView=0x7f0b00cd;
    /**
     * MessageButton (0x011c), its Alert and Common variants, UnreadMessageCount (0x011f) and
     * HighlightedSendButton (0x0120) form a run of five consecutive entries.
     */
    public static final int MessageButton=0x7f0b011c;
    public static final int MessageButton_Alert=0x7f0b011d;
    public static final int MessageButton_Common=0x7f0b011e;
    public static final int MiCloudDspt=0x7f0b01d7;
    public static final int MiCloudIntro01Part1=0x7f0b01da;
    public static final int MiCloudIntro01Part2=0x7f0b01db;
    public static final int MiCloudIntro02Part1=0x7f0b01dc;
    public static final int MiCloudIntro02Part2=0x7f0b01dd;
    public static final int MiCloudIntro03Part1=0x7f0b01de;
    public static final int MiCloudIntro03Part2=0x7f0b01df;
    public static final int Miui_Theme_Holo_Light_NoActionBar=0x7f0b009f;
    public static final int SelteRix_Theme_Holo_Light=0x7f0b009e;
    public static final int MmsActionBar=0x7f0b00e7;
    public static final int MmsTabTheme=0x7f0b00e8;
    public static final int MultiSelectActionButton=0x7f0b00cf;
    /**
     * MyAnimation is 0x00c1 = 193. testAnimation at 0x00c0 and Theme_LockscreenOpaque at 0x00c2
     * are its numeric neighbours.
     */
    public static final int MyAnimation=0x7f0b00c1;
    public static final int NicknameEditorEditText=0x7f0b0188;
    public static final int NicknameEditorTextView=0x7f0b0187;
    public static final int NicknameEditorTitle=0x7f0b0186;
    /**
     * This field writes Name with a capital N, while the three NicknameEditor* fields above use a
     * lower-case n. Java names are case-sensitive, so callers must match each spelling exactly. It
     * is also entry 0x0148, far from their 0x0186 to 0x0188.
     */
    public static final int NickNameEditorTheme=0x7f0b0148;
    public static final int NoActionBarStyle=0x7f0b016f;
    public static final int NonPhoneActivityTheme=0x7f0b015f;
    public static final int NonPhoneDialogTheme=0x7f0b0160;
    public static final int NotificationTitle=0x7f0b006b;
    /**
     * PaymentLabel is 0x0130. The two PaymentResult* appearances below are 0x012f and 0x012e, so
     * these three are consecutive in reverse declaration order.
     */
    public static final int PaymentLabel=0x7f0b0130;
    public static final int PaymentResultSummaryTextAppearance=0x7f0b012f;
    public static final int PaymentResultTitleTextAppearance=0x7f0b012e;
    public static final int PeopleActionBar=0x7f0b014b;
    public static final int PeopleNavigationDropDownHeaderTextAppearance=0x7f0b016e;
    public static final int PeopleNavigationDropDownTextAppearance=0x7f0b016d;
    public static final int PeopleTheme=0x7f0b014c;
    public static final int PickerActionBar=0x7f0b0155;
    public static final int PickerGroupCount=0x7f0b0191;
    public static final int PickerGroupTitle=0x7f0b0190;
    public static final int PickerTheme=0x7f0b0156;
    /**
     * Preference is entry 0x0061. The TextAppearance_Preference family is at 0x0067, 0x0068 and
     * 0x006e, so the PrimaryItem and SecondaryItem variants are not adjacent.
     */
    public static final int Preference=0x7f0b0061;
    /**
     * Entries 0x0079 to 0x007f are the seven Preview* fields, with PreviewInMultipleItem first at
     * 0x0079 and PreviewItemImage last at 0x007f. ResourceProperty continues the run at 0x0080.
     */
    public static final int PreviewInCombineItem=0x7f0b007e;
    public static final int PreviewInCombineTextItem=0x7f0b007a;
    public static final int PreviewInCombineTextItemImage=0x7f0b007b;
    public static final int PreviewInCombineTextItemText=0x7f0b007c;
    public static final int PreviewInCombineThinItem=0x7f0b007d;
    public static final int PreviewInMultipleItem=0x7f0b0079;
    public static final int PreviewItemImage=0x7f0b007f;
    public static final int PrivacyPolicy=0x7f0b01ba;
    public static final int ProgressDialogTheme=0x7f0b00d5;
    /**
     * The Qcb* fields are consecutive from QcbNameText 0x0181 to QcbListItemText2 0x0185.
     * QuickContactAnimations (0x0180) and Theme_QuickContact (0x017f) come just before them.
     */
    public static final int QcbCompanyText=0x7f0b0182;
    public static final int QcbListItemText1=0x7f0b0184;
    public static final int QcbListItemText2=0x7f0b0185;
    public static final int QcbNameText=0x7f0b0181;
    public static final int QcbTabText=0x7f0b0183;
    public static final int QuickContactAnimations=0x7f0b0180;
    public static final int QuickContactListBottomStyle=0x7f0b0169;
    public static final int RadioButton=0x7f0b01c0;
    public static final int RechargeItem=0x7f0b01c9;
    public static final int RechargeOrderListPendingItemStyle=0x7f0b013a;
    public static final int RecordItem=0x7f0b01ca;
    public static final int RemoveDuplicateActivityTheme=0x7f0b015c;
    /**
     * ResourceBrowser and its sub-fields span 0x0087 to 0x0093. The three ResourceBrowser_Widget_*
     * fields lie apart at 0x00b8 to 0x00ba.
     */
    public static final int ResourceBrowser=0x7f0b0087;
    public static final int ResourceBrowser_HorizontalLine=0x7f0b0089;
    public static final int ResourceBrowser_ListItem=0x7f0b0088;
    public static final int ResourceBrowser_ResourceDescription=0x7f0b008b;
    public static final int ResourceBrowser_ResourceDescription_Font=0x7f0b008e;
    public static final int ResourceBrowser_ResourceDescription_Font_Price=0x7f0b008f;
    public static final int ResourceBrowser_ResourceDescription_SubDescription=0x7f0b0090;
    /**
     * Horizontal (0x008d) is declared before Vertical (0x008c), the opposite of their numeric
     * order.
     */
    public static final int ResourceBrowser_ResourceDescription_Horizontal=0x7f0b008d;
    public static final int ResourceBrowser_ResourceDescription_Vertical=0x7f0b008c;
    public static final int ResourceBrowser_ResourceImage=0x7f0b008a;
    public static final int ResourceBrowser_ResourceProperty=0x7f0b0091;
    public static final int ResourceBrowser_ResourceProperty_Content=0x7f0b0093;
    public static final int ResourceBrowser_ResourceProperty_Title=0x7f0b0092;
    public static final int ResourceBrowser_Widget_ProgressBar_ReadOnly=0x7f0b00b8;
    public static final int ResourceBrowser_Widget_RatingBar_Edit=0x7f0b00ba;
    public static final int ResourceBrowser_Widget_RatingBar_ReadOnly=0x7f0b00b9;
    public static final int ResourceProperty=0x7f0b0080;
    public static final int ResourcePropertyContent=0x7f0b0082;
    public static final int ResourcePropertyTitle=0x7f0b0081;
    public static final int Resource_Comment_RatingBar_Edit=0x7f0b00a7;
    public static final int Resource_Comment_RatingBar_ReadOnly=0x7f0b00a8;
    public static final int Resource_Detail_Category_Title=0x7f0b00bb;
    public static final int Resource_Detail_Category_Title_WithBg=0x7f0b00bc;
    public static final int SearchResultListItemStyle=0x7f0b0140;
    public static final int SectionDivider=0x7f0b0164;
    /**
     * The three Security* fields hold 0x027f, 0x027e and 0x027d in declaration order, so they are
     * consecutive but descending.
     */
    public static final int SecurityLockPatternView=0x7f0b027f;
    public static final int SecurityPreferenceButton=0x7f0b027e;
    public static final int SecurityPreferenceButtonContainer=0x7f0b027d;
    public static final int Spinner=0x7f0b01cb;
    public static final int Suggestion_Dialog=0x7f0b00db;
    public static final int SyncStatus=0x7f0b01bc;
    public static final int TaskItemTitle=0x7f0b00d6;
    /**
     * TextAppearance is entry 0x004a = 74. Fields beginning with TextAppearance_ range from 0x004b
     * up to 0x0121 (TextAppearance_MessageDesc_BubbleDate), interleaved with unrelated names
     * throughout.
     */
    public static final int TextAppearance=0x7f0b004a;
    public static final int TextAppearanceSecondaryButton=0x7f0b0074;
    public static final int TextAppearanceSecondaryTab=0x7f0b0075;
    public static final int TextAppearanceSecondaryTab_Left=0x7f0b0076;
    public static final int TextAppearanceSecondaryTab_Middle=0x7f0b0077;
    public static final int TextAppearanceSecondaryTab_Right=0x7f0b0078;
    public static final int TextAppearance_Button=0x7f0b0073;
    public static final int TextAppearance_Card_Primary=0x7f0b00fe;
    public static final int TextAppearance_Card_Secondary=0x7f0b00ff;
    public static final int TextAppearance_Content=0x7f0b004b;
    public static final int TextAppearance_Medium=0x7f0b0053;
    public static final int TextAppearance_DialogTitle=0x7f0b0054;
    public static final int TextAppearance_DialogTitle_Secondary=0x7f0b0055;
    public static final int TextAppearance_SectionTitle=0x7f0b0052;
    public static final int TextAppearance_MessageCounter=0x7f0b0056;
    public static final int TextAppearance_Small=0x7f0b004d;
    public static final int TextAppearance_StatusBar=0x7f0b005b;
    public static final int TextAppearance_StatusBar_Ticker=0x7f0b005c;
    public static final int TextAppearance_StatusBar_EventContent=0x7f0b005d;
    public static final int TextAppearance_StatusBar_EventContent_Title=0x7f0b005e;
    public static final int TextAppearance_UnderIcon=0x7f0b006f;
    public static final int TextAppearance_Widget_EditText=0x7f0b0063;
    public static final int TextAppearance_Widget_Button=0x7f0b0062;
    public static final int TextAppearance_Preference=0x7f0b0067;
    public static final int TextAppearance_Preference_PrimaryItem=0x7f0b0068;
    public static final int TextAppearance_Preference_SecondaryItem=0x7f0b006e;
    /**
     * The White variant is entry 0x0112 = 274, while TextAppearance_MessageCounter itself is
     * 0x0056 = 86. A name suffix does not imply a nearby value.
     */
    public static final int TextAppearance_MessageCounter_White=0x7f0b0112;
    public static final int TextAppearance_MessageDesc_Date=0x7f0b010e;
    public static final int TextAppearance_MessageDesc_Black=0x7f0b010f;
    /**
     * TextAppearance_EditText (0x0116) and TextAppearance_EditText_Mms (0x0117) are followed
     * numerically by the NicknameSpan field (0x0118), which is declared between them.
     */
    public static final int TextAppearance_EditText=0x7f0b0116;
    public static final int TextAppearance_EditText_Mms_NicknameSpan=0x7f0b0118;
    public static final int TextAppearance_EditText_Mms=0x7f0b0117;
    public static final int TextAppearance_EditText_Recipient=0x7f0b0119;
    public static final int TextAppearance_EditText_Recipient_Secondary=0x7f0b011a;
    public static final int TextAppearance_FlatshowPageNo=0x7f0b011b;
    public static final int TextAppearance_FlatshowTitle=0x7f0b0113;
    public static final int TextAppearance_FlatshowTitle_Highlight=0x7f0b0114;
    public static final int TextAppearance_FlatshowSubTitle=0x7f0b0115;
    public static final int TextAppearance_ListView=0x7f0b0070;
    public static final int TextAppearance_ListView_PrimaryItem=0x7f0b0071;
    public static final int TextAppearance_ListView_SecondaryItem=0x7f0b0072;
    public static final int TextAppearance_List_EmptyView=0x7f0b0100;
    public static final int TextAppearance_List_Primary=0x7f0b00f4;
    public static final int TextAppearance_List_Primary_Highlight=0x7f0b00f5;
    public static final int TextAppearance_List_Primary_Normal=0x7f0b00f6;
    public static final int TextAppearance_List_Primary_Normal_Grey=0x7f0b00f7;
    public static final int TextAppearance_List_Secondary=0x7f0b00f8;
    public static final int TextAppearance_List_Secondary_Highlight=0x7f0b00f9;
    public static final int TextAppearance_List_Secondary_Black=0x7f0b00fa;
    public static final int TextAppearance_List_Secondary_Black_Highlight=0x7f0b00fb;
    /**
     * Grey (0x00fd) is declared before White (0x00fc). Both close the TextAppearance_List_* run
     * that begins at 0x00f4.
     */
    public static final int TextAppearance_List_Secondary_Grey=0x7f0b00fd;
    public static final int TextAppearance_List_Secondary_White=0x7f0b00fc;
    public static final int TextAppearance_Holo_Widget_ActionBar_Title=0x7f0b0098;
    public static final int TextAppearance_MxRecommend=0x7f0b0103;
    public static final int TextAppearance_MessageBody=0x7f0b0104;
    public static final int TextAppearance_MessageBody_In=0x7f0b0105;
    public static final int TextAppearance_MessageBody_Out=0x7f0b0106;
    public static final int TextAppearance_MessageBody_Highlight=0x7f0b0107;
    public static final int TextAppearance_MessageSubject=0x7f0b0108;
    public static final int TextAppearance_MessageSubject_In=0x7f0b0109;
    public static final int TextAppearance_MessageSubject_Out=0x7f0b010a;
    public static final int TextAppearance_MessageSubject_Highlight=0x7f0b010b;
    public static final int TextAppearance_MessageBody_Secondary=0x7f0b010c;
    public static final int TextAppearance_MessageDesc=0x7f0b010d;
    public static final int TextAppearance_MessageDesc_Solid=0x7f0b0110;
    public static final int TextAppearance_MessageDesc_BookmarkDate=0x7f0b0111;
    /**
     * BubbleDate is entry 0x0121 = 289, well after the other MessageDesc fields at 0x010d to
     * 0x0111. It is the highest-valued field beginning with TextAppearance_.
     */
    public static final int TextAppearance_MessageDesc_BubbleDate=0x7f0b0121;
    public static final int TextAppearance_Title=0x7f0b0101;
    public static final int TextAppearance_Title_Secondary=0x7f0b0102;
    public static final int TextAppearance_Widget_DropDownItem=0x7f0b0065;
    public static final int TextAppearance_WindowTitle=0x7f0b0064;
    /**
     * TextAppearance_Warn (0x01e1) is directly followed numerically by TextViewFloatPanelButton
     * (0x01e2) and then the two AlphabetFastIndexer entries.
     */
    public static final int TextAppearance_Warn=0x7f0b01e1;
    public static final int TextAppearance_WeiBo=0x7f0b01ce;
    public static final int TextAppearance_WeiBo_Description=0x7f0b01cf;
    public static final int TextAppearance_WeiBo_Primary=0x7f0b01d0;
    public static final int TextPrimary=0x7f0b01b3;
    public static final int TextPrimary_Highlight=0x7f0b01b5;
    public static final int TextPrimary_Reverse=0x7f0b01b4;
    /**
     * The TextStyle* fields split into two runs: Normal, MissedCall and HighLight at 0x0170 to
     * 0x0172, and SmartDialer, DialerDigits, its Location variant and OpenDailerButton at 0x0177
     * to 0x017a. The HighlightPinyin/HighlightName entries lie between the runs.
     */
    public static final int TextStyleDialerDigits=0x7f0b0178;
    public static final int TextStyleDialerDigits_Location=0x7f0b0179;
    public static final int TextStyleHighLight=0x7f0b0172;
    public static final int TextStyleMissedCall=0x7f0b0171;
    public static final int TextStyleNormal=0x7f0b0170;
    public static final int TextStyleOpenDailerButton=0x7f0b017a;
    public static final int TextStyleSmartDialer=0x7f0b0177;
    public static final int TextViewFloatPanelButton=0x7f0b01e2;
    public static final int TitleDsptText=0x7f0b01bd;
    public static final int TitleDsptText_Highlight=0x7f0b01be;
    /**
     * Theme is entry 0x00bf = 191, just after LauncherTheme (0x00be) and before testAnimation
     * (0x00c0).
     */
    public static final int Theme=0x7f0b00bf;
    public static final int ThemeManager_TextAppearance_List=0x7f0b0095;
    public static final int ThemeManager_TextAppearance_List_Primary=0x7f0b0096;
    public static final int ThemeManager_TextAppearance_List_Secondary=0x7f0b0097;
    public static final int ThemeProgressBarStyleHorizontal=0x7f0b00b1;
    public static final int ThemeTopTabTextNormal=0x7f0b00b2;
    public static final int ThemeTopTabTextLarge=0x7f0b00b3;
    public static final int ThemeTopTabTextSmall=0x7f0b00b4;
    /**
     * Theme_Main (0x01ab), Theme_Dialog (0x01ac), Theme_NoDisplay (0x01ad) and Theme_Settings
     * (0x01ae) are consecutive. Their declarations are spread over this block.
     */
    public static final int Theme_Dialog=0x7f0b01ac;
    public static final int Theme_FreeWifi_ActionBar=0x7f0b004e;
    public static final int Theme_ActionBarOverlay=0x7f0b004f;
    public static final int Theme_ActionBarTab=0x7f0b01e0;
    /**
     * Theme_Light (0x00e5) and Theme_Light_Title (0x00e6) are followed numerically by MmsActionBar
     * and MmsTabTheme (0x00e7, 0x00e8) before the Theme_Light_* run resumes at 0x00e9.
     */
    public static final int Theme_Light=0x7f0b00e5;
    public static final int Theme_Light_Title=0x7f0b00e6;
    public static final int Theme_Light_ActionBar_NoTitle=0x7f0b00e9;
    public static final int Theme_Light_NoTitle=0x7f0b00ea;
    public static final int Theme_Light_Conversation=0x7f0b00eb;
    public static final int Theme_Light_Dialog=0x7f0b00ec;
    public static final int Theme_Light_Dialog_NoTitle=0x7f0b00ed;
    public static final int Theme_Light_Translucent=0x7f0b00ee;
    public static final int Theme_Light_Translucent_NoTitle=0x7f0b00ef;
    /**
     * Picker_ActionBar is 0x00f0 and the shorter Theme_Light_Picker is 0x00f1, so the longer name
     * has the smaller value.
     */
    public static final int Theme_Light_Picker_ActionBar=0x7f0b00f0;
    public static final int Theme_Light_Picker=0x7f0b00f1;
    public static final int Theme_MiCloudEntrance=0x7f0b01d4;
    public static final int Theme_NoDisplay=0x7f0b01ad;
    public static final int Theme_NoTitle=0x7f0b01d3;
    public static final int Theme_Settings=0x7f0b01ae;
    public static final int Theme_Settings_MiCloudSettings=0x7f0b01d6;
    public static final int Theme_PhotoSelector=0x7f0b016a;
    public static final int Theme_QuickContact=0x7f0b017f;
    public static final int Theme_DownloadList=0x7f0b0047;
    public static final int Theme_Translucent=0x7f0b0048;
    public static final int Theme_LockscreenOpaque=0x7f0b00c2;
    public static final int Theme_Main=0x7f0b01ab;
    /**
     * Theme_ResourceBrowser and its two List variants fill 0x00e1 to 0x00e3.
     * Widget_ActionBar_List_Home follows at 0x00e4.
     */
    public static final int Theme_ResourceBrowser=0x7f0b00e1;
    public static final int Theme_ResourceBrowser_List=0x7f0b00e2;
    public static final int Theme_ResourceBrowser_List_Home=0x7f0b00e3;
    public static final int Theme_Resource_Theme_List=0x7f0b00a0;
    public static final int Theme_Resource_ActionBar_Style_List=0x7f0b00a1;
    public static final int Theme_Resource_Theme_Wallpaper=0x7f0b00a2;
    public static final int TitleStyle=0x7f0b01d1;
    /**
     * UninstallDialog and its Title, Message and Button variants are consecutive at 0x00c9 to
     * 0x00cc. UnreadCount (0x0123) and UnreadMessageCount (0x011f) are declared between them.
     */
    public static final int UninstallDialog=0x7f0b00c9;
    public static final int UnreadCount=0x7f0b0123;
    public static final int UnreadMessageCount=0x7f0b011f;
    public static final int UninstallDialog_Title=0x7f0b00ca;
    public static final int UninstallDialog_Message=0x7f0b00cb;
    public static final int UninstallDialog_Button=0x7f0b00cc;
    public static final int UnknownContactActivityActionBarStyle=0x7f0b017e;
    public static final int UserDetailBindInfo=0x7f0b01d9;
    public static final int UserDetailName=0x7f0b01d8;
    public static final int UserNameStyle=0x7f0b01d2;
    /**
     * V5 is entry 0x01e5 = 485, immediately followed by V5_TextAppearance at 0x01e6.
     */
    public static final int V5=0x7f0b01e5;
    public static final int V5DialogEditText=0x7f0b0197;
    /**
     * The six V5_Animation* fields are consecutive, 0x0261 to 0x0266.
     */
    public static final int V5_Animation=0x7f0b0261;
    public static final int V5_Animation_Activity=0x7f0b0262;
    public static final int V5_Animation_Dialog=0x7f0b0263;
    public static final int V5_Animation_Menu=0x7f0b0264;
    public static final int V5_Animation_ZoomButtons=0x7f0b0265;
    public static final int V5_Animation_VolumePanel=0x7f0b0266;
    public static final int V5_AlertDialog=0x7f0b025f;
    public static final int V5_AlertDialog_GlobalAction=0x7f0b0260;
    /**
     * The eleven V5_Preference* fields fill 0x0251 to 0x025b in declaration order.
     */
    public static final int V5_Preference=0x7f0b0251;
    public static final int V5_Preference_CheckBoxPreference=0x7f0b0252;
    public static final int V5_Preference_SwitchPreference=0x7f0b0253;
    public static final int V5_Preference_PreferenceScreen=0x7f0b0254;
    public static final int V5_Preference_DialogPreference=0x7f0b0255;
    public static final int V5_Preference_DialogPreference_YesNoPreference=0x7f0b0256;
    public static final int V5_Preference_DialogPreference_EditTextPreference=0x7f0b0257;
    public static final int V5_Preference_RingtonePreference=0x7f0b0258;
    public static final int V5_Preference_Information=0x7f0b0259;
    public static final int V5_Preference_Category=0x7f0b025a;
    public static final int V5_Preference_Category_LauncherSetting=0x7f0b025b;
    /**
     * The V5_Theme_Light* fields cover 0x0283 to 0x0297, interleaved by value. For example,
     * MainPage is 0x0286, WithTitle 0x0287 and the Settings pair 0x0288 to 0x0289, all declared
     * later. V5_Theme itself is 0x0282.
     */
    public static final int V5_Theme_Light=0x7f0b0283;
    public static final int V5_Theme_Light_NoStartWindow=0x7f0b0284;
    public static final int V5_Theme_Light_NoTitle=0x7f0b0285;
    public static final int V5_Theme_Light_Dialog=0x7f0b028a;
    public static final int V5_Theme_Light_Dialog_MinWidth=0x7f0b028b;
    public static final int V5_Theme_Light_Dialog_NoTitle=0x7f0b028c;
    public static final int V5_Theme_Light_Dialog_NoTitle_MinWidth=0x7f0b028d;
    public static final int V5_Theme_Light_Translucent=0x7f0b028f;
    public static final int V5_Theme_NoDisplay=0x7f0b0291;
    public static final int V5_Theme_Light_ActionBar_NoTitle=0x7f0b0292;
    public static final int V5_Theme_Light_Translucent_NoTitle=0x7f0b0290;
    public static final int V5_Theme_Light_CompactMenu=0x7f0b0294;
    /**
     * IconPanel is entry 0x0298 = 664, the largest entry index in the table, so its value
     * 2131427328 + 664 = 2131427992 is the highest here.
     */
    public static final int V5_Theme_IconPanel=0x7f0b0298;
    public static final int V5_Theme_Light_Panel=0x7f0b0295;
    public static final int V5_Theme_Light_Panel_Volume=0x7f0b0296;
    public static final int V5_Theme_Light_ActionBarMovable=0x7f0b0297;
    public static final int V5_Theme_Light_Dialog_Alert_GlobalAction=0x7f0b0293;
    /**
     * V5_Widget is 0x020a. V5_Widget_Title and its seven variants follow at 0x020b to 0x0212, then
     * the TabIndicator fields from 0x0213.
     */
    public static final int V5_Widget=0x7f0b020a;
    /**
     * The V5_Widget_ActionBar* fields declared here fill 0x0271 to 0x0279. Solid_Settings (0x0250)
     * and Dark (0x0281) sit outside that run.
     */
    public static final int V5_Widget_ActionBar=0x7f0b0271;
    public static final int V5_Widget_ActionBar_NoTitle=0x7f0b0272;
    public static final int V5_Widget_ActionBar_Split=0x7f0b0273;
    public static final int V5_Widget_ActionBar_TabBar=0x7f0b0274;
    public static final int V5_Widget_ActionBar_TabView=0x7f0b0275;
    public static final int V5_Widget_ActionBar_TabText=0x7f0b0276;
    public static final int V5_Widget_ActionMode=0x7f0b0277;
    public static final int V5_Widget_ActionBarMovableLayout=0x7f0b0278;
    public static final int V5_Widget_ActionBar_Large=0x7f0b0279;
    public static final int V5_Widget_ActionBar_Dark=0x7f0b0281;
    public static final int V5_Widget_ActionBar_Solid_Settings=0x7f0b0250;
    public static final int V5_Theme_Light_Settings=0x7f0b0288;
    public static final int V5_Theme_Light_Settings_NoTitle=0x7f0b0289;
    public static final int V5_Theme_Light_MainPage=0x7f0b0286;
    /**
     * This field is entry 0x00b7 = 183, far below every other V5_Theme_* entry (0x0282 and up).
     */
    public static final int V5_Theme_Light_NoTitile_TransparentBg=0x7f0b00b7;
    public static final int V5_Theme_Light_Dialog_Alert=0x7f0b028e;
    public static final int V5_TextAppearance=0x7f0b01e6;
    public static final int V5_TextAppearance_Inverse=0x7f0b01e7;
    public static final int V5_TextAppearance_Large=0x7f0b01e8;
    public static final int V5_TextAppearance_Large_Inverse=0x7f0b01e9;
    public static final int V5_TextAppearance_Medium=0x7f0b01ea;
    public static final int V5_TextAppearance_Medium_Inverse=0x7f0b01eb;
    public static final int V5_TextAppearance_Small=0x7f0b01ec;
    public static final int V5_TextAppearance_Small_Inverse=0x7f0b01ed;
    public static final int V5_TextAppearance_Default=0x7f0b01ee;
    public static final int V5_TextAppearance_Title=0x7f0b01ef;
    public static final int V5_TextAppearance_TitleDefault=0x7f0b01f0;
    public static final int V5_TextAppearance_TitleDefault_Bold=0x7f0b01f1;
    public static final int V5_TextAppearance_Title_Dark=0x7f0b0280;
    public static final int V5_TextAppearance_Title_Large=0x7f0b01f2;
    public static final int V5_TextAppearance_Title_Large_Secondary=0x7f0b01f3;
    public static final int V5_TextAppearance_Title_Medium=0x7f0b01f4;
    public static final int V5_TextAppearance_Title_Medium_Secondary=0x7f0b01f5;
    public static final int V5_TextAppearance_EditMode=0x7f0b01f6;
    public static final int V5_TextAppearance_EditMode_Button=0x7f0b01f7;
    public static final int V5_TextAppearance_TabIndicator=0x7f0b01f8;
    public static final int V5_TextAppearance_BottomBarIcon=0x7f0b01f9;
    public static final int V5_TextAppearance_BottomBarIcon_EditMode=0x7f0b01fa;
    public static final int V5_TextAppearance_EditText=0x7f0b01fb;
    public static final int V5_TextAppearance_Button=0x7f0b01fc;
    public static final int V5_TextAppearance_Button_Warn=0x7f0b01fd;
    public static final int V5_TextAppearance_DialogTitle=0x7f0b0205;
    public static final int V5_TextAppearance_ProgressDialogMessage=0x7f0b0206;
    public static final int V5_TextAppearance_Label=0x7f0b0207;
    public static final int V5_TextAppearance_ReloadingBar=0x7f0b0208;
    public static final int V5_TextAppearance_ExpandableListView_GroupItem=0x7f0b0209;
    public static final int V5_TextAppearance_List=0x7f0b0201;
    public static final int V5_TextAppearance_List_Primary=0x7f0b0202;
    public static final int V5_TextAppearance_List_Secondary=0x7f0b0203;
    public static final int V5_TextAppearance_List_Secondary_Preference=0x7f0b0204;
    public static final int V5_TextAppearance_PreferenceList=0x7f0b0200;
    public static final int V5_TextAppearance_PreferenceCategory=0x7f0b01fe;
    public static final int V5_TextAppearance_PreferenceCategory_LauncherSetting=0x7f0b01ff;
    /**
     * These two fields, with V5_Widget_SecondaryTabIndicator, V5_Widget_SecondaryTab and
     * V5_Widget_ListView_Item_DoubleLine, occupy 0x00ab to 0x00af. That is well below the 0x01e5
     * to 0x0298 span holding the other V5 names, so a V5 prefix does not mark one contiguous
     * range.
     */
    public static final int V5_TextAppearance_SecondaryTabIndicator=0x7f0b00ae;
    public static final int V5_TextAppearance_MenuList=0x7f0b00ab;
    /**
     * V5_Widget_Tab is 0x0215, while the two TabIndicator fields declared after it are 0x0213 and
     * 0x0214.
     */
    public static final int V5_Widget_Tab=0x7f0b0215;
    public static final int V5_Widget_TabIndicator=0x7f0b0213;
    public static final int V5_Widget_TabIndicator_NoTitle=0x7f0b0214;
    public static final int V5_Widget_TabIndicatorArrow=0x7f0b0216;
    public static final int V5_Widget_BottomBar=0x7f0b0219;
    public static final int V5_Widget_BottomBarIcon=0x7f0b021a;
    public static final int V5_Widget_BottomBar_List=0x7f0b021b;
    public static final int V5_Widget_BottomBar_List_Item=0x7f0b021c;
    public static final int V5_Widget_BottomBar_TopLine=0x7f0b021d;
    public static final int V5_Widget_EditMode=0x7f0b021e;
    public static final int V5_Widget_EditMode_TopBar=0x7f0b021f;
    public static final int V5_Widget_EditMode_TopBar_NoShadow=0x7f0b0220;
    public static final int V5_Widget_EditMode_TopBar_Button=0x7f0b0221;
    public static final int V5_Widget_EditMode_TopBar_Button_Default=0x7f0b0222;
    public static final int V5_Widget_EditMode_TopBar_Button_Default_Disable=0x7f0b0223;
    public static final int V5_Widget_EditMode_Bottom=0x7f0b0224;
    public static final int V5_Widget_EditMode_BottomBar=0x7f0b0225;
    public static final int V5_Widget_EditMode_BottomBarIcon=0x7f0b0226;
    public static final int V5_Widget_EditMode_BottomBar_List=0x7f0b0227;
    public static final int V5_Widget_EditMode_BottomBar_List_Item=0x7f0b0228;
    public static final int V5_Widget_EditText=0x7f0b0217;
    public static final int V5_Widget_EditText_Search=0x7f0b0218;
    public static final int V5_Widget_ListView=0x7f0b0229;
    public static final int V5_Widget_ListView_DropDown=0x7f0b022a;
    public static final int V5_Widget_ListView_Item=0x7f0b022b;
    public static final int V5_Widget_ListView_Item_DoubleLine=0x7f0b00af;
    public static final int V5_Widget_ListView_Item_SingleLine=0x7f0b022c;
    public static final int V5_Widget_ListView_Item_TrebleLine=0x7f0b022d;
    public static final int V5_Widget_CompoundButton=0x7f0b022e;
    public static final int V5_Widget_CompoundButton_CheckBox=0x7f0b022f;
    public static final int V5_Widget_CompoundButton_RadioButton=0x7f0b0230;
    /**
     * The V5_Widget_Button* fields run from 0x0231 to 0x023f. Rect (0x023d) is declared after
     * BottomLeft and BottomRight (0x023e, 0x023f).
     */
    public static final int V5_Widget_Button=0x7f0b0231;
    public static final int V5_Widget_Button_Single=0x7f0b0232;
    public static final int V5_Widget_Button_First=0x7f0b0233;
    public static final int V5_Widget_Button_Last=0x7f0b0234;
    public static final int V5_Widget_Button_NegativeWarn=0x7f0b0235;
    public static final int V5_Widget_Button_NegativeWarn_Single=0x7f0b0236;
    public static final int V5_Widget_Button_PositiveWarn=0x7f0b0237;
    public static final int V5_Widget_Button_PositiveWarn_First=0x7f0b0238;
    public static final int V5_Widget_Button_PositiveWarn_Last=0x7f0b0239;
    public static final int V5_Widget_Button_PositiveWarn_Single=0x7f0b023a;
    public static final int V5_Widget_Button_Dialog=0x7f0b023b;
    public static final int V5_Widget_Button_Dialog_Default=0x7f0b023c;
    public static final int V5_Widget_Button_BottomLeft=0x7f0b023e;
    public static final int V5_Widget_Button_BottomRight=0x7f0b023f;
    public static final int V5_Widget_Button_Rect=0x7f0b023d;
    /**
     * ButtonBar is 0x025d, between V5_Widget_DialogTitle (0x025c) and V5_Widget_PopupMenu
     * (0x025e).
     */
    public static final int V5_Widget_ButtonBar=0x7f0b025d;
    public static final int V5_Widget_ProgressBar=0x7f0b0240;
    public static final int V5_Widget_ProgressBar_Large=0x7f0b0241;
    public static final int V5_Widget_ProgressBar_Small=0x7f0b0242;
    public static final int V5_Widget_ProgressBar_Horizontal=0x7f0b0243;
    public static final int V5_Widget_ProgressBar_Horizontal_Small=0x7f0b0244;
    public static final int V5_Widget_RatingBar=0x7f0b0245;
    public static final int V5_Widget_RatingBar_Indicator=0x7f0b0246;
    public static final int V5_Widget_RatingBar_Small=0x7f0b0247;
    public static final int V5_Widget_Spinner=0x7f0b0248;
    public static final int V5_Widget_Spinner_DropDown=0x7f0b0249;
    public static final int V5_Widget_TextView=0x7f0b024a;
    public static final int V5_Widget_TextView_SpinnerItem=0x7f0b024b;
    public static final int V5_Widget_TextView_ListSeparator=0x7f0b024c;
    public static final int V5_Widget_DropDownItem=0x7f0b024d;
    public static final int V5_Widget_DropDownItem_Spinner=0x7f0b024e;
    public static final int V5_Widget_ListPopupWindow=0x7f0b024f;
    public static final int V5_Widget_DialogTitle=0x7f0b025c;
    public static final int V5_Widget_PopupMenu=0x7f0b025e;
    public static final int V5_Widget_SecondaryTab=0x7f0b00ad;
    public static final int V5_Widget_SecondaryTabIndicator=0x7f0b00ac;
    /**
     * The SeekBar, VerticalSeekBar, SeekBar_ForMultiPositionBar and MultiPositionBar fields are
     * consecutive, 0x0268 to 0x026b.
     */
    public static final int V5_Widget_SeekBar=0x7f0b0268;
    public static final int V5_Widget_VerticalSeekBar=0x7f0b0269;
    public static final int V5_Widget_SeekBar_ForMultiPositionBar=0x7f0b026a;
    public static final int V5_Widget_MultiPositionBar=0x7f0b026b;
    public static final int V5_Widget_DatePicker=0x7f0b026c;
    public static final int V5_Widget_TimePicker=0x7f0b026d;
    public static final int V5_Widget_ExpandableListView=0x7f0b026e;
    public static final int V5_Widget_ExpandableListView_White=0x7f0b026f;
    public static final int V5_Widget_ExpandableListView_GroupItem=0x7f0b0270;
    /**
     * SlidingButton is 0x0267, just before the SeekBar run, although it is declared after the
     * ExpandableListView fields (0x026e to 0x0270).
     */
    public static final int V5_Widget_SlidingButton=0x7f0b0267;
    public static final int V5_Widget_NumberPicker=0x7f0b027b;
    public static final int V5_Widget_MiuiNumberPicker=0x7f0b027c;
    public static final int V5_Widget_Title=0x7f0b020b;
    public static final int V5_Widget_Title_Large=0x7f0b020c;
    public static final int V5_Widget_Title_Medium=0x7f0b020d;
    public static final int V5_Widget_Title_Back=0x7f0b020e;
    public static final int V5_Widget_Title_Back_Search=0x7f0b020f;
    public static final int V5_Widget_Title_Back_Large=0x7f0b0210;
    public static final int V5_Widget_Title_Back_Medium=0x7f0b0211;
    public static final int V5_Widget_Title_SearchMode=0x7f0b0212;
    public static final int V5_Theme=0x7f0b0282;
    public static final int V5_Theme_Light_WithTitle=0x7f0b0287;
    /**
     * The four Wallpaper* fields fill 0x00a3 to 0x00a6 in the reverse of their declaration order.
     * The Resource_Comment_RatingBar pair continues at 0x00a7 and 0x00a8.
     */
    public static final int WallpaperDetailInfoContent=0x7f0b00a6;
    public static final int WallpaperDetailInfoTitle=0x7f0b00a5;
    public static final int WallpaperInfoPopupAnimation=0x7f0b00a4;
    public static final int WallpaperMenuPopupAnimation=0x7f0b00a3;
    public static final int WarnTitleText=0x7f0b01b2;
    public static final int WeiBo_ButtonUpdateContacts=0x7f0b01cc;
    public static final int WeiboActivityTheme=0x7f0b019c;
    /**
     * Widget is 0x0131, then ImageView (0x0132), Thumbnail (0x0133), Button (0x0134) and Retry
     * (0x0135). TextView_DialogMessage (0x0136) comes before Button_Text (0x0137) and
     * Button_PositiveWarn (0x0138).
     */
    public static final int Widget=0x7f0b0131;
    public static final int Widget_Button=0x7f0b0134;
    public static final int Widget_Button_Retry=0x7f0b0135;
    public static final int Widget_Button_Text=0x7f0b0137;
    public static final int Widget_Button_PositiveWarn=0x7f0b0138;
    public static final int Widget_ImageView=0x7f0b0132;
    public static final int Widget_ImageView_Thumbnail=0x7f0b0133;
    public static final int Widget_ActionBar_List_Home=0x7f0b00e4;
    public static final int Widget_ListView_NoDivider=0x7f0b0066;
    /**
     * Widget_TextView is 0x0060, one above its ListSeparator variant (0x005f). The Info, Attention
     * and Alert variants follow elsewhere at 0x0084 to 0x0086.
     */
    public static final int Widget_TextView=0x7f0b0060;
    public static final int Widget_TextView_Attention=0x7f0b0085;
    public static final int Widget_TextView_Alert=0x7f0b0086;
    public static final int Widget_TextView_Info=0x7f0b0084;
    public static final int Widget_TextView_DialogMessage=0x7f0b0136;
    public static final int Widget_TextView_ListSeparator=0x7f0b005f;
    public static final int Widget_ProgressBar_Popup=0x7f0b0083;
    public static final int Widget_Holo_Light_ActionBar_Solid_HomeUp=0x7f0b0099;
    public static final int Widget_Holo_Light_ActionBar_TabText=0x7f0b009a;
    public static final int Widget_Holo_Light_ActionBar_TabView=0x7f0b00aa;
    public static final int Widget_Holo_Light_ActionButton_Overflow=0x7f0b009b;
    public static final int Widget_Holo_Light_ExpandableListView=0x7f0b009c;
    public static final int Widget_Holo_Light_ExpandableListView_White=0x7f0b009d;
    public static final int Widget_Holo_Light_TextView_ListSeparator=0x7f0b00a9;
    /**
     * WindowTitleBackground (0x0057) precedes WindowTitle (0x0058). The Tall variants sit at
     * 0x0069 and 0x006a in the same order.
     */
    public static final int WindowTitle=0x7f0b0058;
    public static final int WindowTitleBackground=0x7f0b0057;
    public static final int WindowTitleBackground_Tall=0x7f0b0069;
    public static final int WindowTitle_Tall=0x7f0b006a;
    public static final int WorkspaceIconTitle=0x7f0b00c6;
    public static final int WorkspaceIconTitle_folder=0x7f0b00c7;
    public static final int WorkspaceIconTitle_notification=0x7f0b00c8;
    /**
     * The YellowPage* fields occupy scattered entries: 0x0126 and 0x0127, 0x0129 and 0x012b,
     * 0x013b, 0x0141 and 0x0142, and the Navigation/Search group from 0x01a0 to 0x01aa.
     */
    public static final int YellowPageActionBarStyle=0x7f0b0126;
    public static final int YellowPageListItemTextAppearancePrimary=0x7f0b0129;
    public static final int YellowPageListItemTextAppearanceSecondary=0x7f0b012b;
    public static final int YellowPageMovableActionBarLayoutStyle=0x7f0b0127;
    public static final int YellowPagePickerSectionHeaderTextStyle=0x7f0b013b;
    public static final int YellowPageNavigationFragmentEmptyViewStyle=0x7f0b01a9;
    public static final int YellowPageNavigationFragmentListViewStyle=0x7f0b01a8;
    public static final int YellowPageNavigationGridItemTextStyle=0x7f0b01a1;
    public static final int YellowPageNavigationGroupSectioTextStyle=0x7f0b01a2;
    public static final int YellowPageNavigationGroupTextStyle=0x7f0b01a0;
    public static final int YellowPageNavigationSearchCityNameStyle=0x7f0b01a4;
    public static final int YellowPageNavigationSearchEditTextStyle=0x7f0b01a5;
    public static final int YellowPageNavigationSearchPopUpNameStyle=0x7f0b01a6;
    public static final int YellowPageNavigationSearchResultItemPhotoStyle=0x7f0b01aa;
    public static final int YellowPageNavigationSearchResultItemStyle=0x7f0b01a7;
    public static final int YellowPageSearchResultServiceItemStyle=0x7f0b01a3;
    public static final int YellowPageTheme=0x7f0b0141;
    public static final int YellowPageTheme_V6=0x7f0b0142;
    /**
     * Lower-case names like this one follow the same rules as the rest. Each is a static final int
     * constant, so it can be used in switch case labels and annotation values.
     */
    public static final int apps_btn=0x7f0b00d2;
    public static final int animation_freeWifi_login=0x7f0b0049;
    public static final int checkboxStyle=0x7f0b00e0;
    public static final int dropdown_list_menu_animation=0x7f0b00df;
    /**
     * loading_dialog (0x00dc) and this field (0x00dd) are adjacent entries, 220 and 221.
     */
    public static final int loading_dialog_23=0x7f0b00dd;
    public static final int gadget_weather_text_shadow=0x7f0b00d0;
    public static final int gadget_weather_text_shadow_1=0x7f0b00d1;
    public static final int loading_dialog=0x7f0b00dc;
    public static final int menu_animation=0x7f0b00d3;
    public static final int resource_circle_progressbar=0x7f0b0094;
    public static final int testAnimation=0x7f0b00c0;
    /**
     * The last declared field is entry 0x00bd = 189, value 2131427517. This confirms that the
     * final declaration does not hold the largest value, which belongs to V5_Theme_IconPanel.
     */
    public static final int text_group_title=0x7f0b00bd;
}
