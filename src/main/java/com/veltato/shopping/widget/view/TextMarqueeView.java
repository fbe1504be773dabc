package com.veltato.shopping.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.UserWithDrawRecord;

import java.util.List;

/**
 * The withdrawal ticker of the Mine tab: one line per record, flipping upwards every three seconds
 * while it holds more than one. A record without its own text reads "name 成功提现 cash 元".
 */
public class TextMarqueeView extends ViewFlipper {

    public TextMarqueeView(Context context) {
        this(context, null);
    }

    public TextMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, R.anim.text_banner_anim_bottom_in);
        setOutAnimation(context, R.anim.text_banner_anim_top_out);
    }

    public void setData(List<UserWithDrawRecord.RecordsBean> records) {
        stopFlipping();
        removeAllViews();
        for (UserWithDrawRecord.RecordsBean record : records) {
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            line.setTextColor(ContextCompat.getColor(getContext(), R.color.black_666));
            line.setText(TextUtils.isEmpty(record.getText())
                    ? record.getName() + "成功提现" + record.getCash() + "元" : record.getText());
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (records.size() > 1) {
            startFlipping();
        }
    }
}
