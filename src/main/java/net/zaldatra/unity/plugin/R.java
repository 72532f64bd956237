package net.zaldatra.unity.plugin;

public final class R {
    public static final class attr {
        public static final int adSize = 2130837538;
        public static final int adSizes = 2130837539;
        public static final int adUnitId = 2130837540;
        public static final int buttonSize = 2130837564;
        public static final int cardBackgroundColor = 2130837569;
        public static final int cardCornerRadius = 2130837570;
        public static final int cardElevation = 2130837571;
        public static final int cardMaxElevation = 2130837572;
        public static final int cardPreventCornerOverlap = 2130837573;
        public static final int cardUseCompatPadding = 2130837574;
        public static final int circleCrop = 2130837577;
        public static final int colorScheme = 2130837591;
        public static final int contentPadding = 2130837600;
        public static final int contentPaddingBottom = 2130837601;
        public static final int contentPaddingLeft = 2130837602;
        public static final int contentPaddingRight = 2130837603;
        public static final int contentPaddingTop = 2130837604;
        public static final int imageAspectRatio = 2130837632;
        public static final int imageAspectRatioAdjust = 2130837633;
        public static final int layout_aspectRatio = 2130837641;
        public static final int layout_heightPercent = 2130837642;
        public static final int layout_marginBottomPercent = 2130837643;
        public static final int layout_marginEndPercent = 2130837644;
        public static final int layout_marginLeftPercent = 2130837645;
        public static final int layout_marginPercent = 2130837646;
        public static final int layout_marginRightPercent = 2130837647;
        public static final int layout_marginStartPercent = 2130837648;
        public static final int layout_marginTopPercent = 2130837649;
        public static final int layout_widthPercent = 2130837650;
        public static final int scopeUris = 2130837691;
    }

    public static final class color {
        public static final int cardview_dark_background = 2130968615;
        public static final int cardview_light_background = 2130968616;
        public static final int cardview_shadow_end_color = 2130968617;
        public static final int cardview_shadow_start_color = 2130968618;
        public static final int common_google_signin_btn_text_dark = 2130968619;
        public static final int common_google_signin_btn_text_dark_default = 2130968620;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968621;
        public static final int common_google_signin_btn_text_dark_focused = 2130968622;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968623;
        public static final int common_google_signin_btn_text_light = 2130968624;
        public static final int common_google_signin_btn_text_light_default = 2130968625;
        public static final int common_google_signin_btn_text_light_disabled = 2130968626;
        public static final int common_google_signin_btn_text_light_focused = 2130968627;
        public static final int common_google_signin_btn_text_light_pressed = 2130968628;
        public static final int common_google_signin_btn_tint = 2130968629;
        public static final int nend_full_board_ad_background = 2130968650;
        public static final int nend_full_board_ad_band_background = 2130968651;
        public static final int nend_full_board_ad_button_background = 2130968652;
        public static final int nend_full_board_ad_button_background_pressed = 2130968653;
        public static final int nend_full_board_ad_text = 2130968654;
        public static final int zaldatraSdkColorAccent = 2130968678;
        public static final int zaldatraSdkColorPrimary = 2130968679;
        public static final int zaldatraSdkColorPrimaryDark = 2130968680;
        public static final int zaldatraSdkColorPrimaryLight = 2130968681;
        public static final int zaldatraSdkTextColorPrimary = 2130968682;
        public static final int zaldatraSdkTextColorSecondary = 2130968683;
    }


    public static final class drawable {
        public static final int common_full_open_on_phone = 2131099733;
        public static final int common_google_signin_btn_icon_dark = 2131099734;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099735;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099736;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099737;
        public static final int common_google_signin_btn_icon_disabled = 2131099738;
        public static final int common_google_signin_btn_icon_light = 2131099739;
        public static final int common_google_signin_btn_icon_light_focused = 2131099740;
        public static final int common_google_signin_btn_icon_light_normal = 2131099741;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099742;
        public static final int common_google_signin_btn_text_dark = 2131099743;
        public static final int common_google_signin_btn_text_dark_focused = 2131099744;
        public static final int common_google_signin_btn_text_dark_normal = 2131099745;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099746;
        public static final int common_google_signin_btn_text_disabled = 2131099747;
        public static final int common_google_signin_btn_text_light = 2131099748;
        public static final int common_google_signin_btn_text_light_focused = 2131099749;
        public static final int common_google_signin_btn_text_light_normal = 2131099750;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099751;
        public static final int googleg_disabled_color_18 = 2131099752;
        public static final int googleg_standard_color_18 = 2131099753;
        public static final int nend_ad_full_board_action_button = 2131099758;
        public static final int nend_ad_full_board_close = 2131099759;
        public static final int nend_ad_full_board_info = 2131099760;
        public static final int nend_ad_video_close = 2131099761;
        public static final int nend_ad_video_cta = 2131099762;
        public static final int nend_ad_video_mask = 2131099763;
        public static final int nend_ad_video_mute_off = 2131099764;
        public static final int nend_ad_video_mute_on = 2131099765;
        public static final int nend_ad_video_toggle_volume = 2131099766;
        public static final int zaldatra_sdk_button_selector = 2131099779;
    }

