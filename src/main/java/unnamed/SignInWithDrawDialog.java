/*
 * Shows a full-width dialog with a ViewPager of withdrawal cards, one page per entry in the list
 * passed to the constructor. The inner adapter reads that list from the enclosing dialog. It
 * inflates one card per page with the amount, a description, validity text, an optional text color
 * and an optional background image. A tap on any card goes to the OnWithDrawListener, and the
 * close view dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.WithDrawCardBeanList;

import java.util.List;
import androidx.viewpager.widget.PagerAdapter;

public class SignInWithDrawDialog extends Dialog{

    private Context context;
    private TextView signInDaysText;
    private ViewPager viewPager;
    private List<WithDrawCardBeanList.CardsBean.SignInExp> signInExps;
    private OnUseBallListener useBallListener;
    private OnWithDrawListener withDrawListener;

    public void setOnClickToUseBallListener(OnUseBallListener useBallListener) {
        this.useBallListener = useBallListener;
    }

    public void setOnClickToWithDrawListener(OnWithDrawListener withDrawListener) {
        this.withDrawListener = withDrawListener;
    }

    public SignInWithDrawDialog(Context context, List<WithDrawCardBeanList.CardsBean.SignInExp> signInExps) {
        super(context, R.style.jump_dialog_style);
        this.context = context;
        this.signInExps = signInExps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_withdraw_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Set after setContentView, through the window's attributes, so the dialog spans the full
        // screen width.
        wl.width= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.withdraw_all_vp);
        signInDaysText = findViewById(R.id.sinin_days_getcard_tv);
        ImageView dismissView = findViewById(R.id.find_ball_notice);
        TextView useView = findViewById(R.id.find_ball_bt);

        // The day count, notice icon and use button in this layout are not used here; INVISIBLE
        // keeps the button's space, while GONE removes the other two from layout.
        signInDaysText.setVisibility(View.GONE);
        dismissView.setVisibility(View.GONE);
        useView.setVisibility(View.INVISIBLE);

        // Keeps up to three pages alive on each side of the current one, with a 50px gap between
        // pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(50);
        viewPager.setPageTransformer(true, new CardPageTransformer());
        viewPager.setAdapter(new CardPagerAdapter(context));
        findViewById(R.id.close_signin).setOnClickListener(this::onDismissClick);
    }

    private void onDismissClick(View view) {
        this.dismiss();
    }

    public class CardPagerAdapter extends PagerAdapter {

        private Context context;

        public CardPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list shows no pages.
            return signInExps == null ? 0 : signInExps.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WithDrawCardBeanList.CardsBean.SignInExp signInExp = signInExps.get(position);

            // Inflated against the container so it gets layout params, but not attached; addView
            // below attaches it and destroyItem removes it again.
            View view = LayoutInflater.from(SignInWithDrawDialog.this.context).inflate(R.layout.withdraw_card, container, false);
            ImageView imageView = view.findViewById(R.id.signin_success_bc_2);
            TextView moneyText = view.findViewById(R.id.withdraw_account_money);
            TextView descText = view.findViewById(R.id.withdraw_introduce);
            TextView timeText = view.findViewById(R.id.withdraw_time);
            SpannableString ss = new SpannableString(signInExp.getCash() + "元\n提现卡");
            // The suffix after the amount is five characters, so the 60dp span covers only the
            // amount; e.g. cash 10 gives a seven-character string whose span runs over indices 0
            // to 2.
            ss.setSpan(new AbsoluteSizeSpan(60, true), 0, ss.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            moneyText.setText(ss);
            descText.setText("可凭卡提现" + signInExp.getCash() + "元现金一次");
            // A non-empty exp string is shown as is; otherwise the text is built from exp_days.
            if (!TextUtils.isEmpty(signInExp.getExp())) {
                timeText.setText(signInExp.getExp());
            } else {
                timeText.setText("有效期" + signInExp.getExp_days() + "天");
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // non-empty tColor must be a valid color string.
            if (!TextUtils.isEmpty(signInExp.gettColor())) {
                moneyText.setTextColor(Color.parseColor(signInExp.gettColor()));
                descText.setTextColor(Color.parseColor(signInExp.gettColor()));
                timeText.setTextColor(Color.parseColor(signInExp.gettColor()));
            }
            // -1 keeps the image defined in the card layout.
            if (signInExp.getBg() != -1) {
                imageView.setImageResource(signInExp.getBg());
            }

            container.addView(view);
            // The callback carries no page index, so every card triggers the same call.
            view.setOnClickListener(this::onWithDrawClick);
            return view;
        }

        private void onWithDrawClick(View view) {
            if (withDrawListener != null) {
                // The listener is read at click time, so it can be set after the dialog is shown.
                withDrawListener.onClickToWithDraw();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key that instantiateItem returns.
            return view == object;
        }
    }

    public interface OnWithDrawListener {
        void onClickToWithDraw();
    }

    public interface OnUseBallListener {
    }

}
