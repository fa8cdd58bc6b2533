package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968901;
        public static final int fontProviderAuthority = 2130968903;
        public static final int fontProviderCerts = 2130968904;
        public static final int fontProviderFetchStrategy = 2130968905;
        public static final int fontProviderFetchTimeout = 2130968906;
        public static final int fontProviderPackage = 2130968907;
        public static final int fontProviderQuery = 2130968908;
        public static final int fontStyle = 2130968910;
        public static final int fontWeight = 2130968912;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034113;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100108;
        public static final int notification_icon_bg_color = 2131100109;
        public static final int notification_material_background_media_default_color = 2131100110;
        public static final int primary_text_default_material_dark = 2131100128;
        public static final int ripple_material_light = 2131100144;
        public static final int secondary_text_default_material_dark = 2131100154;
        public static final int secondary_text_default_material_light = 2131100155;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165384;
        public static final int compat_button_inset_vertical_material = 2131165385;
        public static final int compat_button_padding_horizontal_material = 2131165386;
        public static final int compat_button_padding_vertical_material = 2131165387;
        public static final int compat_control_corner_material = 2131165388;
        public static final int notification_action_icon_size = 2131165569;
        public static final int notification_action_text_size = 2131165570;
        public static final int notification_big_circle_margin = 2131165571;
        public static final int notification_content_margin_start = 2131165572;
        public static final int notification_large_icon_height = 2131165573;
        public static final int notification_large_icon_width = 2131165574;
        public static final int notification_main_column_padding_top = 2131165575;
        public static final int notification_media_narrow_margin = 2131165576;
        public static final int notification_right_icon_size = 2131165577;
        public static final int notification_right_side_padding_top = 2131165578;
        public static final int notification_small_icon_background_padding = 2131165579;
        public static final int notification_small_icon_size_as_large = 2131165580;
        public static final int notification_subtext_size = 2131165581;
        public static final int notification_top_pad = 2131165582;
        public static final int notification_top_pad_large_text = 2131165583;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231337;
        public static final int notification_bg = 2131231339;
        public static final int notification_bg_low = 2131231340;
        public static final int notification_bg_low_normal = 2131231341;
        public static final int notification_bg_low_pressed = 2131231342;
        public static final int notification_bg_normal = 2131231343;
        public static final int notification_bg_normal_pressed = 2131231344;
        public static final int notification_icon_background = 2131231345;
        public static final int notification_template_icon_bg = 2131231346;
        public static final int notification_template_icon_low_bg = 2131231347;
        public static final int notification_tile_bg = 2131231348;
        public static final int notify_panel_notification_icon_bg = 2131231349;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131427396;
        public static final int action_container = 2131427404;
        public static final int action_divider = 2131427406;
        public static final int action_image = 2131427407;
        public static final int action_text = 2131427415;
        public static final int actions = 2131427416;
        public static final int async = 2131427456;
        public static final int blocking = 2131427467;
        public static final int cancel_action = 2131427494;
        public static final int chronometer = 2131427555;
        public static final int end_padder = 2131427641;
        public static final int forever = 2131427692;
        public static final int icon = 2131427831;
        public static final int icon_group = 2131427832;
        public static final int info = 2131427842;
        public static final int italic = 2131427850;
        public static final int line1 = 2131427880;
        public static final int line3 = 2131427881;
        public static final int media_actions = 2131427913;
        public static final int normal = 2131427963;
        public static final int notification_background = 2131427964;
        public static final int notification_main_column = 2131427968;
        public static final int notification_main_column_container = 2131427969;
        public static final int right_icon = 2131428147;
        public static final int right_side = 2131428148;
        public static final int status_bar_latest_event_content = 2131428243;
        public static final int text = 2131428268;
        public static final int text2 = 2131428269;
        public static final int time = 2131428289;
        public static final int title = 2131428290;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131492878;
        public static final int google_play_services_version = 2131492890;
        public static final int status_bar_notification_info_maxnum = 2131492898;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131624117;
        public static final int notification_action_tombstone = 2131624118;
        public static final int notification_media_action = 2131624119;
        public static final int notification_media_cancel_action = 2131624120;
        public static final int notification_template_big_media = 2131624121;
        public static final int notification_template_big_media_custom = 2131624122;
        public static final int notification_template_big_media_narrow = 2131624123;
        public static final int notification_template_big_media_narrow_custom = 2131624124;
        public static final int notification_template_custom_big = 2131624125;
        public static final int notification_template_icon_group = 2131624126;
        public static final int notification_template_lines_media = 2131624127;
        public static final int notification_template_media = 2131624128;
        public static final int notification_template_media_custom = 2131624129;
        public static final int notification_template_part_chronometer = 2131624130;
        public static final int notification_template_part_time = 2131624131;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131951751;
        public static final int status_bar_notification_info_overflow = 2131952256;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132017490;
        public static final int TextAppearance_Compat_Notification_Info = 2132017491;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2132017492;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017493;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2132017494;
        public static final int TextAppearance_Compat_Notification_Media = 2132017495;
        public static final int TextAppearance_Compat_Notification_Time = 2132017496;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2132017497;
        public static final int TextAppearance_Compat_Notification_Title = 2132017498;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2132017499;
        public static final int Widget_Compat_NotificationActionContainer = 2132017666;
        public static final int Widget_Compat_NotificationActionText = 2132017667;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968901, 2130968910, 2130968911, 2130968912, 2130969270};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
