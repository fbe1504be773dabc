// Stand-in for Gloading (com.billy.android:gloading, not served here): puts a status layer over a
// screen or a view. wrap() moves the target into a FrameLayout; the Holder then shows the status
// view that the app's Adapter gives for loading, failed and empty, or the content on success.
package com.billy.android.loading;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Gloading {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static volatile Gloading defaultGloading;

    private final Adapter adapter;

    /** Gives the view shown for a status; convertView is the one it gave for that status before. */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        defaultGloading = new Gloading(adapter);
    }

    public static Gloading getDefault() {
        if (defaultGloading == null) {
            synchronized (Gloading.class) {
                if (defaultGloading == null) {
                    defaultGloading = new Gloading(null);
                }
            }
        }
        return defaultGloading;
    }

    /** Wraps the activity's content view (the first child of android.R.id.content). */
    public Holder wrap(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            return wrap(content.getChildAt(0));
        }
        return new Holder(adapter, activity, content, null);
    }

    /**
     * Moves view into a new FrameLayout that takes its place and its layout params; the view keeps
     * its id (findViewById still finds it, e.g. a ViewPager as its pages' container). A view with no
     * parent is wrapped alone; the caller adds getWrapper() where it belongs.
     */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            parent.addView(wrapper, index, lp);
        } else if (lp != null) {
            wrapper.setLayoutParams(lp);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(adapter, view.getContext(), wrapper, view);
    }

    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final ViewGroup wrapper;
        private final View content;
        private final SparseArray<View> statusViews = new SparseArray<>();
        private Runnable retryTask;
        private Object data;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper, View content) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
            this.content = content;
        }

        /** The task a status view (e.g. a retry button on the failed view) runs. */
        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        /** Any object the Adapter reads through getData() (e.g. a text or image for a status). */
        public Holder withData(Object data) {
            this.data = data;
            return this;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        /**
         * Shows the Adapter's view for status on top and hides the content; for success it hides
         * the status views and shows the content. Without an Adapter only the content is shown.
         */
        public void showLoadingStatus(int status) {
            View shown = null;
            if (status != STATUS_LOAD_SUCCESS && adapter != null) {
                View old = statusViews.get(status);
                shown = adapter.getView(this, old, status);
                if (shown != null && shown != old) {
                    if (old != null) {
                        wrapper.removeView(old);
                    }
                    statusViews.put(status, shown);
                }
                if (shown != null && shown.getParent() != wrapper) {
                    if (shown.getParent() != null) {
                        ((ViewGroup) shown.getParent()).removeView(shown);
                    }
                    wrapper.addView(shown, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            for (int i = 0; i < statusViews.size(); i++) {
                View v = statusViews.valueAt(i);
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
            if (shown != null) {
                shown.bringToFront();
            }
            if (content != null) {
                content.setVisibility(shown == null ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public Context getContext() {
            return context;
        }

        public ViewGroup getWrapper() {
            return wrapper;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        @SuppressWarnings("unchecked")
        public <T> T getData() {
            return (T) data;
        }
    }
}
