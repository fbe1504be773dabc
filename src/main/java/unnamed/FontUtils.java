/*
 * Loads typefaces from the app's assets by path, memoizing each one in a static Hashtable, and
 * applies the result together with plain or spannable text to a TextView. Both setters go through
 * loadTypeface, so a path that loaded once is served from the map afterward instead of being read
 * again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.widget.TextView;

import java.util.Hashtable;

public class FontUtils {
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    /**
     * A failed load returns null and is not cached, so the next call for the same path tries
     * again; the setters pass that null on to setTypeface.
     */
    private static Typeface loadTypeface(String filepath, Context context) {
        Typeface typeface = typefaceCache.get(filepath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), filepath);
            } catch (Exception e) {
                return null;
            }
            typefaceCache.put(filepath, typeface);
        }
        return typeface;
    }

    public static void setTextWithFont(Context context, String filepath,
                                       TextView textView, String content) {
        // The typeface is applied before the text, and the same order is used in both setters.
        Typeface typeface = loadTypeface(filepath, context);
        textView.setTypeface(typeface);
        textView.setText(content);
    }

    public static void setSpannableWithFont(Context context, String filepath,
                                            TextView textView, SpannableString content) {
        Typeface typeface = loadTypeface(filepath, context);
        textView.setTypeface(typeface);
        textView.setText(content);
    }
}
