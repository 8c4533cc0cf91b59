package cn.leo.messenger;

/**
 * Wrapper class for accessing resources by their ids.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0f002e;
    }
}
