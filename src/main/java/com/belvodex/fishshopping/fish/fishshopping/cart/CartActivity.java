/*
 * Shows the cart by placing a CartFragment in the fg_cart_cart container of acitivty_cart. The
 * presenter, view, click and intent hooks are empty, so iniData is the only step with work.
 */
package com.belvodex.fishshopping.fish.fishshopping.cart;

import android.content.Intent;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

public class CartActivity extends BaseActivity {

    //必须
    @Override
    public int setContentViewId() {
        return R.layout.acitivty_cart;
    }

    //必须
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

    //查找控件
    @Override
    public void iniView() {

    }

    //点击事件
    @Override
    public void iniClick() {

    }

    //取intent里面的值，可没有
    @Override
    public void iniIntent(Intent it) {

    }


    /*****
     * 主要逻辑在这里
     */
    @Override
    public void iniData() {
        // The fragment is built before the check, so on a recreated screen this instance is simply
        // discarded.
        CartFragment cartFragment = new CartFragment();
        // Added only when the container is empty; a recreated screen keeps its restored fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fg_cart_cart) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fg_cart_cart,cartFragment).commit();
        }
    }
}
