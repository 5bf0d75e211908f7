/*
 * Reads the icons, counts, size, margin and clickability from XML attributes once, then builds its
 * children in iniImageView. Every later change (setIconNum, setShowIconNum or a tap) removes all
 * the ImageViews and builds them again. Each child is tagged with its zero-based index and uses
 * this view as its click listener, so onClick can map a tapped child back to a rating.
 */
package com.belvodex.zeroratingstart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of rating icons: the first showIconNum of allIconNum icons are drawn with the shown icon,
 * the rest with the background icon. When clickable, tapping an icon sets the rating to it.
 */
public class ZeroRatingBar extends LinearLayout implements View.OnClickListener {

    private int backGroundIcon;
    private int showIcon;
    private int showIconNum;
    private int allIconNum;
    private float iconSize;
    private float iconMargin;
    /**
     * Read only by onClick. The children stay click listeners either way, so isClick can toggle
     * this without a rebuild.
     */
    private boolean clickable;

    public ZeroRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeroRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZeroRatingBar);
        backGroundIcon = typedArray.getResourceId(R.styleable.ZeroRatingBar_zrBackGroundIcon, android.R.drawable.star_off);
        showIcon = typedArray.getResourceId(R.styleable.ZeroRatingBar_zrShowIcon, android.R.drawable.star_on);
        // The value from XML is not clamped. A value above allIconNum simply fills every icon,
        // while getCurrentStar still reports the raw number.
        showIconNum = typedArray.getInteger(R.styleable.ZeroRatingBar_zrShowIconNum, 0);
        allIconNum = typedArray.getInteger(R.styleable.ZeroRatingBar_zrAllIconNum, 5);
        float density = context.getResources().getDisplayMetrics().density;
        // The default sizes are 16 and 4 dp, scaled by screen density; at density 2.0 each icon is
        // 32 px with an 8 px right margin.
        iconSize = typedArray.getDimension(R.styleable.ZeroRatingBar_zrIconSize, 16 * density);
        iconMargin = typedArray.getDimension(R.styleable.ZeroRatingBar_zrIconMargin, 4 * density);
        clickable = typedArray.getBoolean(R.styleable.ZeroRatingBar_zrIsClick, false);
        typedArray.recycle();
        iniImageView(context);
    }

    public void iniImageView(Context context) {
        // Clearing the children first lets this method run again without piling up icons.
        removeAllViews();
        // The cast to int truncates, so an icon size of 16.5 px becomes 16 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) iconSize, (int) iconSize);
        // The margin sits to the right of every icon, the last one included.
        lp.rightMargin = (int) iconMargin;
        for (int i = 0; i < allIconNum; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(i < showIconNum ? showIcon : backGroundIcon);
            imageView.setTag(i);
            imageView.setOnClickListener(this);
            addView(imageView, lp);
        }
    }

    public void setIconNum(int iconNum) {
        // Negative counts become 0, which leaves an empty bar. showIconNum keeps its value, so
        // after shrinking, getCurrentStar can be higher than the number of icons.
        allIconNum = Math.max(0, iconNum);
        iniImageView(getContext());
    }

    public void setShowIconNum(int showNum) {
        // Clamped to the range 0 to allIconNum: with 5 icons, 7 becomes 5 and -1 becomes 0.
        showIconNum = Math.max(0, Math.min(showNum, allIconNum));
        iniImageView(getContext());
    }

    /**
     * Fades each current child from 0.2 to full opacity over 200 ms, each starting 60 ms after the
     * one before; the fifth icon starts at 240 ms. Any later rebuild replaces these animated
     * children.
     */
    public void AnimotionType() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(0.2f);
            child.animate().alpha(1f).setDuration(200).setStartDelay(i * 60L).start();
        }
    }

    public int getCurrentStar() {
        return showIconNum;
    }

    public void isClick(boolean isClick) {
        clickable = isClick;
    }

    @Override
    public void onClick(View v) {
        if (clickable && v.getTag() instanceof Integer) {
            // Adding 1 to the zero-based tag means tapping the third icon (tag 2) sets the rating
            // to 3. The lowest rating a tap can set is 1.
            setShowIconNum((Integer) v.getTag() + 1);
        }
    }
}
