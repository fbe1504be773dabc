/*
 * Reports whether a call comes within 500 ms of the previous call, using one static timestamp
 * shared by all callers.
 */
package unnamed;

public class ClickFilter {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = currentTime - lastClickTime < 500;
        // The timestamp moves even when the call counts as fast, so calls at 1000, 1400 and 1800
        // ms all return true after the first.
        lastClickTime = currentTime;
        return isFastClick;
    }
}
