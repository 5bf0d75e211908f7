/*
 * Switches the content area between tab fragments by hiding the one on screen and then showing or
 * adding the chosen one in a single transaction. iniAllFragment must run before the first four
 * ini*Fragment calls, because those fields stay null until then and show silently ignores null.
 * shownFragment is the one piece of state that every switch reads and writes, and it lets show
 * skip a tap on the tab already visible. No switch may be made after unRegister, since show needs
 * the activity's fragment manager.
 */
package com.belvodex.fishshopping.fish.fishmain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BasePresenter;
import com.belvodex.fishshopping.fish.fishlive.list.LiveListFragment;
import com.belvodex.fishshopping.fish.fishmine.MineFragment;
import com.belvodex.fishshopping.fish.fishshopping.shop.ShopFragment;
import com.belvodex.fishshopping.main.fragment.FirstFragment;

/**
 * The five main tabs of MainActivity: keeps one fragment a tab in fl_main and shows one at a
 * time. The user tab is made when first shown, since it needs a login.
 */
public class FiveMainPresenter extends BasePresenter {

    private Fragment firstFragment;
    private Fragment secondFragment;
    private Fragment thirdFragment;
    private Fragment fourFragment;
    private Fragment fiveFragment;
    private Fragment shownFragment;

    public FiveMainPresenter(BaseActivity rootActivity) {
        this.rootActivity = rootActivity;
    }

    public void iniAllFragment() {
        firstFragment = new FirstFragment();
        // The same ShopFragment class serves two tabs, told apart only by its "from" argument.
        secondFragment = shopFragment(3);
        thirdFragment = new LiveListFragment();
        fourFragment = shopFragment(2);
    }

    /** from 3 lists the fishing grounds, from 2 the shops. */
    private Fragment shopFragment(int from) {
        ShopFragment shopFragment = new ShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    public void iniFirstFragment() {
        show(firstFragment);
    }

    public void iniSecondFragment() {
        show(secondFragment);
    }

    public void iniThirdFragment() {
        show(thirdFragment);
    }

    public void iniFourFragment() {
        show(fourFragment);
    }

    public void iniFiveFragment() {
        // Once created, it is kept, so later taps reuse the same instance and its state.
        if (fiveFragment == null) {
            fiveFragment = new MineFragment();
        }
        show(fiveFragment);
    }

    public void unRegister() {
        rootActivity = null;
    }

    /**
     * Example: with tab one shown, switching to tab two hides tab one and adds tab two on its
     * first visit, or shows it if it was added earlier; going back hides two and shows one, which
     * is already added. commitAllowingStateLoss lets the switch go through even after the activity
     * has saved its state, at the cost that this change may be lost on restore.
     */
    private void show(Fragment fragment) {
        if (fragment == null || fragment == shownFragment) {
            return;
        }
        FragmentTransaction transaction = rootActivity.getSupportFragmentManager().beginTransaction();
        if (shownFragment != null) {
            transaction.hide(shownFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main, fragment);
        }
        transaction.commitAllowingStateLoss();
        // Set right after commit, which runs later, so shownFragment records the intended fragment
        // even before the transaction has run.
        shownFragment = fragment;
    }
}
