package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow put together by its Builder: content view, size and focusability. It closes on a
 * touch outside it.
 */
public class CustomPopupWindow extends PopupWindow {

    private CustomPopupWindow(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public CustomPopupWindow build() {
            CustomPopupWindow popup = new CustomPopupWindow(context);
            popup.setContentView(view);
            popup.setWidth(width);
            popup.setHeight(height);
            popup.setFocusable(focusable);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            return popup;
        }
    }
}
