package com.avos.avoscloud.avoscloud_mihw;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f040199;
    public static final int fontProviderAuthority = 0x7f04019b;
    public static final int fontProviderCerts = 0x7f04019c;
    public static final int fontProviderFetchStrategy = 0x7f04019d;
    public static final int fontProviderFetchTimeout = 0x7f04019e;
    public static final int fontProviderPackage = 0x7f04019f;
    public static final int fontProviderQuery = 0x7f0401a0;
    public static final int fontStyle = 0x7f0401a1;
    public static final int fontWeight = 0x7f0401a3;

    private attr() {}
  }
  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {}
  }
  public static final class color {
    public static final int notification_action_color_filter = 0x7f060177;
    public static final int notification_icon_bg_color = 0x7f060178;
    public static final int notification_material_background_media_default_color = 0x7f060179;
    public static final int primary_text_default_material_dark = 0x7f06019f;
    public static final int ripple_material_light = 0x7f0601bf;
    public static final int secondary_text_default_material_dark = 0x7f0601cb;
    public static final int secondary_text_default_material_light = 0x7f0601cc;

    private color() {}
  }
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f0700bc;
    public static final int compat_button_inset_vertical_material = 0x7f0700bd;
    public static final int compat_button_padding_horizontal_material = 0x7f0700be;
    public static final int compat_button_padding_vertical_material = 0x7f0700bf;
    public static final int compat_control_corner_material = 0x7f0700c0;
    public static final int notification_action_icon_size = 0x7f0701cf;
    public static final int notification_action_text_size = 0x7f0701d0;
    public static final int notification_big_circle_margin = 0x7f0701d1;
    public static final int notification_content_margin_start = 0x7f0701d2;
    public static final int notification_large_icon_height = 0x7f0701d3;
    public static final int notification_large_icon_width = 0x7f0701d4;
    public static final int notification_main_column_padding_top = 0x7f0701d5;
    public static final int notification_media_narrow_margin = 0x7f0701d6;
    public static final int notification_right_icon_size = 0x7f0701d7;
    public static final int notification_right_side_padding_top = 0x7f0701d8;
    public static final int notification_small_icon_background_padding = 0x7f0701d9;
    public static final int notification_small_icon_size_as_large = 0x7f0701da;
    public static final int notification_subtext_size = 0x7f0701db;
    public static final int notification_top_pad = 0x7f0701dc;
    public static final int notification_top_pad_large_text = 0x7f0701dd;

    private dimen() {}
  }
  public static final class drawable {
    public static final int notification_action_background = 0x7f0805d3;
    public static final int notification_bg = 0x7f0805d4;
    public static final int notification_bg_low = 0x7f0805d5;
    public static final int notification_bg_low_normal = 0x7f0805d6;
    public static final int notification_bg_low_pressed = 0x7f0805d7;
    public static final int notification_bg_normal = 0x7f0805d8;
    public static final int notification_bg_normal_pressed = 0x7f0805d9;
    public static final int notification_icon_background = 0x7f0805da;
    public static final int notification_template_icon_bg = 0x7f0805db;
    public static final int notification_template_icon_low_bg = 0x7f0805dc;
    public static final int notification_tile_bg = 0x7f0805dd;
    public static final int notify_panel_notification_icon_bg = 0x7f0805df;
    public static final int stat_sys_third_app_notify = 0x7f08065d;

    private drawable() {}
  }
  public static final class id {
    public static final int action0 = 0x7f0a0050;
    public static final int action_container = 0x7f0a005b;
    public static final int action_divider = 0x7f0a005e;
    public static final int action_image = 0x7f0a0060;
    public static final int action_text = 0x7f0a006c;
    public static final int actions = 0x7f0a0071;
    public static final int async = 0x7f0a00f4;
    public static final int blocking = 0x7f0a0140;
    public static final int cancel_action = 0x7f0a0195;
    public static final int chronometer = 0x7f0a0206;
    public static final int end_padder = 0x7f0a0357;
    public static final int forever = 0x7f0a03d0;
    public static final int icon = 0x7f0a0478;
    public static final int icon_group = 0x7f0a0481;
    public static final int info = 0x7f0a04b2;
    public static final int italic = 0x7f0a04d4;
    public static final int line1 = 0x7f0a05c0;
    public static final int line3 = 0x7f0a05c1;
    public static final int media_actions = 0x7f0a06f6;
    public static final int normal = 0x7f0a0791;
    public static final int notification_background = 0x7f0a079a;
    public static final int notification_main_column = 0x7f0a079c;
    public static final int notification_main_column_container = 0x7f0a079d;
    public static final int push_big_bigtext_defaultView = 0x7f0a088a;
    public static final int push_big_bigview_defaultView = 0x7f0a088b;
    public static final int push_big_defaultView = 0x7f0a088c;
    public static final int push_big_notification = 0x7f0a088d;
    public static final int push_big_notification_content = 0x7f0a088e;
    public static final int push_big_notification_date = 0x7f0a088f;
    public static final int push_big_notification_icon = 0x7f0a0890;
    public static final int push_big_notification_icon2 = 0x7f0a0891;
    public static final int push_big_notification_title = 0x7f0a0892;
    public static final int push_big_pic_default_Content = 0x7f0a0893;
    public static final int push_big_text_notification_area = 0x7f0a0894;
    public static final int push_pure_bigview_banner = 0x7f0a0895;
    public static final int push_pure_bigview_expanded = 0x7f0a0896;
    public static final int right_icon = 0x7f0a09e1;
    public static final int right_side = 0x7f0a09f0;
    public static final int status_bar_latest_event_content = 0x7f0a0b77;
    public static final int text = 0x7f0a0be5;
    public static final int text2 = 0x7f0a0be6;
    public static final int time = 0x7f0a0c02;
    public static final int title = 0x7f0a0c25;

    private id() {}
  }
  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f0b0005;
    public static final int status_bar_notification_info_maxnum = 0x7f0b0019;

    private integer() {}
  }
  public static final class layout {
    public static final int notification_action = 0x7f0d02cd;
    public static final int notification_action_tombstone = 0x7f0d02ce;
    public static final int notification_media_action = 0x7f0d02cf;
    public static final int notification_media_cancel_action = 0x7f0d02d0;
    public static final int notification_template_big_media = 0x7f0d02d1;
    public static final int notification_template_big_media_custom = 0x7f0d02d2;
    public static final int notification_template_big_media_narrow = 0x7f0d02d3;
    public static final int notification_template_big_media_narrow_custom = 0x7f0d02d4;
    public static final int notification_template_custom_big = 0x7f0d02d5;
    public static final int notification_template_icon_group = 0x7f0d02d6;
    public static final int notification_template_lines_media = 0x7f0d02d7;
    public static final int notification_template_media = 0x7f0d02d8;
    public static final int notification_template_media_custom = 0x7f0d02d9;
    public static final int notification_template_part_chronometer = 0x7f0d02da;
    public static final int notification_template_part_time = 0x7f0d02db;
    public static final int push_expandable_big_image_notification = 0x7f0d0312;
    public static final int push_expandable_big_text_notification = 0x7f0d0313;
    public static final int push_pure_pic_notification = 0x7f0d0314;

    private layout() {}
  }
  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f110375;

    private string() {}
  }
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f120159;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f12015a;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f12015b;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f12015c;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f12015d;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f12015e;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f12015f;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f120160;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f120161;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f120162;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f120218;
    public static final int Widget_Compat_NotificationActionText = 0x7f120219;

    private style() {}
  }
  public static final class styleable {
    public static final int[] FontFamily = {
      0x7f04019b, 0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f04019f,
      0x7f0401a0
    };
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
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
      0x7f040199, 0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f040477
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;

    private styleable() {}
  }
}
