/*
 * Builds the home page. It finds its views, sets up four fixed tabs and a search button, then
 * posts one request built from home/ and index and fills the page from the JSON answer. The answer
 * is parsed with fastjson into MainInfo and handed out section by section: new goods go to a
 * horizontal RecyclerView; hot goods, group buys and product categories go to NoScrollListViews;
 * ad images go to four ImageViews; and the answer also supplies a banner and a title. mainInfoCall
 * is kept so that onDestroy can cancel a request still in flight, and each section is filled only
 * when the answer carries it.
 */
package com.belvodex.fishshopping.main.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.base.NoScrollListView;
import com.belvodex.fishshopping.common.customview.MyScrollView;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fightgroups.bean.FightGroup;
import com.belvodex.fishshopping.fish.fishshopping.search.SearchActivityz;
import com.belvodex.fishshopping.main.adapter.FightGroupAdapter;
import com.belvodex.fishshopping.main.adapter.GoodsClassAdapter;
import com.belvodex.fishshopping.main.adapter.HotGoodsAdapter;
import com.belvodex.fishshopping.main.adapter.NewGoodsAdapter;
import com.belvodex.fishshopping.main.bean.MainImage;
import com.belvodex.fishshopping.main.bean.MainInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Description 精选
 */

public class FirstFragment extends BaseFragment {

    private ImageView iv_search_home;

    private TabLayout tab_home;
    private BGABanner bga_home;  //轮播广告
    private RecyclerView rv_newgoods_home; //新品推荐
    private NoScrollListView nlv_hotgoods_home; //热卖推荐
    private NoScrollListView nlv_fightgroups_home; //拼团热选
    private NoScrollListView nsl_goods_home; //产品类目

    private ImageView iv_imagefirst_main;
    private ImageView iv_imagesecond_main;
    private ImageView iv_imagethird_main;
    private ImageView iv_imagehot_home; //热卖推荐

    private MyScrollView sv_home; //自定义滚动页面

