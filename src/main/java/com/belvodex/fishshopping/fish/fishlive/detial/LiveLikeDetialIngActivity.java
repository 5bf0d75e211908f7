package com.belvodex.fishshopping.fish.fishlive.detial;

import android.content.Intent;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.fish.fishlive.fragment.LiveDetialTitleFragment;

/**
 * Shows only a title fragment, with this screen's extras as its arguments.
 */
public class LiveLikeDetialIngActivity extends BaseActivity {

    @Override
    public int setContentViewId() {
        return R.layout.activity_livelikedetial;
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

    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {
    }


    @Override
    public void iniData() {
        // The fragment reads LIVE_TITLE and VID, which this screen is started with.
        LiveDetialTitleFragment liveDetialTitleFragment= new LiveDetialTitleFragment();
        liveDetialTitleFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_livedetialtitle, liveDetialTitleFragment).commit();
    }


}
