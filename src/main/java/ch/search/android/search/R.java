package ch.search.android.search;

/**
 * Constant list of static resource symbols.
 */
public final class R {
    private R() {}

    public static final class anim {
        public static int fade_out_animation = 2130771996;
        private anim() {}
    }

    public static final class color {
        public static int app_background = 2131034141;
        public static int app_icon_background = 2131034142;
        private color() {}
    }

    public static final class dimen {
        public static int widget_margin = 2131100686;
        private dimen() {}
    }

    public static final class drawable {
        public static int app_icon = 2131165303;
        public static int app_icon_foreground = 2131165304;
        public static int blue_progress = 2131165307;
        public static int dummychart = 2131165340;
        public static int kino_icon = 2131165365;
        public static int map_icon = 2131165378;
        public static int meteo_icon = 2131165389;
        public static int meteo_widget_full_preview = 2131165390;
        public static int meteo_widget_minimal_preview = 2131165391;
        public static int notification_kino = 2131165438;
        public static int notification_map = 2131165439;
        public static int notification_meteo = 2131165440;
        public static int notification_oev = 2131165441;
        public static int notification_qrcode = 2131165443;
        public static int notification_route = 2131165444;
        public static int notification_search = 2131165445;
        public static int notification_tel = 2131165446;
        public static int notification_tv = 2131165450;
        public static int notification_www = 2131165451;
        public static int oev_icon = 2131165453;
        public static int search_logo_splash = 2131165455;
        public static int service_meteo = 2131165456;
        public static int stat_notify_error = 2131165457;
        public static int tel_icon = 2131165458;
        public static int tel_organisation = 2131165459;
        public static int tel_person = 2131165460;
        public static int toast_frame = 2131165462;
        public static int tv_icon = 2131165465;
        private drawable() {}
    }

    public static final class id {
        public static int app_settings_button = 2131230804;
        public static int background_location_permission_instructions = 2131230815;
        public static int background_location_permission_status = 2131230816;
        public static int count = 2131231279;
        public static int datetime = 2131231280;
        public static int description = 2131231281;
        public static int empty = 2131231282;
        public static int menu_backtolive = 2131231004;
        public static int menu_external_browser = 2131231005;
        public static int menu_forward = 2131231006;
        public static int menu_reload = 2131231007;
        public static int menu_settings = 2131231008;
        public static int meteo_widget = 2131231010;
        public static int meteo_widget_chart = 2131231011;
        public static int meteo_widget_config_custom_location = 2131231012;
        public static int meteo_widget_config_select_current_location = 2131231013;
        public static int meteo_widget_config_select_custom_location = 2131231014;
        public static int meteo_widget_config_select_darkmode_dark = 2131231015;
        public static int meteo_widget_config_select_darkmode_light = 2131231016;
        public static int meteo_widget_config_select_darkmode_system_default = 2131231017;
        public static int meteo_widget_config_submit = 2131231018;
        public static int meteo_widget_error = 2131231019;
        public static int meteo_widget_location_permission_cancel = 2131231020;
        public static int meteo_widget_location_permission_ok = 2131231021;
        public static int meteo_widget_progress = 2131231022;
        public static int progress_bar = 2131231116;
        public static int scroll = 2131231138;
        public static int splash = 2131231176;
        public static int swiperefresh = 2131231199;
        public static int tel_call_history = 2131231283;
        public static int tel_reverse_lookup_toast = 2131231217;
        public static int tel_reverse_lookup_toast_categories = 2131231218;
        public static int tel_reverse_lookup_toast_close = 2131231219;
        public static int tel_reverse_lookup_toast_icon = 2131231220;
        public static int tel_reverse_lookup_toast_name = 2131231221;
        public static int tel_reverse_lookup_toast_street = 2131231222;
        public static int tel_reverse_lookup_toast_town = 2131231223;
        public static int title = 2131231284;
        public static int typeImage = 2131231285;
        public static int weather_layout = 2131231275;
        public static int web_view = 2131231276;
        public static int webview_native_elements = 2131231277;
        public static int webview_splash = 2131231278;
        private id() {}
    }

    public static final class layout {
        public static int meteo_widget = 2131427399;
        public static int meteo_widget_background_location_permission = 2131427400;
        public static int meteo_widget_configuration = 2131427401;
        public static int tel_call_history = 2131427462;
        public static int tel_call_history_item = 2131427463;
        public static int tel_reverse_lookup_toast = 2131427460;
        public static int webview = 2131427461;
        private layout() {}
    }

    public static final class menu {
        public static int debug_menu = 2131558400;
        public static int menu = 2131558401;
        private menu() {}
    }