    private LinearLayout ll_back_top;
    private TextView tv_title_top;
    /**
     * Set in getMainInfo and read only in onDestroy; it stays null until a request is made.
     */
    private Call<ResponseBody> mainInfoCall;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_main;
    }

    @Override
    public void iniView(View view) {

        ll_back_top = view.findViewById(R.id.ll_back_top);
        ll_back_top.setVisibility(View.GONE);
        tv_title_top = view.findViewById(R.id.tv_title_top);
        tab_home = view.findViewById(R.id.tab_home);
        iv_imagefirst_main = view.findViewById(R.id.iv_imagefirst_main);
        iv_search_home = view.findViewById(R.id.iv_search_home);
        iv_imagethird_main = view.findViewById(R.id.iv_imagethird_main);
        iv_imagesecond_main = view.findViewById(R.id.iv_imagesecond_main);
        iv_imagehot_home = view.findViewById(R.id.iv_imagehot_home);
        bga_home = view.findViewById(R.id.bga_home);
        rv_newgoods_home = view.findViewById(R.id.rv_newgoods_home);
        nlv_hotgoods_home = view.findViewById(R.id.nlv_hotgoods_home);
        nlv_fightgroups_home = view.findViewById(R.id.nlv_fightgroups_home);
        nsl_goods_home = view.findViewById(R.id.nsl_goods_home);
        sv_home = view.findViewById(R.id.sv_home);

        // Tabs are built only after tab_home has been found above, since initTabLayout uses that
        // field.
        initTabLayout();
    }

    @Override
    public void iniClick() {

        iv_search_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SearchActivityz.class);
                // The search screen is opened with its sellerId extra set to an empty string.
                it.putExtra("sellerId", "");
                startActivity(it);
            }
        });

    }

    @Override
    public void iniData() {

        sv_home.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
            }
        });

        getMainInfo();
    }

    private void initTabLayout() {

        // MODE_FIXED shows all four tabs across the bar at once instead of letting them scroll.
        tab_home.setTabMode(TabLayout.MODE_FIXED);
        tab_home.addTab(tab_home.newTab().setText("新品推荐"));
        tab_home.addTab(tab_home.newTab().setText("热卖推荐"));
        tab_home.addTab(tab_home.newTab().setText("拼团热选"));
        tab_home.addTab(tab_home.newTab().setText("产品类目"));

        tab_home.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                switch (position) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initBanner(List<MainInfo.ImagesBean> images) {

        // These are two lists of equal length: the image URLs, and one empty caption per image.
        // setData takes a caption list alongside the models.
        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> stringList = new ArrayList<>();

        // Each relative image path gets the media host prefix, so three images give three URLs and
        // three empty captions.
        for (int i = 0; i < images.size(); i++) {
            imageList.add("http://media-host.example"+images.get(i).getImage());
            stringList.add("");
        }

        // OVER_SCROLL_NEVER turns off the edge effect when the banner is swiped past its first or
        // last page.
        bga_home.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bga_home.setAdapter(new BGABanner.Adapter() {
            // model is one of the URL strings from imageList. FIT_XY stretches the image to fill
            // the banner page.
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                // A light gray color fills the page while the image loads and stays if loading
                // fails.
                Glide.with(getActivity())
                        .load(model)
                        .placeholder(R.color.color_gray_light)
                        .error(R.color.color_gray_light)
                        .into((ImageView) view);
            }
        });
        bga_home.setData(imageList, stringList);
    }

    private void getMainInfo() {
        // The request is built from the path parts home/ and index, and the Call is kept so
        // onDestroy can cancel it.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("home/").setUrlPath("index").build();
        mainInfoCall = retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // A tab tap that closed the page before the answer came leaves nothing to fill.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // fastjson maps the JSON string onto MainInfo. Each list below may be absent and
                // is handed to its section only when non-null.
                MainInfo mainInfo = JSON.parseObject(data, MainInfo.class);

                // An empty but non-null list still sets a new adapter, leaving that section with
                // no rows.
                if (mainInfo.getNews() != null) {
                    List<MainInfo.NewsBean> news = mainInfo.getNews();
                    initNewGoods(news);
                }
                if (mainInfo.getHot() != null) {
                    List<MainInfo.HotBean> hot = mainInfo.getHot();
                    initHotGoods(hot);
                }
                if (mainInfo.getSpell() != null) {
                    List<FightGroup> fightGroups = mainInfo.getSpell();
                    initFightGroups(fightGroups);
                }
                if (mainInfo.getPro() != null) {
                    List<MainInfo.ProBean> products = mainInfo.getPro();
                    initGoodsList(products);
                }

                // The image paths are gathered into one MainImage so that initAdvertisingMap can
                // load all four ImageViews in one place.
                MainImage mainImage=new MainImage();
                // An ad image the response lacks (adimage1, adimage2, adimage3 or hotimage) stays
                // null, and the banner and title below are still set.
                if (mainInfo.getAdimage1() != null) {
                    mainImage.setImageFirst(mainInfo.getAdimage1().getImage());
                }
                if (mainInfo.getAdimage2() != null) {
                    mainImage.setImageSecond(mainInfo.getAdimage2().getImage());
                }
                if (mainInfo.getAdimage3() != null) {
                    mainImage.setImageThird(mainInfo.getAdimage3().getImage());
                }
                if (mainInfo.getHotimage() != null) {
                    mainImage.setImageHot(mainInfo.getHotimage().getImage());
                }
                initAdvertisingMap(mainImage);

                // The banner is set only when at least one image exists; with none, setData is
                // never called.
                if (mainInfo.getImages() != null) {
                    if (mainInfo.getImages().size() > 0) {
                        List<MainInfo.ImagesBean> images = mainInfo.getImages();
                        initBanner(images);
                    }
                }
                // The title comes from the answer's title field and is set last, after every
                // section.
                tv_title_top.setText(mainInfo.getTitle());
            }

            // On failure and on no data, no view is changed.
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    /** An unanswered home request is cancelled, so its answer no longer holds the closed page. */
    @Override
    public void onDestroy() {
        // mainInfoCall is null when getMainInfo has not run.
        if (mainInfoCall != null) {
            mainInfoCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * @Description:设置新品推荐
     */
    private void initNewGoods(List<MainInfo.NewsBean> news) {

        // HORIZONTAL makes the new goods scroll sideways in a single row. Each call sets a new
        // adapter, replacing any earlier list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv_newgoods_home.setLayoutManager(linearLayoutManager);
        rv_newgoods_home.setAdapter(new NewGoodsAdapter(getActivity(),news));
    }

    /**
     * @Description:设置热卖推荐
     */
    private void initHotGoods(List<MainInfo.HotBean> hot) {
        // Each call sets a new HotGoodsAdapter over hot, replacing the one set before.
        nlv_hotgoods_home.setAdapter(new HotGoodsAdapter(getActivity(),hot));
    }

    /**
     * @Description:设置拼团热选
     */
    private void initFightGroups(List<FightGroup> fightGroups) {
        // Row taps and countdowns for these items are handled inside FightGroupAdapter.
        nlv_fightgroups_home.setAdapter(new FightGroupAdapter(getActivity(), fightGroups));
    }

    /**
     * @Description:广告热卖图片等
     */
    private void initAdvertisingMap(MainImage mainImage) {

        // Each stored path is appended to the media host prefix and loaded into its own ImageView:
        // the three ad slots first, then the hot image.
        Glide.with(getActivity()).load("http://media-host.example" + mainImage.getImageFirst()).into(iv_imagefirst_main);
        Glide.with(getActivity()).load("http://media-host.example" + mainImage.getImageSecond()).into(iv_imagesecond_main);
        Glide.with(getActivity()).load("http://media-host.example" + mainImage.getImageThird()).into(iv_imagethird_main);

        Glide.with(getActivity()).load("http://media-host.example" + mainImage.getImageHot()).into(iv_imagehot_home);
    }

    /**
     * @Description:设置产品类目
     */
    private void initGoodsList(List<MainInfo.ProBean> products) {
        // products holds MainInfo.ProBean categories, and GoodsClassAdapter builds the category
        // rows from them.
        nsl_goods_home.setAdapter(new GoodsClassAdapter(getActivity(), products));
    }
}
