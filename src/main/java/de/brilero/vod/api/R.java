package de.brilero.vod.api;

public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static int isBigTablet = 2131034118;
        public static int isSmallMobile = 2131034119;
        public static int isTablet = 2131034120;
    }
}
