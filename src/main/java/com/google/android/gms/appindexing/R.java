package com.google.android.gms.appindexing;

public final class R
{
    private R() {
    }
    
    public static final class styleable
    {
        public static final int LoadingImageView_circleCrop = 0x0;
        public static final int LoadingImageView_imageAspectRatio = 0x1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x2;
        public static final int[] LoadingImageView = new int[] { 2130903122, 2130903183, 2130903184 };
        public static final int SignInButton_buttonSize = 0x0;
        public static final int SignInButton_colorScheme = 0x1;
        public static final int SignInButton_scopeUris = 0x2;
        public static final int[] SignInButton = new int[] { 2130903114, 2130903135, 2130903285 };
        
        private styleable() {
        }
    }
    
    public static final class string
    {
        public static final int common_google_play_services_enable_button = 2131558469;
        public static final int common_google_play_services_enable_text = 2131558470;
        public static final int common_google_play_services_enable_title = 2131558471;
        public static final int common_google_play_services_install_button = 2131558472;
        public static final int common_google_play_services_install_title = 2131558474;
        public static final int common_google_play_services_notification_ticker = 2131558476;
        public static final int common_google_play_services_unknown_issue = 2131558477;
        public static final int common_google_play_services_unsupported_text = 2131558478;
        public static final int common_google_play_services_update_button = 2131558479;
        public static final int common_google_play_services_update_text = 2131558480;
        public static final int common_google_play_services_update_title = 2131558481;
        public static final int common_google_play_services_updating_text = 2131558482;
        public static final int common_open_on_phone = 2131558484;
        public static final int common_signin_button_text = 2131558485;
        public static final int common_signin_button_text_long = 2131558486;
        
        private string() {
        }
    }
    
    public static final class integer
    {
        public static final int google_play_services_version = 2131296260;
        
        private integer() {
        }
    }
    
    public static final class id
    {
        public static final int adjust_height = 2131230819;
        public static final int adjust_width = 2131230820;
        public static final int auto = 2131230839;
        public static final int dark = 2131230922;
        public static final int icon_only = 2131231084;
        public static final int light = 2131231423;
        public static final int none = 2131231460;
        public static final int normal = 2131231461;
        public static final int standard = 2131231782;
        public static final int wide = 2131232149;
        public static final int wrap_content = 2131232152;
        
        private id() {
        }
    }
    
    public static final class drawable
    {
        public static final int common_full_open_on_phone = 2131165287;
        public static final int common_google_signin_btn_icon_dark = 2131165288;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165289;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165290;
        public static final int common_google_signin_btn_icon_light = 2131165293;
        public static final int common_google_signin_btn_icon_light_focused = 2131165294;
        public static final int common_google_signin_btn_icon_light_normal = 2131165295;
        public static final int common_google_signin_btn_text_dark = 2131165297;
        public static final int common_google_signin_btn_text_dark_focused = 2131165298;
        public static final int common_google_signin_btn_text_dark_normal = 2131165299;
        public static final int common_google_signin_btn_text_light = 2131165302;
        public static final int common_google_signin_btn_text_light_focused = 2131165303;
        public static final int common_google_signin_btn_text_light_normal = 2131165304;
        
        private drawable() {
        }
    }
    
    public static final class color
    {
        public static final int common_google_signin_btn_text_dark = 2131034198;
        public static final int common_google_signin_btn_text_dark_default = 2131034199;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034200;
        public static final int common_google_signin_btn_text_dark_focused = 2131034201;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034202;
        public static final int common_google_signin_btn_text_light = 2131034203;
        public static final int common_google_signin_btn_text_light_default = 2131034204;
        public static final int common_google_signin_btn_text_light_disabled = 2131034205;
        public static final int common_google_signin_btn_text_light_focused = 2131034206;
        public static final int common_google_signin_btn_text_light_pressed = 2131034207;
        
        private color() {
        }
    }
    
    public static final class attr
    {
        public static final int buttonSize = 2130903114;
        public static final int circleCrop = 2130903122;
        public static final int colorScheme = 2130903135;
        public static final int imageAspectRatio = 2130903183;
        public static final int imageAspectRatioAdjust = 2130903184;
        public static final int scopeUris = 2130903285;
        
        private attr() {
        }
    }
}
