package com.avos.avospush;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968985;
        public static final int fontProviderAuthority = 2130968987;
        public static final int fontProviderCerts = 2130968988;
        public static final int fontProviderFetchStrategy = 2130968989;
        public static final int fontProviderFetchTimeout = 2130968990;
        public static final int fontProviderPackage = 2130968991;
        public static final int fontProviderQuery = 2130968992;
        public static final int fontStyle = 2130968993;
        public static final int fontWeight = 2130968995;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100023;
        public static final int notification_icon_bg_color = 2131100024;
        public static final int notification_material_background_media_default_color = 2131100025;
        public static final int primary_text_default_material_dark = 2131100063;
        public static final int ripple_material_light = 2131100095;
        public static final int secondary_text_default_material_dark = 2131100107;
        public static final int secondary_text_default_material_light = 2131100108;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165372;
        public static final int compat_button_inset_vertical_material = 2131165373;
        public static final int compat_button_padding_horizontal_material = 2131165374;
        public static final int compat_button_padding_vertical_material = 2131165375;
        public static final int compat_control_corner_material = 2131165376;
        public static final int notification_action_icon_size = 2131165647;
        public static final int notification_action_text_size = 2131165648;
        public static final int notification_big_circle_margin = 2131165649;
        public static final int notification_content_margin_start = 2131165650;
        public static final int notification_large_icon_height = 2131165651;
        public static final int notification_large_icon_width = 2131165652;
        public static final int notification_main_column_padding_top = 2131165653;
        public static final int notification_media_narrow_margin = 2131165654;
        public static final int notification_right_icon_size = 2131165655;
        public static final int notification_right_side_padding_top = 2131165656;
        public static final int notification_small_icon_background_padding = 2131165657;
        public static final int notification_small_icon_size_as_large = 2131165658;
        public static final int notification_subtext_size = 2131165659;
        public static final int notification_top_pad = 2131165660;
        public static final int notification_top_pad_large_text = 2131165661;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232211;
        public static final int notification_bg = 2131232212;
        public static final int notification_bg_low = 2131232213;
        public static final int notification_bg_low_normal = 2131232214;
        public static final int notification_bg_low_pressed = 2131232215;
        public static final int notification_bg_normal = 2131232216;
        public static final int notification_bg_normal_pressed = 2131232217;
        public static final int notification_icon_background = 2131232218;
        public static final int notification_template_icon_bg = 2131232219;
        public static final int notification_template_icon_low_bg = 2131232220;
        public static final int notification_tile_bg = 2131232221;
        public static final int notify_panel_notification_icon_bg = 2131232223;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361872;
        public static final int action_container = 2131361883;
        public static final int action_divider = 2131361886;
        public static final int action_image = 2131361888;
        public static final int action_text = 2131361900;
        public static final int actions = 2131361905;
        public static final int async = 2131362036;
        public static final int blocking = 2131362112;
        public static final int cancel_action = 2131362197;
        public static final int chronometer = 2131362310;
        public static final int end_padder = 2131362647;
        public static final int forever = 2131362768;
        public static final int icon = 2131362936;
        public static final int icon_group = 2131362945;
        public static final int info = 2131362994;
        public static final int italic = 2131363028;
        public static final int line1 = 2131363264;
        public static final int line3 = 2131363265;
        public static final int media_actions = 2131363574;
        public static final int normal = 2131363729;
        public static final int notification_background = 2131363738;
        public static final int notification_main_column = 2131363740;
        public static final int notification_main_column_container = 2131363741;
        public static final int right_icon = 2131364321;
        public static final int right_side = 2131364336;
        public static final int status_bar_latest_event_content = 2131364727;
        public static final int text = 2131364837;
        public static final int text2 = 2131364838;
        public static final int time = 2131364866;
        public static final int title = 2131364901;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427333;
        public static final int status_bar_notification_info_maxnum = 2131427353;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131559117;
        public static final int notification_action_tombstone = 2131559118;
        public static final int notification_media_action = 2131559119;
        public static final int notification_media_cancel_action = 2131559120;
        public static final int notification_template_big_media = 2131559121;
        public static final int notification_template_big_media_custom = 2131559122;
        public static final int notification_template_big_media_narrow = 2131559123;
        public static final int notification_template_big_media_narrow_custom = 2131559124;
        public static final int notification_template_custom_big = 2131559125;
        public static final int notification_template_icon_group = 2131559126;
        public static final int notification_template_lines_media = 2131559127;
        public static final int notification_template_media = 2131559128;
        public static final int notification_template_media_custom = 2131559129;
        public static final int notification_template_part_chronometer = 2131559130;
        public static final int notification_template_part_time = 2131559131;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131821429;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886425;
        public static final int TextAppearance_Compat_Notification_Info = 2131886426;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886427;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886428;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886429;
        public static final int TextAppearance_Compat_Notification_Media = 2131886430;
        public static final int TextAppearance_Compat_Notification_Time = 2131886431;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886432;
        public static final int TextAppearance_Compat_Notification_Title = 2131886433;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886434;
        public static final int Widget_Compat_NotificationActionContainer = 2131886616;
        public static final int Widget_Compat_NotificationActionText = 2131886617;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968985, 2130968993, 2130968994, 2130968995, 2130969719};

        private styleable() {
        }
    }
}
