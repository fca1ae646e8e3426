package sa.m3.rafid.v2;

/**
 * Class for accessing list of resources of this library/apk.
 */
public final class R {
    private R() {
    }

    /**
     * Class for accessing list of resources of this library/apk.
     */
    public static final class color {
        public static int activityBackground = 0x7f06001b;

        public static int colorPrimary = 0x7f060037;

        public static int colorPrimaryDark = 0x7f060038;

        public static int iconBackground = 0x7f06007f;

        public static int splashscreen_background = 0x7f06031f;

        private color() {
        }
    }

    /**
     * Class for accessing list of resources of this library/apk.
     */
    public static final class drawable {
        public static int __node_modules_exporouter_assets_arrow_down = 0x7f080028;

        public static int __node_modules_exporouter_assets_error = 0x7f080029;

        public static int __node_modules_exporouter_assets_file = 0x7f08002a;

        public static int __node_modules_exporouter_assets_forward = 0x7f08002b;

        public static int __node_modules_exporouter_assets_pkg = 0x7f08002c;

        public static int __node_modules_exporouter_assets_sitemap = 0x7f08002d;

        public static int __node_modules_exporouter_assets_unmatched = 0x7f08002e;

        public static int __node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f08002f;

        public static int __node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f080030;

        public static int __node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f080031;

        public static int __node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080032;

        public static int __node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080033;

        public static int assets_images_logomarktransparent = 0x7f080084;

        public static int ic_launcher_background = 0x7f0800c4;

        public static int rn_edit_text_material = 0x7f080124;

        public static int splashscreen_logo = 0x7f080129;

        private drawable() {
        }
    }

    /**
     * Class for accessing list of resources of this library/apk.
     */
    public static final class integer {
        public static int react_native_dev_server_port = 0x7f0b0044;

        private integer() {
        }
    }

    /**
     * Class for accessing list of resources of this library/apk.
     */
    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;

        public static int ic_launcher_background = 0x7f100001;

        public static int ic_launcher_foreground = 0x7f100002;

        public static int ic_launcher_monochrome = 0x7f100003;

        public static int ic_launcher_round = 0x7f100004;

        private mipmap() {
        }
    }

    /**
     * Class for accessing list of resources of this library/apk.
     */
    public static final class raw {
        public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f120000;

        public static int __node_modules_expogooglefonts_notosansarabic_400regular_notosansarabic_400regular = 0x7f120001;

        public static int __node_modules_expogooglefonts_notosansarabic_600semibold_notosansarabic_600semibold = 0x7f120002;

        public static int __node_modules_expogooglefonts_notosansarabic_700bold_notosansarabic_700bold = 0x7f120003;

        public static int keep = 0x7f120004;

        private raw() {
        }
    }

    /**
     * Class for accessing list of resources of this library/apk.
     */
    public static final class string {
        public static int ExpoLocalization_forcesRTL = 0x7f130000;

        public static int ExpoLocalization_supportsRTL = 0x7f130001;

        public static int app_name = 0x7f13001f;

        public static int expo_runtime_version = 0x7f130070;

        public static int expo_splash_screen_resize_mode = 0x7f130071;

        public static int expo_splash_screen_status_bar_translucent = 0x7f130072;

        public static int expo_system_ui_user_interface_style = 0x7f130073;

        public static int react_native_dev_server_ip = 0x7f130107;

        private string() {
        }
    }

    /**
     * Class for accessing list of resources of this library/apk.
     */
    public static final class style {
        public static int AppTheme = 0x7f14000d;

        public static int Theme_App_SplashScreen = 0x7f140224;

        private style() {
        }
    }
}
