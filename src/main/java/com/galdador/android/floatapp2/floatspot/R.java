package com.galdador.android.floatapp2.floatspot;

public final class R {
    public static final class attr {
    }
    public static final class anim {
        public static final int translate_left=0x7f040000;
        public static final int translate_right=0x7f040001;
    }
    public static final class color {
        public static final int solid_blue=0x7f060001;
        public static final int solid_green=0x7f060002;
        public static final int solid_red=0x7f060000;
        public static final int solid_yellow=0x7f060003;
    }
    public static final class dimen {
        public static final int click_threshold=0x7f050010;
        public static final int collapsed_btn_l_size_h=0x7f050003;
        public static final int collapsed_btn_l_size_w=0x7f050002;
        public static final int collapsed_btn_size_h=0x7f050001;
        public static final int collapsed_btn_size_w=0x7f050000;
        public static final int expand_full_btn=0x7f050008;
        public static final int finger_move_threshold=0x7f050009;
        public static final int float_window_height=0x7f05000c;
        public static final int float_window_width=0x7f05000b;
        public static final int hintwindow_padding=0x7f05000a;
        public static final int limit_size=0x7f050011;
        public static final int min_window_height=0x7f05000e;
        public static final int normal_btn_size_h=0x7f050005;
        public static final int normal_btn_size_h_l=0x7f050007;
        public static final int normal_btn_size_w=0x7f050004;
        public static final int normal_btn_size_w_l=0x7f050006;
        public static final int title_bar_height=0x7f05000d;
        public static final int title_bar_min_width=0x7f05000f;
    }
    public static final class drawable {
        public static final int app_icon_spot=0x7f020000;
        public static final int arrow_c_button=0x7f020001;
        public static final int arrow_c_l_button=0x7f020002;
        public static final int arrow_e_button=0x7f020003;
        public static final int arrow_e_l_button=0x7f020004;
        public static final int backkey_button=0x7f020005;
        public static final int backkey_l_button=0x7f020006;
        public static final int banner_icon_close_press=0x7f020007;
        public static final int blue=0x7f020055;
        public static final int btn_back_l_normal=0x7f020008;
        public static final int btn_back_l_pressed=0x7f020009;
        public static final int btn_back_normal=0x7f02000a;
        public static final int btn_back_pressed=0x7f02000b;
        public static final int btn_close_l_normal=0x7f02000c;
        public static final int btn_close_l_pressed=0x7f02000d;
        public static final int btn_close_normal=0x7f02000e;
        public static final int btn_close_pressed=0x7f02000f;
        public static final int btn_exit_l_normal=0x7f020010;
        public static final int btn_exit_l_pressed=0x7f020011;
        public static final int btn_exit_normal=0x7f020012;
        public static final int btn_exit_pressed=0x7f020013;
        public static final int btn_floatspot_l_normal=0x7f020014;
        public static final int btn_floatspot_l_pressed=0x7f020015;
        public static final int btn_floatspot_normal=0x7f020016;
        public static final int btn_floatspot_pressed=0x7f020017;
        public static final int btn_home_l_normal=0x7f020018;
        public static final int btn_home_l_pressed=0x7f020019;
        public static final int btn_home_normal=0x7f02001a;
        public static final int btn_home_pressed=0x7f02001b;
        public static final int btn_lock_l_normal=0x7f02001c;
        public static final int btn_lock_l_pressed=0x7f02001d;
        public static final int btn_lock_normal=0x7f02001e;
        public static final int btn_lock_pressed=0x7f02001f;
        public static final int btn_notification_l_normal=0x7f020020;
        public static final int btn_notification_l_pressed=0x7f020021;
        public static final int btn_notification_normal=0x7f020022;
        public static final int btn_notification_pressed=0x7f020023;
        public static final int btn_open_l_normal=0x7f020024;
        public static final int btn_open_l_pressed=0x7f020025;
        public static final int btn_open_normal=0x7f020026;
        public static final int btn_open_pressed=0x7f020027;
        public static final int btn_pip_close_n=0x7f020028;
        public static final int btn_pip_close_p=0x7f020029;
        public static final int btn_pip_expanded_n=0x7f02002a;
        public static final int btn_pip_expanded_p=0x7f02002b;
        public static final int btn_pip_fullscreen_n=0x7f02002c;
        public static final int btn_pip_fullscreen_p=0x7f02002d;
        public static final int btn_pip_minimize_n=0x7f02002e;
        public static final int btn_pip_minimize_p=0x7f02002f;
        public static final int btn_pip_settings_n=0x7f020030;
        public static final int btn_pip_settings_p=0x7f020031;
        public static final int btn_recentapp_l_normal=0x7f020032;
        public static final int btn_recentapp_l_pressed=0x7f020033;
        public static final int btn_recentapp_normal=0x7f020034;
        public static final int btn_recentapp_pressed=0x7f020035;
        public static final int close_button=0x7f020036;
        public static final int corner_button=0x7f020037;
        public static final int exit_button=0x7f020038;
        public static final int exit_l_button=0x7f020039;
        public static final int expanded_button=0x7f02003a;
        public static final int green=0x7f020056;
        public static final int homekey_button=0x7f02003b;
        public static final int homekey_l_button=0x7f02003c;
        public static final int homescreen_blue_strong_holo=0x7f02003d;
        public static final int ic_delete_text_float_n=0x7f02003e;
        public static final int ic_delete_text_float_p=0x7f02003f;
        public static final int ic_float_spot=0x7f020040;
        public static final int ic_launcher=0x7f020041;
        public static final int img_map_frame_n=0x7f020042;
        public static final int img_map_frame_p=0x7f020043;
        public static final int img_pip_bg=0x7f020044;
        public static final int img_pip_bg_focus=0x7f020045;
        public static final int img_pip_frame_line=0x7f020046;
        public static final int launch_ap_button=0x7f020047;
        public static final int min_button=0x7f020048;
        public static final int notification_button=0x7f020049;
        public static final int notification_l_button=0x7f02004a;
        public static final int pos_index=0x7f02004b;
        public static final int powerkey_button=0x7f02004c;
        public static final int powerkey_l_button=0x7f02004d;
        public static final int recentkey_button=0x7f02004e;
        public static final int recentkey_l_button=0x7f02004f;
        public static final int red=0x7f020054;
        public static final int resize_button=0x7f020050;
        public static final int screen_background_black=0x7f020058;
        public static final int setting_button=0x7f020051;
        public static final int spot_expand_button=0x7f020052;
        public static final int spot_expand_l_button=0x7f020053;
        public static final int translucent_background=0x7f020059;
        public static final int transparent_background=0x7f02005a;
        public static final int yellow=0x7f020057;
    }
    public static final class id {
        public static final int ap_icon=0x7f090001;
        public static final int app_custom_view=0x7f090004;
        public static final int close=0x7f090011;
        public static final int close_button=0x7f090002;
        public static final int collapsed=0x7f090008;
        public static final int corner=0x7f090007;
        public static final int divider=0x7f090005;
        public static final int full=0x7f090010;
        public static final int ib_notification=0x7f09000e;
        public static final int ib_power=0x7f09000f;
        public static final int iv_backkey=0x7f09000a;
        public static final int iv_home=0x7f09000b;
        public static final int iv_recent=0x7f09000c;
        public static final int pip_container=0x7f090006;
        public static final int special_btn=0x7f09000d;
        public static final int spot=0x7f090009;
        public static final int title_bar=0x7f090000;
        public static final int title_switch_button=0x7f090003;
    }
    public static final class layout {
        public static final int pip_custom_window=0x7f030000;
        public static final int pip_window=0x7f030001;
        public static final int spot_layout=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f070002;
        public static final int float_name=0x7f070001;
        public static final int service_name=0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080007;
        public static final int AppTheme=0x7f080001;
        public static final int Buttons=0x7f080004;
        public static final int Collasped=0x7f080005;
        public static final int OpenFull=0x7f080006;
        public static final int Theme=0x7f080000;
        public static final int Theme_Translucent=0x7f080002;
        public static final int Theme_Transparent=0x7f080003;
    }
}
