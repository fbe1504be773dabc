package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.billy.android.loading.Gloading;
import com.veltato.shopping.R;

/**
 * The app's status views for Gloading: loading, failed (image and text; a tap runs the holder's
 * retry task) and empty (image and text). A screen sets its own images and texts through
 * config(holder), which keeps them in the holder's data.
 */
public class StatusAdapter implements Gloading.Adapter {

    /** The images and texts of one holder's status views. */
    public static class Config {
        private int emptyImage = R.drawable.empty_product_iv;
        private CharSequence emptyText;
        private int errorImage = R.drawable.net_work_error;
        private CharSequence errorText;
        private int errorTextRes = R.string.network_error;
        private int added;

        public Config setEmptyView(int image, String text) {
            emptyImage = image;
            emptyText = text;
            return this;
        }

        public Config setErrorView(int image, int textRes) {
            errorImage = image;
            errorText = null;
            errorTextRes = textRes;
            return this;
        }

        public Config setErrorInfo(int image, String text) {
            errorImage = image;
            errorText = text;
            return this;
        }

        public Config setErrorText(String text) {
            errorText = text;
            return this;
        }

        /** The first call sets the empty view, the next ones the error view. */
        public Config addStatusContent(int image, String text) {
            return added++ == 0 ? setEmptyView(image, text) : setErrorInfo(image, text);
        }

        public Config addStatus(int image, String text) {
            return addStatusContent(image, text);
        }
    }

    public static Config config(Gloading.Holder holder) {
        Object data = holder.getData();
        if (data instanceof Config) {
            return (Config) data;
        }
        Config config = new Config();
        holder.withData(config);
        return config;
    }

    @Override
    public View getView(final Gloading.Holder holder, View convertView, int status) {
        Context context = holder.getContext();
        LinearLayout view = (LinearLayout) convertView;
        if (view == null) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            view.setClickable(true);
            if (status == Gloading.STATUS_LOADING) {
                view.addView(new ProgressBar(context));
            } else {
                view.addView(new ImageView(context));
            }
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(context.getResources().getColor(R.color.black_999));
            view.addView(text);
        }
        TextView text = (TextView) view.getChildAt(1);
        Config config = config(holder);
        if (status == Gloading.STATUS_LOADING) {
            text.setText(R.string.status_loading);
        } else if (status == Gloading.STATUS_LOAD_FAILED) {
            ((ImageView) view.getChildAt(0)).setImageResource(config.errorImage);
            if (config.errorText != null) {
                text.setText(config.errorText);
            } else {
                text.setText(config.errorTextRes);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getRetryTask() != null) {
                        holder.getRetryTask().run();
                    }
                }
            });
        } else {
            ((ImageView) view.getChildAt(0)).setImageResource(config.emptyImage);
            if (config.emptyText != null) {
                text.setText(config.emptyText);
            } else {
                text.setText(R.string.status_empty);
            }
        }
        return view;
    }
}
