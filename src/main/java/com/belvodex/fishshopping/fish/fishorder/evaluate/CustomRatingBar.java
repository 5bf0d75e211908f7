/*
 * Shows a rating as a row of icon views: the first mShowIconNum of mALLIconNum icons use mShowIcon
 * and the rest use mBackGroundIcon. Sizes, counts, icons and clickability come from the
 * ZeroRatingBar XML attributes, read once in the constructor. Each change to the count, through
 * setIconNum, setShowIconNum or a tap, rebuilds all children with iniImageView and then
 * invalidates. When clicking is on, a tap sets the count from the tapped icon's tag and reports it
 * to the one registered listener.
 */
package com.belvodex.fishshopping.fish.fishorder.evaluate;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodex.zeroratingstart.R;
import com.belvodex.zeroratingstart.ZeroRatingBar;

public class CustomRatingBar extends ZeroRatingBar {
    //图标背景
    private int mBackGroundIcon;
    //显示图标
    private int mShowIcon;
    // 当前显示个数
    private int mShowIconNum;
    // 显示总数
    private int mALLIconNum;
    //图标大小
    private float mIconSize;
    //间距
    private float mIconMargin;
    private boolean isClick = false;//Rating是否可点击
    private Context context;

    private OnRatingBarClickListener onRatingBarClickListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(17)
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Each attribute left out of the XML falls back to 0 or false; without zrAllIconNum no
        // icon is built at all.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZeroRatingBar);
        mBackGroundIcon = typedArray.getResourceId(R.styleable.ZeroRatingBar_zrBackGroundIcon, 0);
        mShowIcon = typedArray.getResourceId(R.styleable.ZeroRatingBar_zrShowIcon, 0);
        mShowIconNum = typedArray.getInteger(R.styleable.ZeroRatingBar_zrShowIconNum, 0);
        mALLIconNum = typedArray.getInteger(R.styleable.ZeroRatingBar_zrAllIconNum, 0);
        mIconSize = typedArray.getDimension(R.styleable.ZeroRatingBar_zrIconSize, 0);
        mIconMargin = typedArray.getDimension(R.styleable.ZeroRatingBar_zrIconMargin, 0);
        isClick = typedArray.getBoolean(R.styleable.ZeroRatingBar_zrIsClick, false);
        typedArray.recycle();
        // Runs only after every field is read, since the build uses all of them.
        iniImageView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void iniImageView(Context context) {
        // Clearing first keeps a rebuild from adding a second row of icons after the first.
        removeAllViews();
        // All icons share one params object: a square of mIconSize cut to whole pixels, with
        // mIconMargin after every icon, the last one included.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //加入每个icon的间距
        lp.rightMargin = (int) mIconMargin;
        lp.height = (int) mIconSize;
        lp.width = (int) mIconSize;
        // Example: a total of 5 and a shown count of 3 give filled icons at indices 0 to 2 and
        // background icons at 3 and 4. A shown count above the total fills every icon.
        for (int i = 0; i < mALLIconNum; i++) {
            if (i < mShowIconNum) {
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(mShowIcon);
                addView(imageView, lp);
                // Only filled icons fade in, from 0.2 to full alpha over 200 ms. Since each change
                // rebuilds the row, every change replays the fade.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.2f, 1.0f);
                alphaAnimator.setDuration(200);
                alphaAnimator.start();
                imageView.setOnClickListener(this);
                // onClick turns this zero-based index into the new count.
                imageView.setTag(i);
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(mBackGroundIcon);
                addView(imageView, lp);
                imageView.setOnClickListener(this);
                imageView.setTag(i);
            }
        }
    }
    @Override
    public void setIconNum(int iconNum) {
        // Changes the filled count, not the total, the same as setShowIconNum.
        mShowIconNum = iconNum;
        iniImageView(context);
        invalidate();
    }

    @Override
    public void setShowIconNum(int showNum) {
        mShowIconNum = showNum;
        iniImageView(context);
        invalidate();
    }

    @Override
    public void AnimotionType() {

    }

    @Override
    public int getCurrentStar() {
        return mShowIconNum;
    }

    @Override
    public void isClick(boolean isClick) {
        // Only stored; it decides whether the next tap counts.
        this.isClick = isClick;
    }


    @Override
    public void onClick(View v) {
        // With clicking off, a tap changes nothing and no rebuild happens.
        if (isClick) {
            if (v!= null&&v.getTag()!= null){
                int index = (int) v.getTag();
                // Example: tapping the third icon, tag 2, sets the count to 3.
                mShowIconNum = index+1;
                onRatingBarClickListener.onRatingBarClick(mShowIconNum);
            }
            iniImageView(context);
            invalidate();
        }
    }

    //暴露出给外部接口
    public interface OnRatingBarClickListener {
        void onRatingBarClick(int num);
    }

    //设置监听
    public void setOnRatingBarClickListener(OnRatingBarClickListener onRatingBarClickListener) {
        this.onRatingBarClickListener = onRatingBarClickListener;
    }

}
