/*
 * Shows product pictures full screen, one per ViewPager page, with a position counter in a
 * TextView. Callers open it through start, which puts the URL list into the Intent; iniIntent
 * reads that list back into urls, and iniData builds a PagerAdapter over it. Each page is an
 * ImageView filled by Glide, and a tap on any page finishes the activity. Both the page-change
 * listener set in iniClick and the first call in iniData update the counter through showIndex, so
 * the counter and the pager always read the same urls list.
 */
package com.belvodex.fishshopping.fish.fishshopping.prodetial;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

import java.util.ArrayList;

/**
 * 商品图片全屏浏览
 */
public class FullImageActivity extends BaseActivity {

    private ViewPager viewpager_fullimage;
    private TextView tv_index_fullimage;
    private ArrayList<String> urls = new ArrayList<>();

    /**
     * The IMAGE_URLS key must match the one read in iniIntent; passing a null list leaves urls as
     * its empty default.
     */
    public static void start(Context context, ArrayList<String> urls) {
        Intent it = new Intent(context, FullImageActivity.class);
        it.putStringArrayListExtra("IMAGE_URLS", urls);
        context.startActivity(it);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_fullimage;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        viewpager_fullimage = findViewById(R.id.viewpager_fullimage);
        tv_index_fullimage = findViewById(R.id.tv_index_fullimage);
    }

    @Override
    public void iniClick() {
        viewpager_fullimage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // When the extra is absent, urls keeps its empty initial list, so the pager gets zero
        // pages and showIndex shows the no-image text.
        if (it.getStringArrayListExtra("IMAGE_URLS") != null) {
            urls = it.getStringArrayListExtra("IMAGE_URLS");
        }
    }

    @Override
    public void iniData() {
        // Reads viewpager_fullimage and urls, so iniView and iniIntent must already have run; a
        // view that is still null makes this call throw.
        viewpager_fullimage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object of each page is the ImageView that instantiateItem returns, so an
                // identity check is enough to match them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(FullImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(FullImageActivity.this).load(urls.get(position)).placeholder(R.drawable.mrzx).error(R.drawable.mrzx).into(imageView);
                //点击图片退出
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Fills the counter for the first page, because the page-change listener only reports
        // later selections.
        showIndex(0);
    }

    private void showIndex(int position) {
        if (urls.size() > 0) {
            // Positions start at zero: page index 2 of five URLs shows 3/5.
            tv_index_fullimage.setText((position + 1) + "/" + urls.size());
        } else {
            tv_index_fullimage.setText("暂无图片");
        }
    }
}
