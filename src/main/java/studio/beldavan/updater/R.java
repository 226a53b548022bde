package studio.beldavan.updater;

/**
 * Only string resources are included here.
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int camille_update_app_id = 2131952098;
        public static int camille_update_available = 2131952099;
        public static int camille_update_check_failed = 2131952100;
        public static int camille_update_checking = 2131952101;
        public static int camille_update_current = 2131952102;
        public static int camille_update_download = 2131952103;
        public static int camille_update_downloading = 2131952104;
        public static int camille_update_edition = 2131952105;
        public static int camille_update_failed = 2131952106;
        public static int camille_update_install = 2131952107;
        public static int camille_update_install_failed = 2131952108;
        public static int camille_update_later = 2131952109;
        public static int camille_update_permission = 2131952110;
        public static int camille_update_ready = 2131952111;
        public static int camille_update_retry = 2131952112;
        public static int camille_update_title = 2131952113;
        public static int camille_update_verifying = 2131952114;
    }
}
