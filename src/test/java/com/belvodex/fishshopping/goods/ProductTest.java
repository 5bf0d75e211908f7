/*
 * Drives the product detail screen against the test server and checks both what it shows and what
 * it sends. Each test opens the screen for a product id and waits for the name before asserting.
 * Actions then go through the spec popup, which is read from the latest popup window, or through
 * clicks whose started intent is caught with waitForStart. Cart and favourite tests also inspect
 * the server's lists afterwards, so a test checks the stored row rather than only the toast.
 */
package com.belvodex.fishshopping.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;
import com.belvodex.fishshopping.fish.fishmine.collect.CollectActivity;
import com.belvodex.fishshopping.fish.fishshopping.cart.CartActivity;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.OrderConfirmActivity;
import com.belvodex.fishshopping.fish.fishshopping.prodetial.FullImageActivity;
import com.belvodex.fishshopping.fish.fishshopping.prodetial.ProductActivity;
import com.belvodex.fishshopping.product.ui.ExtensionRuleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.bingoogolapple.bgabanner.BGABanner;
import shopserver.ShopServer;

public class ProductTest extends ServerTestBase {

    /**
     * Waiting for the product name gives a point after which the loaded details can be asserted;
     * every test opens through here or repeats the same wait.
     */
    private ProductActivity open(String pid, String title) throws Exception {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("PRO_PID", pid)).setup().get();
        waitForText(activity.getWindow().getDecorView(), R.id.tv_proname_prodetial, title);
        return activity;
    }

    private ProductActivity open() throws Exception {
        return open("2001", "碳素台钓手竿 超轻超硬");
    }

    /**
     * Robolectric's application shadow keeps the last popup window shown, so this returns the spec
     * or share popup opened by the latest click.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The row's title sits in its first child, read as a TextView.
     */
    private static String rowTitle(ProductActivity activity, int id) {
        return ((android.widget.TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }

    /**
     * Clicks a view and returns the intent that click started, so a test can assert its target and
     * extras in one line.
     */
    private static Intent started(ProductActivity activity, int id) throws Exception {
        click(activity, id);
        return waitForStart(activity);
    }

    @Test
    public void showsTheGoodAndItsImagesFullScreen() throws Exception {
        ProductActivity activity = open();
        assertEquals("￥:268.00", text(activity, R.id.tv_price_prodetial));
        assertEquals("￥:399.00", text(activity, R.id.tv_grayprice_prodetial));
        assertEquals("运费：10.00  购物满99.00免运费", text(activity, R.id.tv_freight_prodetial));
        assertEquals("已售152", text(activity, R.id.tv_sold_prodetial));
        assertEquals("评论(11)", rowTitle(activity, R.id.at_evaluate_productdetial));
        WebView description = activity.findViewById(R.id.webview_prodetial);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("做工精细"));

        BGABanner banner = activity.findViewById(R.id.bga_prodetial);
        assertEquals(2, banner.getItemCount());
        // The banner gets an exact 480 by 280 size and a layout before its first item view is
        // clicked.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 280);
        banner.getItemImageView(0).performClick();
        // The image list extra carries both banner images in order; the assertion checks the
        // second.
        Intent full = waitForStart(activity);
        assertEquals("http://store.example/upload/goods/2001_2.jpg", full.getStringArrayListExtra("IMAGE_URLS").get(1));
        // Builds the viewer from the very intent the product screen started, so it sees the same
        // extras; the index label reads 1/2 for the first of two images.
        FullImageActivity viewer = Robolectric.buildActivity(FullImageActivity.class, full).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewpager_fullimage)).getAdapter().getCount());
        assertEquals("1/2", text(viewer, R.id.tv_index_fullimage));
    }

    @Test
    public void specsAndQuantityGoIntoTheCartAndBuyNowOpensTheOrderConfirm() throws Exception {
        login("13800000001");
        ProductActivity activity = open();
        click(activity, R.id.at_specifications_prodetial);
        View popup = popup();
        RecyclerView specs = popup.findViewById(R.id.recyclerview_params_cartpro);
        assertEquals(2, Goods.count(specs));
        // The first spec group is length; tapping its option at position 1 changes the chosen
        // length, and the third child of the quantity widget raises the count, which the stored
        // pro_num of 2 confirms.
        View length = Goods.item(specs, 0);
        assertEquals("长度", text(length, R.id.tv_pramas_propramasitem));
        Goods.item((RecyclerView) length.findViewById(R.id.rv_pramas_propramasitem), 1)
                .findViewById(R.id.tv_params_proparams2item).performClick();
        ((ViewGroup) popup.findViewById(R.id.numbuttom_cartpro)).getChildAt(2).performClick();

        popup.findViewById(R.id.tv_addtocart_cartpro).performClick();
        waitForToast("加入购物车成功");
        // The cart row is found by its spec-id pair: choosing the second length gives 602 with
        // colour 611, whereas the test below, which picks nothing, expects 601,611.
        JSONObject row = ShopServer.find(server.list("carts"), "c_id", "602,611");
        assertEquals("2001", row.getString("pro_id"));
        assertEquals("1", row.getString("user_id"));
        assertEquals("2", row.getString("pro_num"));
        assertEquals("长度=4.5米", row.getJSONArray("pc_id").getJSONObject(0).getString("name"));
        assertEquals("颜色=黑色", row.getJSONArray("pc_id").getJSONObject(1).getString("name"));

        popup.findViewById(R.id.tv_buynow_cartpro).performClick();
        Intent confirm = waitForStart(activity);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Buy now passes order type 2, the product id and the order as JSON, whose total for two
        // pieces is 546.00 and whose attributes repeat the chosen length.
        assertEquals("2", confirm.getStringExtra("ORDER_TYPE"));
        assertEquals("2001", confirm.getStringExtra("ORDER_PID"));
        JSONObject order = JSON.parseObject(confirm.getStringExtra("ORDER_DETIAL"));
        assertEquals("546.00", order.getString("totalMoney"));
        JSONArray attr = order.getJSONArray("product").getJSONObject(0).getJSONArray("attr");
        assertEquals("长度=4.5米", attr.getJSONObject(0).getString("name"));
    }

    @Test
    public void backOnAGoodAfterAnotherTheCartGetsThisGoodsSpecs() throws Exception {
        login("13800000001");
        // A second product screen is opened while this one is paused; after resuming, adding to
        // the cart must still send product 2001 with its own default specs 601,611 and nothing
        // from 2005.
        ActivityController<ProductActivity> rod = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("PRO_PID", "2001")).setup();
        waitForText(rod.get().getWindow().getDecorView(), R.id.tv_proname_prodetial, "碳素台钓手竿 超轻超硬");
        rod.pause();
        open("2005", "尼龙主线 100米");
        rod.resume();
        click(rod.get(), R.id.tv_addtocart_productdetial);
        popup().findViewById(R.id.tv_addtocart_cartpro).performClick();
        waitForToast("加入购物车成功");
        assertEquals("2001", ShopServer.find(server.list("carts"), "c_id", "601,611").getString("pro_id"));
    }

    @Test
    public void collectShowsInTheFavouritesAndUncollectRemovesIt() throws Exception {
        login("13800000001");
        ProductActivity activity = open("2002", "溪流竿 短节便携");
        click(activity, R.id.tv_collect_prodetial);
        waitForToast("收藏成功");
        // The favourites screen lists 6 items with the newly collected product first.
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rv_order_collect);
        Goods.waitForCount(list, 6);
        assertEquals("溪流竿 短节便携", text(Goods.item(list, 0), R.id.tv_title_collect));

        click(activity, R.id.tv_collect_prodetial);
        waitForToast("取消收藏");
        // Uncollecting removes only the 2002 entry; the 2001 entry already on the server stays.
        assertNull(ShopServer.find(server.list("collects"), "proid", "2002"));
        assertNotNull(ShopServer.find(server.list("collects"), "proid", "2001"));
    }

    @Test
    public void theRowsAndIconsLeadToTheirScreens() throws Exception {
        ProductActivity activity = open();
        // Each row or icon is tapped in turn on one activity, and each call checks the intent of
        // the click just made.
        assertEquals("2001", started(activity, R.id.at_evaluate_productdetial).getStringExtra("PRODUCT_ID"));
        assertEquals(CartActivity.class.getName(), started(activity, R.id.tv_cart_prodetial).getComponent().getClassName());
        Intent rule = started(activity, R.id.at_extensionrule_prodetial);
        assertEquals(ExtensionRuleActivity.class.getName(), rule.getComponent().getClassName());
        final ExtensionRuleActivity promotion = Robolectric.buildActivity(ExtensionRuleActivity.class, rule).setup().get();
        final WebView page = promotion.findViewById(R.id.webview_extension);
        // The test polls the WebView shadow until data has been loaded with a base URL, then
        // checks the page text.
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("推广规则"));

        click(activity, R.id.tv_share_prodetial);
        assertNotNull(popup().findViewById(R.id.ll_wxfriend_share));

        // The call permission is granted before the phone icon is tapped; the resulting intent is
        // a direct ACTION_CALL with the shop's tel: number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = started(activity, R.id.tv_phone);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88880001", call.getDataString());
    }

    @Test
    public void addingToTheCartWithoutLoginOpensTheLogin() throws Exception {
        ProductActivity activity = open();
        // The cart count is taken first so the final assertion proves that no cart row was written
        // when the user is not logged in.
        int carts = server.list("carts").size();
        click(activity, R.id.tv_addtocart_productdetial);
        popup().findViewById(R.id.tv_addtocart_cartpro).performClick();
        Intent login = waitForStart(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(carts, server.list("carts").size());
    }
}
