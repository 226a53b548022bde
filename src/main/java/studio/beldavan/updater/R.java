package studio.beldavan.updater;

public final class R {
    private R() {
    }

    public static final class string {
        public static int camille_update_app_id = 0x7f130200;

        public static int camille_update_title = 0x7f13020f;
        public static int camille_update_available = 0x7f130201;
        public static int camille_update_edition = 0x7f130207;
        public static int camille_update_current = 0x7f130204;
        public static int camille_update_checking = 0x7f130203;
        public static int camille_update_verifying = 0x7f130210;
        public static int camille_update_downloading = 0x7f130206;
        public static int camille_update_failed = 0x7f130208;
        public static int camille_update_retry = 0x7f13020e;
        public static int camille_update_download = 0x7f130205;
        public static int camille_update_later = 0x7f13020b;
        public static int camille_update_ready = 0x7f13020d;
        public static int camille_update_install = 0x7f130209;
        public static int camille_update_install_failed = 0x7f13020a;
        public static int camille_update_permission = 0x7f13020c;
        public static int camille_update_check_failed = 0x7f130202;

        private string() {
        }
    }
}
