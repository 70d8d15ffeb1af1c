package com.galdador.android.pip.common;

public final class R {

    public static final class anim {
        public static final int translate_left = 2130968576;
        public static final int translate_right = 2130968577;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int solid_blue = 2131099649;
        public static final int solid_green = 2131099650;
        public static final int solid_red = 2131099648;
        public static final int solid_yellow = 2131099651;
    }

    public static final class dimen {
        public static final int click_threshold = 2131034128;
        public static final int collapsed_btn_l_size_h = 2131034115;
        public static final int collapsed_btn_l_size_w = 2131034114;
        public static final int collapsed_btn_size_h = 2131034113;
        public static final int collapsed_btn_size_w = 2131034112;
        public static final int expand_full_btn = 2131034120;
        public static final int finger_move_threshold = 2131034121;
        public static final int float_window_height = 2131034124;
        public static final int float_window_width = 2131034123;
        public static final int hintwindow_padding = 2131034122;
        public static final int limit_size = 2131034129;
        public static final int min_window_height = 2131034126;
        public static final int normal_btn_size_h = 2131034117;
        public static final int normal_btn_size_h_l = 2131034119;
        public static final int normal_btn_size_w = 2131034116;
        public static final int normal_btn_size_w_l = 2131034118;
        public static final int title_bar_height = 2131034125;
        public static final int title_bar_min_width = 2131034127;
    }

    public static final class drawable {
        public static final int app_icon_spot = 2130837504;
        public static final int arrow_c_button = 2130837505;
        public static final int arrow_c_l_button = 2130837506;
        public static final int arrow_e_button = 2130837507;
        public static final int arrow_e_l_button = 2130837508;
        public static final int backkey_button = 2130837509;
        public static final int backkey_l_button = 2130837510;
        public static final int banner_icon_close_press = 2130837511;
        public static final int blue = 2130837589;
        public static final int btn_back_l_normal = 2130837512;
        public static final int btn_back_l_pressed = 2130837513;
        public static final int btn_back_normal = 2130837514;
        public static final int btn_back_pressed = 2130837515;
        public static final int btn_close_l_normal = 2130837516;
        public static final int btn_close_l_pressed = 2130837517;
        public static final int btn_close_normal = 2130837518;
        public static final int btn_close_pressed = 2130837519;
        public static final int btn_exit_l_normal = 2130837520;
        public static final int btn_exit_l_pressed = 2130837521;
        public static final int btn_exit_normal = 2130837522;
        public static final int btn_exit_pressed = 2130837523;
        public static final int btn_floatspot_l_normal = 2130837524;
        public static final int btn_floatspot_l_pressed = 2130837525;
        public static final int btn_floatspot_normal = 2130837526;
        public static final int btn_floatspot_pressed = 2130837527;
        public static final int btn_home_l_normal = 2130837528;
        public static final int btn_home_l_pressed = 2130837529;
        public static final int btn_home_normal = 2130837530;
        public static final int btn_home_pressed = 2130837531;
        public static final int btn_lock_l_normal = 2130837532;
        public static final int btn_lock_l_pressed = 2130837533;
        public static final int btn_lock_normal = 2130837534;
        public static final int btn_lock_pressed = 2130837535;
        public static final int btn_notification_l_normal = 2130837536;
        public static final int btn_notification_l_pressed = 2130837537;
        public static final int btn_notification_normal = 2130837538;
        public static final int btn_notification_pressed = 2130837539;
        public static final int btn_open_l_normal = 2130837540;
        public static final int btn_open_l_pressed = 2130837541;
        public static final int btn_open_normal = 2130837542;
        public static final int btn_open_pressed = 2130837543;
        public static final int btn_pip_close_n = 2130837544;
        public static final int btn_pip_close_p = 2130837545;
        public static final int btn_pip_expanded_n = 2130837546;
        public static final int btn_pip_expanded_p = 2130837547;
        public static final int btn_pip_fullscreen_n = 2130837548;
        public static final int btn_pip_fullscreen_p = 2130837549;
        public static final int btn_pip_minimize_n = 2130837550;
        public static final int btn_pip_minimize_p = 2130837551;
        public static final int btn_pip_settings_n = 2130837552;
        public static final int btn_pip_settings_p = 2130837553;
        public static final int btn_recentapp_l_normal = 2130837554;
        public static final int btn_recentapp_l_pressed = 2130837555;
        public static final int btn_recentapp_normal = 2130837556;
        public static final int btn_recentapp_pressed = 2130837557;
        public static final int close_button = 2130837558;
        public static final int corner_button = 2130837559;
        public static final int exit_button = 2130837560;
        public static final int exit_l_button = 2130837561;
        public static final int expanded_button = 2130837562;
        public static final int green = 2130837590;
        public static final int homekey_button = 2130837563;
        public static final int homekey_l_button = 2130837564;
        public static final int homescreen_blue_strong_holo = 2130837565;
        public static final int ic_delete_text_float_n = 2130837566;
        public static final int ic_delete_text_float_p = 2130837567;
        public static final int ic_float_spot = 2130837568;
        public static final int ic_launcher = 2130837569;
        public static final int img_map_frame_n = 2130837570;
        public static final int img_map_frame_p = 2130837571;
        public static final int img_pip_bg = 2130837572;
        public static final int img_pip_bg_focus = 2130837573;
        public static final int img_pip_frame_line = 2130837574;
        public static final int launch_ap_button = 2130837575;
        public static final int min_button = 2130837576;
        public static final int notification_button = 2130837577;
        public static final int notification_l_button = 2130837578;
        public static final int pos_index = 2130837579;
        public static final int powerkey_button = 2130837580;
        public static final int powerkey_l_button = 2130837581;
        public static final int recentkey_button = 2130837582;
        public static final int recentkey_l_button = 2130837583;
        public static final int red = 2130837588;
        public static final int resize_button = 2130837584;
        public static final int screen_background_black = 2130837592;
        public static final int setting_button = 2130837585;
        public static final int spot_expand_button = 2130837586;
        public static final int spot_expand_l_button = 2130837587;
        public static final int translucent_background = 2130837593;
        public static final int transparent_background = 2130837594;
        public static final int yellow = 2130837591;
    }

    public static final class id {
        public static final int ap_icon = 2131296257;
        public static final int app_custom_view = 2131296260;
        public static final int close = 2131296273;
        public static final int close_button = 2131296258;
        public static final int collapsed = 2131296264;
        public static final int corner = 2131296263;
        public static final int divider = 2131296261;
        public static final int full = 2131296272;
        public static final int ib_notification = 2131296270;
        public static final int ib_power = 2131296271;
        public static final int iv_backkey = 2131296266;
        public static final int iv_home = 2131296267;
        public static final int iv_recent = 2131296268;
        public static final int pip_container = 2131296262;
        public static final int special_btn = 2131296269;
        public static final int spot = 2131296265;
        public static final int title_bar = 2131296256;
        public static final int title_switch_button = 2131296259;
    }

    public static final class layout {
        public static final int pip_custom_window = 2130903040;
        public static final int pip_window = 2130903041;
        public static final int spot_layout = 2130903042;
    }

    public static final class string {
        public static final int app_name = 2131165186;
        public static final int float_name = 2131165185;
        public static final int service_name = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230727;
        public static final int AppTheme = 2131230721;
        public static final int Buttons = 2131230724;
        public static final int Collasped = 2131230725;
        public static final int OpenFull = 2131230726;
        public static final int Theme = 2131230720;
        public static final int Theme_Translucent = 2131230722;
        public static final int Theme_Transparent = 2131230723;
    }
}
