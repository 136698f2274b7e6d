package com.garlano.eimboxpremium;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int background = 2131034141;
        public static int ic_launcher_background = 2131034223;
        public static int onSurface = 2131034880;
        public static int onSurfaceVariant = 2131034881;
        public static int outlineVariant = 2131034882;
        public static int primary = 2131034883;
        public static int primaryContainer = 2131034884;
        public static int secondary = 2131034895;
        public static int secondaryContainer = 2131034896;
        public static int surface = 2131034901;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 2131165349;
        public static int ic_launcher_foreground = 2131165350;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131755038;
        public static int default_web_client_id = 2131755080;
        public static int firebase_database_url = 2131755090;
        public static int gcm_defaultSenderId = 2131755091;
        public static int google_api_key = 2131755092;
        public static int google_app_id = 2131755093;
        public static int google_crash_reporting_api_key = 2131755094;
        public static int google_storage_bucket = 2131755095;
        public static int project_id = 2131755265;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_GarlaNo = 2131821100;
    }
}