    public static final class mipmap {
        public static int app_icon = 2131623936;
        private mipmap() {}
    }

    public static final class string {
        public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131820571;
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820572;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131820573;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820574;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820575;
        public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131820576;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820577;
        public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131820578;
        public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131820579;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820580;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820581;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820582;
        public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131820583;
        public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131820584;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820585;
        public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131820586;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131820587;
        public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131820588;
        public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131820589;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131820590;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131820591;
        public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131820592;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820593;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 2131820594;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820595;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820596;
        public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131820597;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820598;
        public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131820599;
        public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131820600;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820601;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820602;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820603;
        public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131820604;
        public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131820605;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820606;
        public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131820607;
        public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131820608;
        public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131820609;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 2131820610;
        public static int app_name = 2131820612;
        public static int app_settings = 2131820613;
        public static int background_location_permission = 2131820615;
        public static int background_location_permission_instructions = 2131820616;
        public static int callcenter_ring_tone_suppressed = 2131820629;
        public static int cancel = 2131820630;
        public static int code_lang = 2131820635;
        public static int could_not_open_settings_for_do_not_disturb = 2131820655;
        public static int darkmode_dark = 2131820656;
        public static int darkmode_light = 2131820657;
        public static int darkmode_system_default = 2131820658;
        public static int darkmode_title = 2131820659;
        public static int default_web_client_id = 2131820660;
        public static int detectservice = 2131820661;
        public static int detectservice_lookup_in_progress = 2131820662;
        public static int detectservice_permission_notification_text = 2131820663;
        public static int enable = 2131820664;
        public static int firebase_database_url = 2131820672;
        public static int gcm_defaultSenderId = 2131820673;
        public static int google_api_key = 2131820674;
        public static int google_app_id = 2131820675;
        public static int google_crash_reporting_api_key = 2131820676;
        public static int google_storage_bucket = 2131820677;
        public static int location = 2131820688;
        public static int location_denied = 2131820689;
        public static int location_disabled = 2131820690;
        public static int location_unavailable = 2131820691;
        public static int meteo_widget_config_set = 2131820731;
        public static int meteo_widget_config_use_current_location = 2131820732;
        public static int meteo_widget_config_use_this_location = 2131820733;
        public static int meteo_widget_location_permission = 2131820734;
        public static int meteo_widget_name_full = 2131820735;
        public static int meteo_widget_name_minimal = 2131820736;
        public static int meteo_widget_network_failure = 2131820737;
        public static int meteo_widget_tap_to_retry = 2131820738;
        public static int no = 2131820807;
        public static int no_thanks = 2131820808;
        public static int notification_policy_dialog_text = 2131820810;
        public static int notification_policy_notification_text = 2131820811;
        public static int overdraw_dialog_text = 2131820812;
        public static int overdraw_notification_text = 2131820813;
        public static int permission_granted = 2131820819;
        public static int permission_needed = 2131820820;
        public static int permission_not_granted = 2131820821;
        public static int phone_state_permission_reason = 2131820822;
        public static int prefs_confirm_detectservice = 2131820824;
        public static int prefs_confirm_detectservice_callscreening = 2131820825;
        public static int project_id = 2131820826;
        public static int push_notification_permission_reason = 2131820829;
        public static int rateme_body = 2131820830;
        public static int rateme_button_never = 2131820831;
        public static int rateme_button_now = 2131820832;
        public static int rateme_title = 2131820833;
        public static int reload = 2131820834;
        public static int settings_tablabel = 2131820839;
        public static int share_via = 2131820840;
        public static int sl_service_kino = 2131820843;
        public static int sl_service_map = 2131820844;
        public static int sl_service_meteo = 2131820845;
        public static int sl_service_oev = 2131820846;
        public static int sl_service_tel_short = 2131820847;
        public static int sl_service_tv = 2131820848;
        public static int tel_call_history = 2131820862;
        public static int tel_contact_ch = 2131820851;
        public static int tel_contact_error = 2131820852;
        public static int tel_contact_fl = 2131820853;
        public static int tel_resultlist_title = 2131820854;
        public static int url_timeout_body = 2131820855;
        public static int webview_forward = 2131820858;
        public static int webview_open_in_external_browser = 2131820859;
        public static int widget_permission_text = 2131820860;
        public static int yes = 2131820861;
        private string() {}
    }

    public static final class style {
        public static int Theme_MyApp = 2131886809;
        private style() {}
    }

    public static final class xml {
        public static int backup = 2132017152;
        public static int meteo_widget_full = 2132017157;
        public static int meteo_widget_minimal = 2132017158;
        public static int shortcuts = 2132017159;
        private xml() {}
    }
}
