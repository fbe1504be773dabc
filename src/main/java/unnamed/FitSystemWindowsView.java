/*
 * Callback contract for views that report system window insets: a view holds one listener and
 * passes it the insets as a Rect. Use is restricted to the library it belongs to.
 */
package unnamed;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import android.graphics.Rect;

import androidx.annotation.RestrictTo;

@RestrictTo(LIBRARY)
public interface FitSystemWindowsView {
    public void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener);

    public interface OnFitSystemWindowsListener {
        public void onFitSystemWindows(Rect insets);
    }
}
