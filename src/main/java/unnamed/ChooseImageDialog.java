/*
 * Bottom sheet offering two image sources plus a cancel row, with both source labels supplied by
 * the caller. Tapping a source reports its label and a type code to the optional listener, then
 * dismisses. The first row sends 1 and the second sends 2; cancel only dismisses. The listener is
 * read at tap time, so it may be set any time before the user chooses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltato.shopping.R;

public class ChooseImageDialog extends Dialog {

    private Context context;
    private String takePhotoText;
    private String chooseImageText;

    private TextView takePhotoView;
    private TextView chooseImageView;
    private TextView cancelView;

    private OnImageSourceListener listener;

    /**
     * Both texts are shown as given and echoed back through the listener, so a caller can match on
     * the text or on the type code.
     */
    public ChooseImageDialog(Context context, String takePhotoText, String chooseImageText){
        super(context , R.style.choose_card_dialog);
        this.context = context;
        this.takePhotoText = takePhotoText;
        this.chooseImageText = chooseImageText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which finds its views in it.
        setContentView(R.layout.change_head_dialog);
        initViews();

        bindClicks();

        // The changed attributes are written back with setAttributes so the new width and gravity
        // take effect.
        Window window = getWindow();
        //窗口宽度设置为屏幕宽度，显示在底部
        Display d = window.getWindowManager().getDefaultDisplay();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.getWidth();
        window.setAttributes(params);
    }

    private void bindClicks() {
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is tolerated; the dialog still closes after the tap.
                if (listener != null) {
                    listener.onImageSourceSelected(takePhotoText, 1);
                }
                dismiss();
            }
        });
        chooseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageSourceSelected(chooseImageText, 2);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initViews() {
        takePhotoView = findViewById(R.id.take_photo);
        chooseImageView = findViewById(R.id.choose_image);
        cancelView = findViewById(R.id.cencel_choosed);

        takePhotoView.setText(takePhotoText);
        chooseImageView.setText(chooseImageText);

        // Back press and outside taps are disabled, leaving a source row or the cancel row as the
        // only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Despite its name, this sets the image-source listener; a later call replaces the earlier
     * one.
     */
    public void setOnNavClickListener(OnImageSourceListener listener) {
        this.listener = listener;
    }

    /**
     * type is 1 for the take-photo row and 2 for the choose-image row.
     */
    public interface OnImageSourceListener {
        void onImageSourceSelected(String source ,int type);
    }
}
