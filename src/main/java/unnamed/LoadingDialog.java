/*
 * Builds a loading dialog that an outside tap cannot close and that shows a GIF resource through
 * ImageDispatcher. Instances come only from the static create method, which records the newest one
 * in a static field. On detach, that field is cleared only if it still refers to the dialog being
 * detached.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.veltato.shopping.R;

public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;
    private Context context ;

    private ImageView loadingImage ;

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context ;
    }


    public static LoadingDialog create(Context context) {
        // Each call creates a new dialog and overwrites the stored instance; an existing one is
        // never reused.
        instance = new LoadingDialog( context,R.style.loading_dialog_style) ;
        return instance ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog_layout);
        initView() ;

    }

    private void initView(){
        loadingImage = findViewById(R.id.loading_iv) ;
        setCanceledOnTouchOutside(false);
        ImageDispatcher.display(context, ImageLoadConfig.Builder.create().setUseResource(true).setResId(R.drawable.loading).setGif(true).setImageView(loadingImage).build());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check stops an older dialog that detaches late from clearing a newer one
        // that create has since stored.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
}
