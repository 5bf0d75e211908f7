/*
 * Fragment whose only behavior is supplying R.layout.fragment_fishmain as its content layout; its
 * view, click and data hooks are left empty.
 */
package com.belvodex.fishshopping.fish.fishmain;

import android.view.View;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseFragment;

public class FishMainFragment extends BaseFragment {

    public FishMainFragment() {
    }

    @Override
    public int setContentViewId() {
        return R.layout.fragment_fishmain;
    }

    @Override
    public void iniView(View contentView) {

    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniData() {
    }
}
