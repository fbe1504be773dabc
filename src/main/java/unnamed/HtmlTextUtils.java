package unnamed;

import android.text.Html;
import android.widget.TextView;

/**
 * Shows text that carries HTML markup (e.g. a highlighted product name).
 */
public class HtmlTextUtils {

    public static void setHtmlText(TextView textView, String text) {
        textView.setText(text == null ? "" : Html.fromHtml(text));
    }
}
