/*
 * Declares a fixed table of named int constants and nothing else: no method reads or changes them,
 * and the class cannot be instantiated. Every value has the same upper sixteen bits, 0x7f06, and
 * the lower sixteen bits count up by exactly one per entry from 0x0000 to 0x0238, so 569 distinct
 * values exist and no two names share one. The count follows the names in plain character order:
 * digits (0x30 to 0x39) come first, then capitals (0x41 to 0x5A), then the underscore (0x5F), then
 * lowercase letters (0x61 to 0x7A). That is why the numbering can look jumbled against numeric
 * suffixes and mixed-case names. Each field is a static final int set from a literal, so javac
 * copies the value into any class that uses it; code compiled against these names holds the
 * numbers themselves, not a reference to this class.
 */
package la.xinghui.hailuo;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace for
 * static constants. Callers reach them as R$color.name, since the dollar sign is an ordinary
 * identifier character in Java. Values strictly increase down the list, so any two different
 * fields compare unequal, and all of them can serve as distinct case labels in a single switch
 * statement.
 */
public final class R$color {
        /**
         * This entry has rank zero, so its value is the base itself, 0x7f060000, which is
         * 2131099648 in decimal; every later value is that base plus the entry's rank. Names
         * starting with a capital take the lowest ranks because 'C' (0x43) and the other capitals
         * precede every lowercase letter.
         */
        public static final int Calendar_DayBgColor=0x7f060000;
        public static final int Calendar_WeekBgColor=0x7f060001;
        /**
         * This name matches the one above up to "Calendar_Week", and then 'B' (0x42) beats 'F'
         * (0x46), so the two Week names get ranks 1 and 2 in that order.
         */
        public static final int Calendar_WeekFontColor=0x7f060002;
        public static final int T10=0x7f060003;
        public static final int Y1=0x7f060004;
        public static final int Y10=0x7f060005;
        public static final int Y11=0x7f060006;
        public static final int Y12=0x7f060007;
        public static final int Y13=0x7f060008;
        public static final int Y14=0x7f060009;
        public static final int Y15=0x7f06000a;
        public static final int Y16=0x7f06000b;
        public static final int Y17=0x7f06000c;
        public static final int Y18=0x7f06000d;
        public static final int Y19=0x7f06000e;
        /**
         * Ranks follow characters, not numeric value. After the shared first letter, "2" is
         * compared with "19" by first digit, and '1' precedes '2', so this entry gets 0x7f06000f,
         * directly after the 0x7f06000e on the line above. The two-digit suffixes from 20 upward
         * then follow it.
         */
        public static final int Y2=0x7f06000f;
        public static final int Y20=0x7f060010;
        public static final int Y21=0x7f060011;
        public static final int Y22=0x7f060012;
        public static final int Y23=0x7f060013;
        public static final int Y24=0x7f060014;
        public static final int Y25=0x7f060015;
        public static final int Y3=0x7f060016;
        public static final int Y4=0x7f060017;
        public static final int Y5=0x7f060018;
        public static final int Y6=0x7f060019;
        public static final int Y7=0x7f06001a;
        public static final int Y8=0x7f06001b;
        public static final int Y9=0x7f06001c;
        /**
         * This is the first name beginning with a lowercase letter. Its value 0x7f06001d equals
         * 29, which is exactly how many capital-initial entries come before it, at ranks 0 through
         * 28.
         */
        public static final int abc_background_cache_hint_selector_material_dark=0x7f06001d;
        public static final int abc_background_cache_hint_selector_material_light=0x7f06001e;
        public static final int abc_btn_colored_borderless_text_material=0x7f06001f;
        public static final int abc_btn_colored_text_material=0x7f060020;
        public static final int abc_color_highlight_material=0x7f060021;
        public static final int abc_decor_view_status_guard=0x7f060022;
        public static final int abc_decor_view_status_guard_light=0x7f060023;
        public static final int abc_hint_foreground_material_dark=0x7f060024;
        public static final int abc_hint_foreground_material_light=0x7f060025;
        public static final int abc_primary_text_disable_only_material_dark=0x7f060026;
        public static final int abc_primary_text_disable_only_material_light=0x7f060027;
        public static final int abc_primary_text_material_dark=0x7f060028;
        public static final int abc_primary_text_material_light=0x7f060029;
        /**
         * A bare name precedes every name that extends it, so this one takes 0x7f06002a and its
         * three suffixed variants follow at 0x2b, 0x2c and 0x2d. Among those variants, 'n' before
         * 'p' before 's' decides the order.
         */
        public static final int abc_search_url_text=0x7f06002a;
        public static final int abc_search_url_text_normal=0x7f06002b;
        public static final int abc_search_url_text_pressed=0x7f06002c;
        public static final int abc_search_url_text_selected=0x7f06002d;
        public static final int abc_secondary_text_material_dark=0x7f06002e;
        public static final int abc_secondary_text_material_light=0x7f06002f;
        public static final int abc_tint_btn_checkable=0x7f060030;
        public static final int abc_tint_default=0x7f060031;
        public static final int abc_tint_edittext=0x7f060032;
        public static final int abc_tint_seek_thumb=0x7f060033;
        public static final int abc_tint_spinner=0x7f060034;
        public static final int abc_tint_switch_track=0x7f060035;
        public static final int accent_material_dark=0x7f060036;
        public static final int accent_material_light=0x7f060037;
        public static final int activity_default_color=0x7f060038;
        public static final int activity_notice_txt_color=0x7f060039;
        public static final int agreement_hl_color=0x7f06003a;
        public static final int androidx_core_ripple_material_light=0x7f06003b;
        public static final int androidx_core_secondary_text_default_material_light=0x7f06003c;
        public static final int app_arc_color=0x7f06003d;
        public static final int app_arc_degree_line_color=0x7f06003e;
        public static final int app_avatar_placeholder=0x7f06003f;
        public static final int app_bg_color=0x7f060040;
        public static final int app_border_color=0x7f060041;
        public static final int app_btn_color=0x7f060042;
        public static final int app_btn_color_pressed=0x7f060043;
        public static final int app_card_bg_color=0x7f060044;
        public static final int app_center_divider=0x7f060045;
        public static final int app_common_btn_normal=0x7f060046;
        public static final int app_common_btn_on=0x7f060047;
        public static final int app_common_txt_color=0x7f060048;
        public static final int app_desc=0x7f060049;
        public static final int app_detail_tag_txt_color=0x7f06004a;
        public static final int app_disable_color=0x7f06004b;
        public static final int app_divider_color=0x7f06004c;
        public static final int app_dominant_color=0x7f06004d;
        public static final int app_edit_text_color=0x7f06004e;
        public static final int app_green_btn=0x7f06004f;
        public static final int app_header_bg_color=0x7f060050;
        public static final int app_header_btn_color=0x7f060051;
        public static final int app_header_line_color=0x7f060052;
        public static final int app_header_title_color=0x7f060053;
        public static final int app_hint=0x7f060054;
        /**
         * The same prefix rule applies here: the unsuffixed name ranks at 0x55, and the numbered
         * names 2 through 7 follow one value apart, up to 0x5b.
         */
        public static final int app_line_color=0x7f060055;
        public static final int app_line_color2=0x7f060056;
        public static final int app_line_color3=0x7f060057;
        public static final int app_line_color4=0x7f060058;
        public static final int app_line_color5=0x7f060059;
        public static final int app_line_color6=0x7f06005a;
        public static final int app_line_color7=0x7f06005b;
        public static final int app_login_btn_pre=0x7f06005c;
        public static final int app_reply_username_color=0x7f06005d;
        public static final int app_secondary_color_green=0x7f06005e;
        public static final int app_secondary_color_orange=0x7f06005f;
        public static final int app_secondary_color_red=0x7f060060;
        public static final int app_shape_color=0x7f060061;
        public static final int app_store_txt_color=0x7f060062;
        /**
         * The longer name that extends app_store_txt_color sits immediately after it, at
         * 0x7f060063, because after the common prefix the shorter name simply runs out and so
         * sorts first.
         */
        public static final int app_store_txt_color_alpha50=0x7f060063;
        public static final int app_tab_bg=0x7f060064;
        public static final int app_tab_new_bg=0x7f060065;
        public static final int app_tag_text_color=0x7f060066;
        public static final int app_tag_text_normal=0x7f060067;
        public static final int app_tag_text_on=0x7f060068;
        public static final int app_tips=0x7f060069;
        public static final int app_title=0x7f06006a;
        public static final int app_title_1=0x7f06006b;
        public static final int app_title_2=0x7f06006c;
        public static final int app_unusable_info=0x7f06006d;
        public static final int app_username_color=0x7f06006e;
        public static final int article_item_line_color=0x7f06006f;
        public static final int audio_author_txt_color=0x7f060070;
        public static final int background_color=0x7f060071;
        public static final int background_floating_material_dark=0x7f060072;
        public static final int background_floating_material_light=0x7f060073;
        public static final int background_material_dark=0x7f060074;
        public static final int background_material_light=0x7f060075;
        public static final int bar_color=0x7f060076;
        public static final int base_color_text_gray=0x7f060077;
        /**
         * Case matters in the ordering: at the third character, 'C' (0x43) sorts before 'c'
         * (0x63), so this name takes 0x7f060078 and the all-lowercase name on the next line takes
         * 0x7f060079. They are different constants, and swapping them at a use site compiles
         * without complaint because both are plain ints.
         */
        public static final int bgColor_overlay=0x7f060078;
        public static final int bgcolor=0x7f060079;
        public static final int black=0x7f06007a;
        public static final int black1=0x7f06007b;
        public static final int black2=0x7f06007c;
        /**
         * No name here ends in 3, yet the values stay contiguous: black2 is 0x7f06007c and black4
         * is 0x7f06007d. A suffix says nothing about the value, and gaps in suffixes never leave
         * gaps in the numbering.
         */
        public static final int black4=0x7f06007d;
        /**
         * Digits sort before letters, so after "black_" the '4' (0x34) beats the 'a' (0x61) of
         * black_alpha, and this entry ranks just ahead of it at 0x7f06007e.
         */
        public static final int black_40_alpha=0x7f06007e;
        public static final int black_alpha=0x7f06007f;
        /**
         * A digit placed directly after "alpha" sorts before an underscore, since '1' is 0x31 and
         * '_' is 0x5F. That is why the seven names with digits attached, from here through
         * black_alpha50, come before black_alpha_10. That name lands at 0x7f060087, seven slots
         * after this entry's 0x7f060080.
         */
        public static final int black_alpha10=0x7f060080;
        public static final int black_alpha2=0x7f060081;
        public static final int black_alpha20=0x7f060082;
        public static final int black_alpha3=0x7f060083;
        public static final int black_alpha40=0x7f060084;
        public static final int black_alpha45=0x7f060085;
        public static final int black_alpha50=0x7f060086;
        public static final int black_alpha_10=0x7f060087;
        public static final int black_alpha_20=0x7f060088;
        public static final int black_alpha_25=0x7f060089;
        public static final int black_alpha_30=0x7f06008a;
        public static final int black_alpha_40=0x7f06008b;
        public static final int black_alpha_60=0x7f06008c;
        public static final int black_alpha_75=0x7f06008d;
        public static final int black_alpha_80=0x7f06008e;
        public static final int black_alpha_90=0x7f06008f;
        /**
         * After "black", '_' (0x5F) is lower than 'k' (0x6B), so every underscore-continued black
         * name ranks ahead of this one, which picks up the sequence at 0x7f060090.
         */
        public static final int blackk=0x7f060090;
        public static final int blackk1=0x7f060091;
        public static final int blackk2=0x7f060092;
        public static final int blacky=0x7f060093;
        public static final int blue=0x7f060094;
        public static final int blue0=0x7f060095;
        public static final int blue1=0x7f060096;
        public static final int blue2=0x7f060097;
        public static final int blue3=0x7f060098;
        public static final int blue4=0x7f060099;
        public static final int blue6=0x7f06009a;
        /**
         * The digit-suffixed names of this colour end at 0x7f06009a, and this underscore name
         * follows at 0x7f06009b because '6' (0x36) is below '_' (0x5F). The missing suffix 5
         * leaves no hole in the values.
         */
        public static final int blue_end_color=0x7f06009b;
        public static final int blue_start_color=0x7f06009c;
        public static final int bold_color=0x7f06009d;
        public static final int border_color=0x7f06009e;
        public static final int bright_foreground_disabled_material_dark=0x7f06009f;
        public static final int bright_foreground_disabled_material_light=0x7f0600a0;
        public static final int bright_foreground_inverse_material_dark=0x7f0600a1;
        public static final int bright_foreground_inverse_material_light=0x7f0600a2;
        public static final int bright_foreground_material_dark=0x7f0600a3;
        public static final int bright_foreground_material_light=0x7f0600a4;
        public static final int btn_bg_color=0x7f0600a5;
        public static final int button_material_dark=0x7f0600a6;
        public static final int button_material_light=0x7f0600a7;
        public static final int c1=0x7f0600a8;
        public static final int c2=0x7f0600a9;
        public static final int c3=0x7f0600aa;
        public static final int c4=0x7f0600ab;
        public static final int c5=0x7f0600ac;
        public static final int c6=0x7f0600ad;
        public static final int c7=0x7f0600ae;
        /**
         * This name starts with the same word as the three capitalised entries at ranks 0 to 2,
         * but its lowercase first letter places it at 0x7f0600af, rank 175. The case of a first
         * letter outweighs everything after it in this ordering.
         */
        public static final int calendar_background=0x7f0600af;
        public static final int card_raw_bg=0x7f0600b0;
        public static final int card_scan_bg_color=0x7f0600b1;
        /**
         * This name shares its tail with yc_cardview_dark_background near the end of the table,
         * but the two are separate constants: 0x7f0600b2 here and 0x7f060234 there. They differ by
         * 0x182, that is 386 ranks.
         */
        public static final int cardview_dark_background=0x7f0600b2;
        public static final int cardview_light_background=0x7f0600b3;
        public static final int cardview_shadow_end_color=0x7f0600b4;
        public static final int cardview_shadow_start_color=0x7f0600b5;
        /**
         * The capital after "chat_" sorts first: 'L' (0x4C) is below 'b' (0x62), so this entry
         * takes 0x7f0600b6 ahead of all the chat_base names that follow.
         */
        public static final int chat_LeftText=0x7f0600b6;
        public static final int chat_base_color_text_white=0x7f0600b7;
        public static final int chat_base_left_color_text_black=0x7f0600b8;
        public static final int chat_base_right_color_text_black=0x7f0600b9;
        public static final int chat_common_blue=0x7f0600ba;
        public static final int chat_common_guide_color=0x7f0600bb;
        public static final int chat_common_white=0x7f0600bc;
        public static final int chat_live_room_bg=0x7f0600bd;
        public static final int chat_live_room_dark_bg=0x7f0600be;
        public static final int chat_msg_dark_emote_divider=0x7f0600bf;
        public static final int chat_msg_emote_divider=0x7f0600c0;
        public static final int chat_record_btn_red=0x7f0600c1;
        public static final int chat_transparent=0x7f0600c2;
        public static final int check_dialog_bg_color=0x7f0600c3;
        public static final int check_dialog_border_color=0x7f0600c4;
        public static final int circle_line_color=0x7f0600c5;
        public static final int college_main_color=0x7f0600c6;
        public static final int color_bottom_text_normal=0x7f0600c7;
        public static final int color_bottom_text_press=0x7f0600c8;
        public static final int color_divider=0x7f0600c9;
        public static final int comment_answers_header_txt_color=0x7f0600ca;
        public static final int comment_bg_color=0x7f0600cb;
        /**
         * After "common", 'R' (0x52) is lower than '_' (0x5F), so this camel-case name precedes
         * common_vote_left_color at 0x7f0600cd by one rank. Both precede common_white.
         */
        public static final int commonReminder=0x7f0600cc;
        public static final int common_vote_left_color=0x7f0600cd;
        public static final int common_vote_right_color=0x7f0600ce;
        public static final int common_white=0x7f0600cf;
        public static final int contact_base_actionbar_bg=0x7f0600d0;
        public static final int contact_base_bg=0x7f0600d1;
        public static final int contact_num_sort_bg=0x7f0600d2;
        public static final int contents_text=0x7f0600d3;
        public static final int contine_play_bg_color=0x7f0600d4;
        public static final int contine_play_txt_color=0x7f0600d5;
        public static final int cpb_default_color=0x7f0600d6;
        public static final int current_day_color=0x7f0600d7;
        public static final int darkgreen=0x7f0600d8;
        public static final int day_color=0x7f0600d9;
        public static final int deep_black=0x7f0600da;
        /**
         * For the same reason, a capital directly after "default" ranks ahead of every "default_"
         * name. This entry is 0x7f0600db and default_background_color is 0x7f0600dc.
         */
        public static final int defaultColor=0x7f0600db;
        public static final int default_background_color=0x7f0600dc;
        public static final int default_circle_indicator_fill_color=0x7f0600dd;
        public static final int default_circle_indicator_page_color=0x7f0600de;
        public static final int default_circle_indicator_stroke_color=0x7f0600df;
        public static final int default_line_indicator_selected_color=0x7f0600e0;
        public static final int default_line_indicator_unselected_color=0x7f0600e1;
        public static final int default_progress_color=0x7f0600e2;
        public static final int default_shadow_color=0x7f0600e3;
        public static final int default_shadowback_color=0x7f0600e4;
        public static final int default_stroke_color=0x7f0600e5;
        /**
         * This name differs from the next one only by a capital C in place of "_c". The capital
         * sorts first, giving 0x7f0600e6 here and 0x7f0600e7 below. Both are ints, so picking the
         * wrong one yields a different, valid-looking value rather than a compile error.
         */
        public static final int default_textColor=0x7f0600e6;
        public static final int default_text_color=0x7f0600e7;
        public static final int default_title_indicator_footer_color=0x7f0600e8;
        public static final int default_title_indicator_selected_color=0x7f0600e9;
        public static final int default_title_indicator_text_color=0x7f0600ea;
        public static final int default_underline_indicator_selected_color=0x7f0600eb;
        public static final int design_bottom_navigation_shadow_color=0x7f0600ec;
        public static final int design_default_color_primary=0x7f0600ed;
        public static final int design_default_color_primary_dark=0x7f0600ee;
        public static final int design_error=0x7f0600ef;
        public static final int design_fab_shadow_end_color=0x7f0600f0;
        public static final int design_fab_shadow_mid_color=0x7f0600f1;
        public static final int design_fab_shadow_start_color=0x7f0600f2;
        public static final int design_fab_stroke_end_inner_color=0x7f0600f3;
        public static final int design_fab_stroke_end_outer_color=0x7f0600f4;
        public static final int design_fab_stroke_top_inner_color=0x7f0600f5;
        public static final int design_fab_stroke_top_outer_color=0x7f0600f6;
        public static final int design_snackbar_background_color=0x7f0600f7;
        public static final int design_tint_password_toggle=0x7f0600f8;
        public static final int detail_content_color=0x7f0600f9;
        public static final int detail_force_label_color=0x7f0600fa;
        public static final int detail_title_color=0x7f0600fb;
        public static final int dim_foreground_disabled_material_dark=0x7f0600fc;
        public static final int dim_foreground_disabled_material_light=0x7f0600fd;
        public static final int dim_foreground_material_dark=0x7f0600fe;
        public static final int dim_foreground_material_light=0x7f0600ff;
        /**
         * The low half carries from 0x00ff to 0x0100 here without touching the shared upper half
         * 0x7f06. This entry is rank 256, the first whose rank needs more than eight bits.
         */
        public static final int divider_line_color=0x7f060100;
        public static final int download_progress_num_color=0x7f060101;
        public static final int elite_qa_content_color=0x7f060102;
        public static final int elite_qa_title_color=0x7f060103;
        /**
         * Character order applies again: suffix "10" follows "1" as a longer string and precedes
         * "7". So the values 0x7f060104, 0x105 and 0x106 go to suffixes 1, 10 and 7 in that order.
         */
        public static final int emui_color_gray_1=0x7f060104;
        public static final int emui_color_gray_10=0x7f060105;
        public static final int emui_color_gray_7=0x7f060106;
        public static final int encode_view=0x7f060107;
        public static final int entry_blue=0x7f060108;
        public static final int error_color_material_dark=0x7f060109;
        public static final int error_color_material_light=0x7f06010a;
        public static final int font_value=0x7f06010b;
        public static final int foreground_material_dark=0x7f06010c;
        public static final int foreground_material_light=0x7f06010d;
        public static final int free_bg_color=0x7f06010e;
        public static final int free_text_color=0x7f06010f;
        public static final int gray=0x7f060110;
        public static final int gray1=0x7f060111;
        public static final int gray2=0x7f060112;
        public static final int gray3=0x7f060113;
        public static final int gray_back=0x7f060114;
        public static final int gray_black=0x7f060115;
        public static final int gray_white=0x7f060116;
        public static final int green1=0x7f060117;
        public static final int green_end_color=0x7f060118;
        public static final int green_start_color=0x7f060119;
        public static final int greenn=0x7f06011a;
        public static final int greeny=0x7f06011b;
        public static final int grey=0x7f06011c;
        public static final int grey2=0x7f06011d;
        public static final int guest_answer_desc_color=0x7f06011e;
        public static final int highlighted_text_material_dark=0x7f06011f;
        public static final int highlighted_text_material_light=0x7f060120;
        public static final int home_border_color=0x7f060121;
        public static final int home_loading_bg=0x7f060122;
        public static final int img_placehoder_color=0x7f060123;
        public static final int inner_grid_color=0x7f060124;
        /**
         * After the common "is", the capitals decide the order of the three is- names: H (0x48), P
         * (0x50), T (0x54), giving 0x7f060125 through 0x7f060127. All three still precede item_bg
         * because 's' (0x73) is below 't' (0x74).
         */
        public static final int isHoliday_BgColor=0x7f060125;
        public static final int isPresentMonth_FontColor=0x7f060126;
        public static final int isToday_BgColor=0x7f060127;
        public static final int item_bg=0x7f060128;
        public static final int item_pressed_bg=0x7f060129;
        public static final int khbf_list_white=0x7f06012a;
        public static final int lecture_host_border_bg=0x7f06012b;
        public static final int lecture_mask_bg=0x7f06012c;
        public static final int lecture_ori_question_text_color=0x7f06012d;
        public static final int lecture_question_text_color=0x7f06012e;
        public static final int lecture_risk_tips_color=0x7f06012f;
        public static final int lecture_tag_bg=0x7f060130;
        public static final int light_notes_color=0x7f060131;
        public static final int lightblue=0x7f060132;
        public static final int link_color=0x7f060133;
        public static final int list_bg0=0x7f060134;
        public static final int list_bg1=0x7f060135;
        public static final int list_bg2=0x7f060136;
        public static final int list_bg3=0x7f060137;
        public static final int list_pressed=0x7f060138;
        public static final int live_audio_bg_color=0x7f060139;
        public static final int live_bg_color=0x7f06013a;
        public static final int live_bg_default_color=0x7f06013b;
        public static final int live_choose_ppt_toolbar_bg=0x7f06013c;
        public static final int live_choose_ppt_toolbar_bg_80alpha=0x7f06013d;
        public static final int live_overlay_bg=0x7f06013e;
        public static final int live_record_panel_bg_color=0x7f06013f;
        public static final int live_tab_bg=0x7f060140;
        public static final int live_tab_selected_text_color=0x7f060141;
        public static final int live_tab_text_color=0x7f060142;
        public static final int live_video_bg_btn_color=0x7f060143;
        public static final int login=0x7f060144;
        public static final int main_bgcolor=0x7f060145;
        public static final int main_pink_color=0x7f060146;
        public static final int main_user_detail_info=0x7f060147;
        public static final int main_user_name=0x7f060148;
        public static final int main_user_title=0x7f060149;
        public static final int main_wallet=0x7f06014a;
        public static final int material_blue_grey_800=0x7f06014b;
        public static final int material_blue_grey_900=0x7f06014c;
        public static final int material_blue_grey_950=0x7f06014d;
        public static final int material_deep_teal_200=0x7f06014e;
        public static final int material_deep_teal_500=0x7f06014f;
        public static final int material_grey_100=0x7f060150;
        public static final int material_grey_300=0x7f060151;
        /**
         * Numeric suffixes compare as text, so "50" falls between "300" and "600": '5' beats '6'
         * but loses to '3'. That places this entry at 0x7f060152, between 0x151 and 0x153.
         */
        public static final int material_grey_50=0x7f060152;
        public static final int material_grey_600=0x7f060153;
        public static final int material_grey_800=0x7f060154;
        public static final int material_grey_850=0x7f060155;
        public static final int material_grey_900=0x7f060156;
        public static final int member_free_bg_color=0x7f060157;
        public static final int mtrl_bottom_nav_colored_item_tint=0x7f060158;
        public static final int mtrl_bottom_nav_item_tint=0x7f060159;
        public static final int mtrl_btn_bg_color_disabled=0x7f06015a;
        public static final int mtrl_btn_bg_color_selector=0x7f06015b;
        public static final int mtrl_btn_ripple_color=0x7f06015c;
        public static final int mtrl_btn_stroke_color_selector=0x7f06015d;
        public static final int mtrl_btn_text_btn_ripple_color=0x7f06015e;
        public static final int mtrl_btn_text_color_disabled=0x7f06015f;
        public static final int mtrl_btn_text_color_selector=0x7f060160;
        public static final int mtrl_btn_transparent_bg_color=0x7f060161;
        public static final int mtrl_chip_background_color=0x7f060162;
        public static final int mtrl_chip_close_icon_tint=0x7f060163;
        public static final int mtrl_chip_ripple_color=0x7f060164;
        public static final int mtrl_chip_text_color=0x7f060165;
        public static final int mtrl_fab_ripple_color=0x7f060166;
        public static final int mtrl_scrim_color=0x7f060167;
        public static final int mtrl_tabs_colored_ripple_color=0x7f060168;
        public static final int mtrl_tabs_icon_color_selector=0x7f060169;
        /**
         * Because this name extends the one above it, it sits directly after it, at 0x7f06016a
         * against 0x7f060169. The legacy_text name follows because 'l' comes after 'i'.
         */
        public static final int mtrl_tabs_icon_color_selector_colored=0x7f06016a;
        public static final int mtrl_tabs_legacy_text_color_selector=0x7f06016b;
        public static final int mtrl_tabs_ripple_color=0x7f06016c;
        public static final int mtrl_text_btn_text_color_selector=0x7f06016d;
        public static final int mtrl_textinput_default_box_stroke_color=0x7f06016e;
        public static final int mtrl_textinput_disabled_color=0x7f06016f;
        public static final int mtrl_textinput_filled_box_default_background_color=0x7f060170;
        public static final int mtrl_textinput_hovered_box_stroke_color=0x7f060171;
        public static final int need_audio_text_color=0x7f060172;
        public static final int new_msg_bg_color=0x7f060173;
        public static final int new_msg_txt_color=0x7f060174;
        public static final int not_verified_bg=0x7f060175;
        public static final int notice_detail_pressedc=0x7f060176;
        public static final int notification_action_color_filter=0x7f060177;
        public static final int notification_icon_bg_color=0x7f060178;
        public static final int notification_material_background_media_default_color=0x7f060179;
        public static final int offline_error=0x7f06017a;
        public static final int offline_waiting=0x7f06017b;
        public static final int on_going_lecture_bg=0x7f06017c;
        public static final int on_going_status_bg=0x7f06017d;
        public static final int orange1=0x7f06017e;
        public static final int orange2=0x7f06017f;
        public static final int orange3=0x7f060180;
        public static final int orange4=0x7f060181;
        public static final int pickerview_bg_topbar=0x7f060182;
        public static final int pickerview_timebtn_nor=0x7f060183;
        public static final int pickerview_timebtn_pre=0x7f060184;
        public static final int pickerview_topbar_title=0x7f060185;
        public static final int pickerview_wheelview_textcolor_center=0x7f060186;
        public static final int pickerview_wheelview_textcolor_divider=0x7f060187;
        public static final int pickerview_wheelview_textcolor_out=0x7f060188;
        public static final int pink=0x7f060189;
        public static final int plain_user_avatar_overlay_bg=0x7f06018a;
        public static final int playback_hl_bg_color=0x7f06018b;
        public static final int playback_hl_border_color=0x7f06018c;
        public static final int playback_membership_bg_color=0x7f06018d;
        public static final int playback_vip_text_color=0x7f06018e;
        public static final int pop_action_sheet_message=0x7f06018f;
        public static final int pop_action_sheet_title=0x7f060190;
        public static final int pop_bg_content=0x7f060191;
        public static final int pop_bg_translucent=0x7f060192;
        public static final int pop_bg_translucent_half=0x7f060193;
        public static final int pop_item_bg_pressed=0x7f060194;
        public static final int pop_item_text_normal_color=0x7f060195;
        public static final int pop_item_text_warning_color=0x7f060196;
        public static final int pop_window_normal_color=0x7f060197;
        public static final int popbg_color=0x7f060198;
        public static final int possible_result_points=0x7f060199;
        public static final int prev_next_month_day_color=0x7f06019a;
        /**
         * 'd' (0x64) comes before 'm' (0x6D), which puts the two primary_dark names, at 0x19b and
         * 0x19c, ahead of primary_material_dark and primary_material_light at 0x19d and 0x19e.
         */
        public static final int primary_dark_material_dark=0x7f06019b;
        public static final int primary_dark_material_light=0x7f06019c;
        public static final int primary_material_dark=0x7f06019d;
        public static final int primary_material_light=0x7f06019e;
        public static final int primary_text_default_material_dark=0x7f06019f;
        public static final int primary_text_default_material_light=0x7f0601a0;
        public static final int primary_text_disabled_material_dark=0x7f0601a1;
        public static final int primary_text_disabled_material_light=0x7f0601a2;
        public static final int product_list_bg_color=0x7f0601a3;
        public static final int product_list_tab_color=0x7f0601a4;
        public static final int product_list_tab_select_color=0x7f0601a5;
        public static final int pur=0x7f0601a6;
        public static final int purple_end_color=0x7f0601a7;
        public static final int purple_start_color=0x7f0601a8;
        public static final int qjjl_top=0x7f0601a9;
        public static final int qqblue=0x7f0601aa;
        public static final int react=0x7f0601ab;
        public static final int reconnected_color=0x7f0601ac;
        public static final int recordremind_background=0x7f0601ad;
        public static final int recordremindtext_color=0x7f0601ae;
        /**
         * This starts the red run: the bare name at 0x7f0601af, then digit suffixes 0 to 4 and 6
         * at 0x1b0 to 0x1b5. The underscore names follow from 0x1b6, by the
         * digits-before-underscore rule.
         */
        public static final int red=0x7f0601af;
        public static final int red0=0x7f0601b0;
        public static final int red1=0x7f0601b1;
        public static final int red2=0x7f0601b2;
        public static final int red3=0x7f0601b3;
        public static final int red4=0x7f0601b4;
        public static final int red6=0x7f0601b5;
        public static final int red_alpha_75=0x7f0601b6;
        public static final int red_end_color=0x7f0601b7;
        public static final int red_start_color=0x7f0601b8;
        public static final int reply_hl_color=0x7f0601b9;
        public static final int result_minor_text=0x7f0601ba;
        public static final int result_points=0x7f0601bb;
        public static final int result_text=0x7f0601bc;
        public static final int result_view=0x7f0601bd;
        public static final int ripple_material_dark=0x7f0601be;
        public static final int ripple_material_light=0x7f0601bf;
        public static final int rtc_lecture_bg_color=0x7f0601c0;
        public static final int rtc_lecture_green=0x7f0601c1;
        public static final int rtc_lecture_reply_tag_color=0x7f0601c2;
        public static final int rtc_lecture_tag_color=0x7f0601c3;
        public static final int rtc_living_bg_color=0x7f0601c4;
        public static final int rtc_paused_bg_color=0x7f0601c5;
        public static final int rtc_qa_top_color=0x7f0601c6;
        public static final int rtc_sel_ppt_bg=0x7f0601c7;
        public static final int scanLineColor=0x7f0601c8;
        public static final int scholar_header_color=0x7f0601c9;
        public static final int search_txt_bg_color=0x7f0601ca;
        public static final int secondary_text_default_material_dark=0x7f0601cb;
        public static final int secondary_text_default_material_light=0x7f0601cc;
        public static final int secondary_text_disabled_material_dark=0x7f0601cd;
        public static final int secondary_text_disabled_material_light=0x7f0601ce;
        public static final int seek_bar_color=0x7f0601cf;
        public static final int seek_bar_thumb_color=0x7f0601d0;
        public static final int skyblue=0x7f0601d1;
        public static final int specialReminder=0x7f0601d2;
        public static final int status_bar=0x7f0601d3;
        public static final int status_text=0x7f0601d4;
        /**
         * The two names share "sunday_saturday_" and then split on 'c' (0x63) against 'p' (0x70),
         * so the shorter colour name takes 0x7f0601d5 and the prev_next one takes 0x7f0601d6.
         */
        public static final int sunday_saturday_color=0x7f0601d5;
        public static final int sunday_saturday_prev_next_month_day_color=0x7f0601d6;
        public static final int switch_thumb_disabled_material_dark=0x7f0601d7;
        public static final int switch_thumb_disabled_material_light=0x7f0601d8;
        public static final int switch_thumb_material_dark=0x7f0601d9;
        public static final int switch_thumb_material_light=0x7f0601da;
        public static final int switch_thumb_normal_material_dark=0x7f0601db;
        public static final int switch_thumb_normal_material_light=0x7f0601dc;
        public static final int system_secretary_txt_color=0x7f0601dd;
        public static final int tag_audit_color=0x7f0601de;
        public static final int tag_type_text_color=0x7f0601df;
        public static final int text_color=0x7f0601e0;
        public static final int text_link_color=0x7f0601e1;
        public static final int text_primary_inverted=0x7f0601e2;
        public static final int text_secondary_inverted=0x7f0601e3;
        public static final int theme_bg_color=0x7f0601e4;
        public static final int theme_body=0x7f0601e5;
        public static final int theme_color_translucent=0x7f0601e6;
        public static final int theme_primary=0x7f0601e7;
        public static final int theme_primary_dark=0x7f0601e8;
        /**
         * This is the end of a three-step prefix chain: theme_primary, then _dark, then _darker,
         * at 0x7f0601e7, 0x1e8 and 0x1e9. Each name sorts directly after the one it extends.
         */
        public static final int theme_primary_darker=0x7f0601e9;
        public static final int tips_view_bg_color=0x7f0601ea;
        public static final int title_back=0x7f0601eb;
        public static final int title_white=0x7f0601ec;
        public static final int today_background_color=0x7f0601ed;
        public static final int today_color=0x7f0601ee;
        public static final int tooltip_background_dark=0x7f0601ef;
        public static final int tooltip_background_light=0x7f0601f0;
        public static final int top_bar=0x7f0601f1;
        /**
         * There is no suffix 1, so the bare name at 0x7f0601f2 is followed straight by suffix 2.
         * Suffixes 2 through 6 run from 0x1f3 to 0x1f7 with no gaps, and transparent_40 comes last
         * at 0x1f8 because its underscore sorts above every digit.
         */
        public static final int transparent=0x7f0601f2;
        public static final int transparent2=0x7f0601f3;
        public static final int transparent3=0x7f0601f4;
        public static final int transparent4=0x7f0601f5;
        public static final int transparent5=0x7f0601f6;
        public static final int transparent6=0x7f0601f7;
        public static final int transparent_40=0x7f0601f8;
        public static final int txtcolor=0x7f0601f9;
        public static final int umeng_socialize_color_group=0x7f0601fa;
        public static final int umeng_socialize_comments_bg=0x7f0601fb;
        public static final int umeng_socialize_divider=0x7f0601fc;
        public static final int umeng_socialize_edit_bg=0x7f0601fd;
        public static final int umeng_socialize_grid_divider_line=0x7f0601fe;
        public static final int umeng_socialize_item_pressed=0x7f0601ff;
        /**
         * This is the second carry in the low half, from 0x01ff to 0x0200, at rank 512. It shows
         * that the low sixteen bits act as a plain counter, independent of the 0x7f06 above them.
         */
        public static final int umeng_socialize_list_item_bgcolor=0x7f060200;
        public static final int umeng_socialize_list_item_textcolor=0x7f060201;
        public static final int umeng_socialize_text_friends_list=0x7f060202;
        public static final int umeng_socialize_text_share_content=0x7f060203;
        public static final int umeng_socialize_text_time=0x7f060204;
        public static final int umeng_socialize_text_title=0x7f060205;
        public static final int umeng_socialize_text_ucenter=0x7f060206;
        public static final int umeng_socialize_ucenter_bg=0x7f060207;
        public static final int unPresentMonth_FontColor=0x7f060208;
        public static final int unread_bg_color=0x7f060209;
        public static final int upsdk_blue_text_007dff=0x7f06020a;
        public static final int upsdk_category_button_select_pressed=0x7f06020b;
        public static final int upsdk_white=0x7f06020c;
        public static final int user_detail_force_txt_color=0x7f06020d;
        public static final int user_verfied_color=0x7f06020e;
        public static final int verify_code_txt_selector=0x7f06020f;
        public static final int video_player_bg_color=0x7f060210;
        public static final int viewfinder_mask=0x7f060211;
        public static final int vip3_color=0x7f060212;
        public static final int vip3_end_color=0x7f060213;
        public static final int vip3_start_color=0x7f060214;
        public static final int vip_bg_color=0x7f060215;
        public static final int vip_color=0x7f060216;
        public static final int voice_code_request_tv_color=0x7f060217;
        public static final int vote_left_color=0x7f060218;
        public static final int vote_right_color=0x7f060219;
        public static final int vpi__background_holo_dark=0x7f06021a;
        public static final int vpi__background_holo_light=0x7f06021b;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f06021c;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f06021d;
        public static final int vpi__bright_foreground_holo_dark=0x7f06021e;
        public static final int vpi__bright_foreground_holo_light=0x7f06021f;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f060220;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f060221;
        public static final int weekname_color=0x7f060222;
        /**
         * The bare name comes first, at 0x7f060223. Eight digit-led alpha names follow, up to
         * white_90alpha at 0x22b. Next comes white_alpha at 0x22c, since '9' (0x39) sorts below
         * 'a' (0x61), and then white_alpha8 at 0x22d, which extends it.
         */
        public static final int white=0x7f060223;
        public static final int white_10alpha=0x7f060224;
        public static final int white_20alpha=0x7f060225;
        public static final int white_30alpha=0x7f060226;
        public static final int white_40alpha=0x7f060227;
        public static final int white_50alpha=0x7f060228;
        public static final int white_60alpha=0x7f060229;
        public static final int white_75alpha=0x7f06022a;
        public static final int white_90alpha=0x7f06022b;
        public static final int white_alpha=0x7f06022c;
        public static final int white_alpha8=0x7f06022d;
        public static final int white_blue=0x7f06022e;
        public static final int white_blue_selected=0x7f06022f;
        public static final int white_gray=0x7f060230;
        public static final int window_bg=0x7f060231;
        public static final int window_disable=0x7f060232;
        public static final int windows_color=0x7f060233;
        /**
         * 'c' (0x63) is below 'e' (0x65), which puts the four yc_ names at 0x234 to 0x237, just
         * before the final entry.
         */
        public static final int yc_cardview_dark_background=0x7f060234;
        public static final int yc_cardview_light_background=0x7f060235;
        public static final int yc_cardview_shadow_end_color=0x7f060236;
        public static final int yc_cardview_shadow_start_color=0x7f060237;
        /**
         * This is the highest value, 0x7f060238: rank 568, decimal 2131100216, so the table holds
         * 569 entries. The low half can count to 0xffff, so 65536 ranks fit under the 0x7f06
         * prefix; one more would carry into the upper half and give values starting 0x7f07.
         * Keeping the value-equals-rank pattern when a name is inserted means renumbering every
         * entry after it. Classes compiled earlier keep their old inlined numbers until they are
         * recompiled.
         */
        public static final int yellow_tips_bg=0x7f060238;

        /**
         * The constructor is private and empty, so no instance can be created from outside the
         * class. Nothing inside creates one either, and an instance would serve no purpose because
         * every member is static.
         */
        private R$color() {
        }
    }
