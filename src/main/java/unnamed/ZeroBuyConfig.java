package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the feeds mark zero-buy goods. Kept in the app's "config" preferences under
 * "zero_buy_enabled"; off until set.
 */
public class ZeroBuyConfig {

    private static ZeroBuyConfig instance;
    private final SharedPreferences preferences;

    private ZeroBuyConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static synchronized ZeroBuyConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ZeroBuyConfig(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return preferences.getBoolean("zero_buy_enabled", false);
    }
}
