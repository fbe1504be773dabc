/*
 * Shows a full-screen, transparent-backed dialog for a card gained on sign-in, with its amount,
 * either an expiry text or a running countdown, and a colour theme picked by the card's showType.
 * onCreate inflates the layout and setupViews reads the card and styles every view in one pass.
 * The stored withdraw listener is attached to the button only then, so setOnClickListener has to
 * be called before the dialog is first created. The close icon dismisses the dialog, and the CARD
 * enum gives the heading text for each theme.
 */
package com.veltato.shopping.widget.customerdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.noober.background.drawable.DrawableCreator;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.WithDrawCardBeanList;
import com.veltato.shopping.widget.countdownview.CountdownView;

import unnamed.CommonUtil;

/**
 * @Description 签到弹框
 */

public class SignInSuccessDialog extends Dialog {

    private Context context;
    /**
     * If still null when setupViews runs, the withdraw button gets no click action.
     */
    private View.OnClickListener clickListener;
    private WithDrawCardBeanList.CardsBean cardInfo;

    /**
     * Takes effect only when called before onCreate; after that the button keeps whatever listener
     * it got in setupViews.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }


    /**
     * cardInfo must be non-null, since setupViews reads it without a check.
     */
    public SignInSuccessDialog(Context context, WithDrawCardBeanList.CardsBean cardInfo) {
        super(context, R.style.jump_dialog_style);
        this.context = context;
        this.cardInfo = cardInfo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_success_dialog);
        setupViews();
    }

    private void setupViews() {
        // A transparent window background plus MATCH_PARENT layout lets the layout's own drawing
        // fill the screen with nothing behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        ImageView cardBg = findViewById(R.id.signin_success_bc_1);
        TextView getCardText = findViewById(R.id.withdraw_text1_tv);
        TextView cardName = findViewById(R.id.withdraw_text2_tv);
        TextView cardMoney = findViewById(R.id.withdraw_account_money);
        TextView unit = findViewById(R.id.money_tv);
        TextView cardMsg = findViewById(R.id.withdraw_card_tv);
        TextView deteil = findViewById(R.id.withdraw_time);
        ImageView close = findViewById(R.id.signin_success_close);
        Button goWithdraw = findViewById(R.id.go_withdraw_btn);
        LinearLayout countDownLayout = findViewById(R.id.count_down_ll);
        CountdownView countdownView = findViewById(R.id.withdraw_countdown_view);

        // Concatenating with "" turns the amount and expiry values into text.
        cardMoney.setText(cardInfo.getCash() + "");
        deteil.setText(cardInfo.getExp() + "");

        // A positive lt hides the static expiry text and starts the countdown with lt times 1000,
        // e.g. 3600 gives 3,600,000; a null or non-positive lt shows the text and hides the
        // countdown row.
        if (cardInfo.getLt() != null && cardInfo.getLt() > 0) {
            deteil.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.VISIBLE);
            countdownView.start(cardInfo.getLt() * 1000);
        } else {
            deteil.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.GONE);
        }

        // Matching on the string form means any showType other than 1 to 4 falls through to the
        // default theme.
        switch (cardInfo.getShowType() + "") {
            // Each case sets the background image, the heading colours, the card name, the value
            // colours and the button gradient and text colour.
            case "1":
                cardBg.setImageResource(R.drawable.signin_success_bc1);
                getCardText.setTextColor(Color.parseColor("#ff537d9a"));
                cardName.setTextColor(Color.parseColor("#ff537d9a"));
                cardName.setText(CARD.CARD_1.getCard());
                cardMoney.setTextColor(Color.parseColor("#ff0f4761"));
                unit.setTextColor(Color.parseColor("#ff0f4761"));
                cardMsg.setTextColor(Color.parseColor("#ff0f4761"));
                deteil.setTextColor(Color.parseColor("#ff0f4761"));
                goWithdraw.setBackground(createGradientBackground("#ffb9cbde", "#ff88a6ba"));
                goWithdraw.setTextColor(Color.parseColor("#ff0f4761"));
                break;
            case "2":
                cardBg.setImageResource(R.drawable.signin_success_bc2);
                getCardText.setTextColor(Color.parseColor("#ff5f6c7c"));
                cardName.setTextColor(Color.parseColor("#ff5f6c7c"));
                cardName.setText(CARD.CARD_2.getCard());
                cardMoney.setTextColor(Color.parseColor("#ff404448"));
                unit.setTextColor(Color.parseColor("#ff404448"));
                cardMsg.setTextColor(Color.parseColor("#ff404448"));
                deteil.setTextColor(Color.parseColor("#ff404448"));
                goWithdraw.setBackground(createGradientBackground("#ffccd0d9", "#ffa3abb6"));
                goWithdraw.setTextColor(Color.parseColor("#ff484b4e"));
                break;
            case "3":
                cardBg.setImageResource(R.drawable.signin_success_bc3);
                getCardText.setTextColor(Color.parseColor("#ff9f7147"));
                cardName.setTextColor(Color.parseColor("#ff9f7147"));
                cardName.setText(CARD.CARD_3.getCard());
                cardMoney.setTextColor(Color.parseColor("#ff8f4703"));
                unit.setTextColor(Color.parseColor("#ff8f4703"));
                cardMsg.setTextColor(Color.parseColor("#ff8f4703"));
                deteil.setTextColor(Color.parseColor("#ff8f4703"));
                goWithdraw.setBackground(createGradientBackground("#fffedca7", "#ffecb578"));
                goWithdraw.setTextColor(Color.parseColor("#ffa35608"));
                break;
            case "4":
                cardBg.setImageResource(R.drawable.signin_success_bc4);
                getCardText.setTextColor(Color.parseColor("#ff7983ce"));
                cardName.setTextColor(Color.parseColor("#ff7983ce"));
                cardName.setText(CARD.CARD_4.getCard());
                cardMoney.setTextColor(Color.parseColor("#ff193593"));
                unit.setTextColor(Color.parseColor("#ff193593"));
                cardMsg.setTextColor(Color.parseColor("#ff193593"));
                deteil.setTextColor(Color.parseColor("#ff193593"));
                goWithdraw.setBackground(createGradientBackground("#ffd8e3ff", "#ffa1b7f6"));
                goWithdraw.setTextColor(Color.parseColor("#ff193593"));
                break;
            // The default theme pairs with CARD_5 and, unlike cases 1 to 4, gives the card message
            // a grey that differs from the amount colour.
            default:
                cardBg.setImageResource(R.drawable.signin_success_bc5);
                getCardText.setTextColor(Color.parseColor("#ffffdeae"));
                cardName.setTextColor(Color.parseColor("#ffffdeae"));
                cardName.setText(CARD.CARD_5.getCard());
                cardMoney.setTextColor(Color.parseColor("#ffc2985a"));
                unit.setTextColor(Color.parseColor("#ffc2985a"));
                cardMsg.setTextColor(Color.parseColor("#ff999999"));
                deteil.setTextColor(Color.parseColor("#ffc2985a"));
                goWithdraw.setBackground(createGradientBackground("#ffd59b54", "#fff8d599"));
                goWithdraw.setTextColor(Color.parseColor("#ff222222"));
                break;
        }
        // The close icon only dismisses; it does not call the withdraw listener.
        close.setOnClickListener(v -> onCloseClick(v));
        goWithdraw.setOnClickListener(clickListener);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Builds a button background with 22 dp rounded corners and a gradient at angle 90 running
     * from startColor to endColor, each parsed as an ARGB hex string.
     */
    private Drawable createGradientBackground(String startColor, String endColor) {
        return new DrawableCreator.Builder().setCornersRadius(CommonUtil.dip2px(context, 22.0)).setGradientAngle(90).setUseLevel(true).setGradientColor(Color.parseColor(startColor), Color.parseColor(endColor)).build();
    }

    /**
     * CARD_1 to CARD_4 match showType 1 to 4 and CARD_5 the default case; each holds the heading
     * shown for that card.
     */
    public enum CARD {
        CARD_1("获得一张青铜卡"),
        CARD_2("获得一张白银卡"),
        CARD_3("获得一张黄金卡"),
        CARD_4("获得一张钻石卡"),
        CARD_5("获得一张随心卡");
        private String text;

        CARD(String str) {
            text = str;
        }

        public String getCard() {
            return text;
        }
    }
}
