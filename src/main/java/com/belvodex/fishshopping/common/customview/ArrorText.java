/*
 * Builds its three child TextViews in code instead of from a layout, then reads the two titles
 * from XML attributes. The left title takes all spare width, so the green text and the arrow sit
 * at the right edge. getGreenTitle reads back whatever text is shown at the time.
 */
package com.belvodex.fishshopping.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;

/**
 * A clickable row: main title on the left, green title and an arrow on the right. The titles can
 * be given in the layout with atMainTitle and atGreenTitle.
 */
public class ArrorText extends LinearLayout {

    private TextView tv_main_arror;
    private TextView tv_green_arror;
    private TextView tv_arrow_arror;

    public ArrorText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Sizes are given in dp and converted to pixels; at density 2, 14 dp of padding becomes 28
        // px and the 48 dp minimum height becomes 96 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);
        // Side padding from the layout is kept if either side was set; the default applies only
        // when both are 0.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        }
        setMinimumHeight((int) (48 * density));
        // A background from XML likewise wins over the white default.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.color_white));
        }

        tv_main_arror = new TextView(context);
        tv_main_arror.setTextSize(15);
        tv_main_arror.setTextColor(getResources().getColor(R.color.color_black));
        // Width 0 with weight 1 lets the title fill whatever the other two children leave.
        addView(tv_main_arror, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tv_green_arror = new TextView(context);
        tv_green_arror.setTextSize(14);
        tv_green_arror.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_green_arror.setSingleLine(true);
        addView(tv_green_arror, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv_arrow_arror = new TextView(context);
        tv_arrow_arror.setText(">");
        tv_arrow_arror.setTextSize(15);
        tv_arrow_arror.setTextColor(getResources().getColor(R.color.color_gray));
        tv_arrow_arror.setPadding((int) (8 * density), 0, 0, 0);
        addView(tv_arrow_arror, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // attrs is null when the view is built in code, so there is nothing to read.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrorText);
            setMainTitle(typedArray.getString(R.styleable.ArrorText_atMainTitle));
            setGreenTitle(typedArray.getString(R.styleable.ArrorText_atGreenTitle));
            // recycle returns the TypedArray to the system; it must not be used after this.
            typedArray.recycle();
        }
    }

    public void setMainTitle(String title) {
        // A missing attribute gives null, which is shown as empty text.
        tv_main_arror.setText(title == null ? "" : title);
    }

    public void setGreenTitle(String title) {
        tv_green_arror.setText(title == null ? "" : title);
    }

    public String getGreenTitle() {
        return tv_green_arror.getText().toString();
    }
}
