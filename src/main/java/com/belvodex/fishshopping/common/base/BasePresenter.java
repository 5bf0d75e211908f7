/*
 * Swaps fragments in containers of rootActivity, which a subclass must set before any call.
 * replaceFragment keeps no history; addFragmentToStack records the add so that toBack can pop it.
 */
package com.belvodex.fishshopping.common.base;

import android.support.v4.app.Fragment;

/**
 * Presenter base holding the activity whose fragments it swaps.
 */
public class BasePresenter {

    protected BaseActivity rootActivity;

    protected void replaceFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss runs even after state was saved, and that change can be lost on
        // restore.
        rootActivity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    protected void addFragmentToStack(int containerId, Fragment fragment) {
        rootActivity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void toBack() {
        rootActivity.getSupportFragmentManager().popBackStack();
    }
}
