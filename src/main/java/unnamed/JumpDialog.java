/*
 * Shows a dialog that cannot be cancelled, with a shop icon and tip text chosen from an integer
 * type, then slides an icon along a line in a repeating animation. The animation is built only
 * after the line has been laid out. One second after it starts, the optional AnimationEndListener
 * is notified once, while the animation itself keeps repeating. onStart and onStop restart and
 * cancel the animator when the dialog is shown or hidden again, and setType must be called before
 * the first show because onCreate reads the type.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltato.shopping.R;

public class JumpDialog extends Dialog {
    private Context context;
    ImageView bgView, flyIcon, shopIcon;
    TextView contentText, tipText;
    View lineView;
    ImageView appIcon;
    /**
     * Values 1 to 4 each choose an icon and a tip; any other value leaves the layout's defaults in
     * place.
     */
    private int type = 1;
    private ObjectAnimator mAnimator;

    public void setType(int type) {
        this.type = type;
    }

    public JumpDialog(Context context) {
        super(context, R.style.jump_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jump_tmail);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show the animator is still null here, because startAnimation runs later
        // from the posted callback; this branch only matters when the dialog is shown again.
        if (mAnimator != null) {
            mAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void initViews() {
        // Neither the back button nor a tap outside closes the dialog, so the caller must dismiss
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bgView = findViewById(R.id.bg_dialog);
        contentText = findViewById(com.lxj.xpopup.R.id.tv_content);
        appIcon = findViewById(R.id.iv_app_icon);
        lineView = findViewById(R.id.line);
        flyIcon = findViewById(R.id.iv_fly);
        shopIcon = findViewById(R.id.iv_shop_icon);
        tipText = findViewById(R.id.tv_tip);

        if (type == 1) {
            shopIcon.setImageResource(R.drawable.ic_jump_taobao);
            tipText.setText("即将进入淘宝");
        } else if (type == 2) {
            shopIcon.setImageResource(R.drawable.img_shop_tmail);
            tipText.setText("即将进入天猫");
        }else if (type == 3) {
            shopIcon.setImageResource(R.drawable.ic_jump_jd);
            tipText.setText("即将进入京东");
        } else if(type== 4){
            shopIcon.setImageResource(R.drawable.ic_jump_pdd);
            tipText.setText("即将进入拼多多");
        }
        // start once the line has been measured
        lineView.post(() -> {
            startAnimation();
        });

    }

    private void startAnimation() {
        // The travel distance is the line width minus the icon width, so the icon stops at the end
        // of the line; a 600 px line and a 60 px icon give a move from 0 to 540 px.
        mAnimator = ObjectAnimator.ofFloat(flyIcon, "translationX", 0, lineView.getMeasuredWidth() - flyIcon.getMeasuredWidth());
        mAnimator.setDuration(1000);
        // -1 is ValueAnimator.INFINITE, so each 1000 ms pass starts again from 0 until onStop
        // cancels it.
        mAnimator.setRepeatCount(-1);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.start();
        // The 1000 ms delay matches one animation pass; the listener fires once per startAnimation
        // call, not once per repeat.
        new Handler(Looper.getMainLooper()).postDelayed(()->notifyAnimEnd(),1000);
    }

    private void notifyAnimEnd(){
        if(animEndListener!=null){
            animEndListener.animEnd();
        }
    }


    private AnimationEndListener animEndListener;

    public void setAnimEndListener(AnimationEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public interface AnimationEndListener {
        void animEnd();
    }
}
