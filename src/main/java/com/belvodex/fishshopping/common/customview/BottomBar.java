/*
 * Creates one equal-width TextView per entry in TITLES; each tap recolors the row and then calls
 * the matching listener method. setFirstButton only recolors, so the show methods mark a tab from
 * code without firing a click. The first tab starts selected.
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
 * The five main tabs in a row; a tap marks the tab and tells the listener.
 */
public class BottomBar extends LinearLayout {

    private static final String[] TITLES = {"首页", "钓场", "直播", "商城", "我的"};
    /**
     * Indexed like TITLES: slot i holds tab i.
     */
    private TextView[] buttons = new TextView[TITLES.length];
    private OnBottomButtonClickListener onBottomButtonClickListener;

    public interface OnBottomButtonClickListener {
        void firstClick();

        void secondClick();

        void thirdClick();

        void fourClick();

        void fifthClick();
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            // A final copy of i is needed for the anonymous listener to capture it.
            final int index = i;
            TextView button = new TextView(context);
            button.setText(TITLES[i]);
            button.setGravity(Gravity.CENTER);
            // This padding is in raw pixels, not dp.
            button.setPadding(0, 24, 0, 24);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is recolored before the listener runs.
                    setFirstButton(index);
                    click(index);
                }
            });
            // Width 0 with weight 1 gives each of the five tabs an equal share of the row.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons[i] = button;
        }
        setFirstButton(0);
    }

    public void setOnBottomButtonClickListener(OnBottomButtonClickListener onBottomButtonClickListener) {
        this.onBottomButtonClickListener = onBottomButtonClickListener;
    }

    /** Marks the tab at index (0 to 4) as the chosen one. */
    public void setFirstButton(int index) {
        for (int i = 0; i < buttons.length; i++) {
            // Every tab is recolored on each call; an index outside 0 to 4 leaves all of them
            // gray.
            buttons[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.color_gray));
        }
    }

    public void showSecond() {
        setFirstButton(1);
    }

    public void showThird() {
        setFirstButton(2);
    }

    public void showFourth() {
        setFirstButton(3);
    }

    public void showFifth() {
        setFirstButton(4);
    }

    private void click(int index) {
        // With no listener, taps still recolor the tabs but do nothing else.
        if (onBottomButtonClickListener == null) {
            return;
        }
        switch (index) {
            case 0:
                onBottomButtonClickListener.firstClick();
                break;
            case 1:
                onBottomButtonClickListener.secondClick();
                break;
            case 2:
                onBottomButtonClickListener.thirdClick();
                break;
            case 3:
                onBottomButtonClickListener.fourClick();
                break;
            // default takes index 4, the last tab.
            default:
                onBottomButtonClickListener.fifthClick();
                break;
        }
    }
}
