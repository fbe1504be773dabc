// Stand-in for ImageWatcher (com.github.iielse:ImageWatcher, JitPack only, not served here): a
// full-screen image viewer laid over the screen. show() opens it at the tapped image with a pager
// over all the urls, each page filled through the app's Loader; handleBackPressed() (or a tap on
// the image) closes it. It stays hidden until show().
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {

    /** Fills one image: load(context, uri, callback) reports to the callback as the image loads. */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private final ViewPager pager;
    private final List<Uri> urls = new ArrayList<>();
    private Loader loader;
    private int errorImageRes;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new ImagePagerAdapter());
        setVisibility(View.INVISIBLE);
    }

    /** Height of a translucent status bar, kept clear above the images. */
    public void setTranslucentStatus(int statusBarHeight) {
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    public void setErrorImageRes(int resId) {
        errorImageRes = resId;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    /**
     * Opens the viewer on urls, at the page of imageGroupList whose view is image (the first page
     * when image is not in the group).
     */
    public void show(ImageView image, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        urls.clear();
        urls.addAll(urlList);
        int start = 0;
        if (imageGroupList != null) {
            int index = imageGroupList.indexOfValue(image);
            if (index >= 0) {
                start = Math.min(Math.max(imageGroupList.keyAt(index), 0), urls.size() - 1);
            }
        }
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(start, false);
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    /** Closes the viewer if it is open; true when it was open, so the back press is used up. */
    public boolean handleBackPressed() {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        setVisibility(View.INVISIBLE);
        return true;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> handleBackPressed());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (loader != null) {
                loader.load(container.getContext(), urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (errorDrawable != null) {
                            imageView.setImageDrawable(errorDrawable);
                        } else if (errorImageRes != 0) {
                            imageView.setImageResource(errorImageRes);
                        }
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
