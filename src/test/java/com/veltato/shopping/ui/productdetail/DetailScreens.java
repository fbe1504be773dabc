package com.veltato.shopping.ui.productdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.ProductNavigator;

/** Test support of the product detail area: opening a detail page as the lists do. */
final class DetailScreens {

    private DetailScreens() {
    }

    static ApiService api() {
        return ApiClient.createService(ApiService.class);
    }

    /** Opens the detail page of itemId the way a list does (ProductNavigator), from a plain host activity. */
    static ProductDetailActivity openDetail(String itemId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProductNavigator.startProductDetail(host, itemId, null, null, "list-" + itemId);
        return start(ProductDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the screen started last, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Brings the list row at position on screen and lays it out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
