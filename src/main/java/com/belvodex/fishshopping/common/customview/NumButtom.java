/*
 * Builds the three TextViews in code and keeps the count in num. A tap changes num, updates the
 * middle text and then reports the new value as a string to the listener. Minus at 1 changes
 * nothing but still calls mine with "1", so listeners hear about every tap.
 */
package com.belvodex.fishshopping.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;

/**
 * Quantity stepper: minus, the number, plus. The number starts at 1 and never goes below 1.
 */
public class NumButtom extends LinearLayout {

    private TextView tv_minus_num;
    private TextView tv_number_num;
    private TextView tv_plus_num;
    /**
     * The count itself; the shown text is only set from it, so getNum never reads the view.
     */
    private int num = 1;
    private onNumChangeListener numChangeListener;

    public interface onNumChangeListener {
        void add(String num);

        void mine(String num);
    }

    public NumButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.shape_grayframewhite);
        // 8 dp in pixels; the middle label gets at least four times that, 32 dp of width.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv_minus_num = makeText(context, "-", pad);
        tv_number_num = makeText(context, "1", pad);
        tv_plus_num = makeText(context, "+", pad);
        tv_number_num.setMinWidth(4 * pad);
        addView(tv_minus_num);
        addView(tv_number_num);
        addView(tv_plus_num);
        tv_minus_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor is 1: from 2 a tap gives 1, and from 1 it stays at 1.
                if (num > 1) {
                    num--;
                    tv_number_num.setText(String.valueOf(num));
                }
                if (numChangeListener != null) {
                    numChangeListener.mine(String.valueOf(num));
                }
            }
        });
        tv_plus_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound; each tap adds 1.
                num++;
                tv_number_num.setText(String.valueOf(num));
                if (numChangeListener != null) {
                    numChangeListener.add(String.valueOf(num));
                }
            }
        });
    }

    private TextView makeText(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.color_black));
        // Horizontal padding is 1.5 times pad and vertical padding is half of pad; with pad 16 px
        // that is 24 px and 8 px in integer math.
        tv.setPadding(pad * 3 / 2, pad / 2, pad * 3 / 2, pad / 2);
        return tv;
    }

    public int getNum() {
        return num;
    }

    public void setNumChangeListener(onNumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }
}
