package com.veltato.shopping.widget.textbannerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltato.shopping.bean.UserWithDrawRecord;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadUtils;

/**
 * The withdrawal ticker: one "who withdrew how much" line at a time, in white. On the home page
 * each line leads with the user's head image.
 */
public class TextBannerView extends FlipTextBanner {

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHomeRecordData(List<UserWithDrawRecord.RecordsBean> records) {
        List<View> lines = new ArrayList<>();
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        for (UserWithDrawRecord.RecordsBean record : records) {
            LinearLayout line = new LinearLayout(getContext());
            line.setGravity(Gravity.CENTER_VERTICAL);
            ImageView head = new ImageView(getContext());
            ImageLoadUtils.loadHeadIcon(getContext(), record.getHeadimg(), head);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(size, size);
            headParams.rightMargin = size / 3;
            line.addView(head, headParams);
            line.addView(createText(describe(record), Color.WHITE));
            lines.add(line);
        }
        setLines(lines);
    }

    public void setData(List<UserWithDrawRecord.RecordsBean> records) {
        List<View> lines = new ArrayList<>();
        for (UserWithDrawRecord.RecordsBean record : records) {
            lines.add(createText(describe(record), Color.WHITE));
        }
        setLines(lines);
    }

    /** The record's own line, else "name cash元". */
    private static String describe(UserWithDrawRecord.RecordsBean record) {
        if (record.getText() != null && record.getText().length() > 0) {
            return record.getText();
        }
        return record.getName() + " " + record.getCash() + "元";
    }
}