    public static final class style {
        public static final int Base_CardView = 2131427336;
        public static final int CardView = 2131427485;
        public static final int CardView_Dark = 2131427486;
        public static final int CardView_Light = 2131427487;
        public static final int CardView_NendAd_FullBoard = 2131427488;
        public static final int TextView_NendAd_FullBoard_ActionButton = 2131427582;
        public static final int TextView_NendAd_FullBoard_Content = 2131427583;
        public static final int TextView_NendAd_FullBoard_Promotion = 2131427584;
        public static final int Theme_IAPTheme = 2131427606;
        public static final int Theme_NendAd_Interstitial = 2131427607;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131361824;
        public static final int common_google_play_services_enable_text = 2131361825;
        public static final int common_google_play_services_enable_title = 2131361826;
        public static final int common_google_play_services_install_button = 2131361827;
        public static final int common_google_play_services_install_text = 2131361828;
        public static final int common_google_play_services_install_title = 2131361829;
        public static final int common_google_play_services_notification_ticker = 2131361830;
        public static final int common_google_play_services_unknown_issue = 2131361831;
        public static final int common_google_play_services_unsupported_text = 2131361832;
        public static final int common_google_play_services_update_button = 2131361833;
        public static final int common_google_play_services_update_text = 2131361834;
        public static final int common_google_play_services_update_title = 2131361835;
        public static final int common_google_play_services_updating_text = 2131361836;
        public static final int common_google_play_services_wear_update_text = 2131361837;
        public static final int common_open_on_phone = 2131361838;
        public static final int common_signin_button_text = 2131361839;
        public static final int common_signin_button_text_long = 2131361840;
        public static final int nend_full_board_ad_action_button_text = 2131361841;
        public static final int s1 = 2131361842;
        public static final int s2 = 2131361843;
        public static final int s3 = 2131361844;
        public static final int s4 = 2131361845;
        public static final int s5 = 2131361846;
        public static final int s6 = 2131361847;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130837538, 2130837539, 2130837540};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] CardView = new int[]{16843071, 16843072, 2130837569, 2130837570, 2130837571, 2130837572, 2130837573, 2130837574, 2130837600, 2130837601, 2130837602, 2130837603, 2130837604};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] LoadingImageView = new int[]{2130837577, 2130837632, 2130837633};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] PercentLayout_Layout = new int[]{2130837641, 2130837642, 2130837643, 2130837644, 2130837645, 2130837646, 2130837647, 2130837648, 2130837649, 2130837650};
        public static final int PercentLayout_Layout_layout_aspectRatio = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 2;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 3;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 4;
        public static final int PercentLayout_Layout_layout_marginPercent = 5;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 8;
        public static final int PercentLayout_Layout_layout_widthPercent = 9;
        public static final int[] SignInButton = new int[]{2130837564, 2130837591, 2130837691};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class layout{
        public static final int activity_nend_ad_full_board = 2131296283;
        public static final int zaldatra_sdk_test_mode_mediation = 2131296303;
        public static final int zaldatra_sdk_test_mode_top = 2131296304;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230723;
        public static final int nend_full_board_ad_shadow_delta = 2131230724;

    }

    public static final class id{
        public static final int adjust_height = 2131165205;
        public static final int adjust_width = 2131165206;
        public static final int auto = 2131165209;
        public static final int dark = 2131165220;
        public static final int icon_only = 2131165233;
        public static final int light = 2131165238;
        public static final int nend_full_board_ad_action_button = 2131165246;
        public static final int nend_full_board_ad_card = 2131165247;
        public static final int nend_full_board_ad_close_button = 2131165248;
        public static final int nend_full_board_ad_content = 2131165249;
        public static final int nend_full_board_ad_image = 2131165250;
        public static final int nend_full_board_ad_information_button = 2131165251;
        public static final int nend_full_board_ad_logo = 2131165252;
        public static final int nend_full_board_ad_promotion = 2131165253;
        public static final int none = 2131165255;
        public static final int standard = 2131165290;
        public static final int zaldatra_sdk_fetch_button = 2131165307;
        public static final int zaldatra_sdk_log_area = 2131165308;
        public static final int zaldatra_sdk_network_list_view = 2131165309;
        public static final int zaldatra_sdk_network_name_text_view = 2131165310;
        public static final int zaldatra_sdk_show_button = 2131165311;
        public static final int wide = 2131165312;
    }

    public static final class dimen{
        public static final int cardview_compat_inset_shadow = 2131034186;
        public static final int cardview_default_elevation = 2131034187;
        public static final int cardview_default_radius = 2131034188;
        public static final int nend_full_board_ad_close_button_margin = 2131034201;
        public static final int nend_full_board_ad_information_offset = 2131034202;
        public static final int nend_full_board_ad_logo_margin = 2131034203;
        public static final int nend_full_board_ad_logo_size = 2131034204;
        public static final int nend_full_board_ad_promotion_text_size = 2131034205;
        public static final int nend_full_board_ad_text_size = 2131034206;
        public static final int nend_video_ad_overlay_content_size = 2131034207;
        public static final int nend_video_ad_overlay_elements_margin = 2131034208;
    }
}
