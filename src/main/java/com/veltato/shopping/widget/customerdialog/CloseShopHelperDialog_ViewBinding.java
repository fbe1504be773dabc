/*
 * Assigns a CloseShopHelperDialog's four view fields from a root view by resource id, and clears
 * them again on unbind. It writes the fields directly, so they have to stay non-private and in
 * this package.
 */
package com.veltato.shopping.widget.customerdialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class CloseShopHelperDialog_ViewBinding implements Unbinder {
    private CloseShopHelperDialog target;

    public CloseShopHelperDialog_ViewBinding(CloseShopHelperDialog target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from source or the view has
        // another type, so a layout mismatch shows up at bind time.
        target.closeFeedbackRv = Utils.findRequiredViewAsType(source, R.id.close_feedback_rv, "field 'closeFeedbackRv'", RecyclerView.class);
        target.submitFeedback = Utils.findRequiredViewAsType(source, R.id.submit_feedback, "field 'submitFeedback'", TextView.class);
        target.closeFeedback = Utils.findRequiredViewAsType(source, R.id.close_feedback, "field 'closeFeedback'", TextView.class);
        target.inputFeedback = Utils.findRequiredViewAsType(source, R.id.input_feedback, "field 'inputFeedback'", EditText.class);
    }

    @Override
    public void unbind() {
        CloseShopHelperDialog target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field set in the constructor, so the dialog holds no view references after
        // unbind.
        target.closeFeedbackRv = null;
        target.submitFeedback = null;
        target.closeFeedback = null;
        target.inputFeedback = null;
    }
}
