/*
 * Shows the screen after a group purchase: how many places the joined group still has open, the
 * product title, member avatars and a countdown to the group's end, above a list of other fight
 * groups. The BaseActivity hooks supply the layout and back-button ids, create the presenter, look
 * up the views and wire the share icons. iniData needs the presenter from registerPresenter and
 * the list view from iniView, so both must run before it. The two GroupDataView callbacks then
 * fill the screen from the presenter's results.
 */
package com.belvodex.fishshopping.fightgroups.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.NoScrollGridView;
import com.belvodex.fishshopping.common.base.NoScrollListView;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.fightgroups.adapter.ImageAdapter;
import com.belvodex.fishshopping.fightgroups.bean.FightGroup;
import com.belvodex.fishshopping.fightgroups.bean.FightGroupDetial;
import com.belvodex.fishshopping.fightgroups.presenter.FightGroupPresenter;
import com.belvodex.fishshopping.main.adapter.FightGroupAdapter;
import com.belvodex.fishshopping.wxapi.WxUtils;

import java.util.List;

public class PaySuccessActivity extends BaseActivity implements GroupDataView {

    private CountdownView countdown_paysuccess;
    private ImageView iv_qqshare_paysuccess;
    private ImageView iv_wxshare_paysuccess;
    private NoScrollGridView ngv_paysuccess;
    private TextView tv_proname_paysuccess;
    private TextView tv_time_paysuccess;
    private ScrollView scrollview_paysuccess;
    private NoScrollListView nlv_grouplist_paysuccess;
    private TextView tv_personnum_paysuccess;
    /**
     * Created in registerPresenter with this activity as its GroupDataView; iniData uses it to
     * request the group detail and the group list.
     */
    private FightGroupPresenter fightGroupPresenter;
    private TextView tv_title_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_paysuccess;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        fightGroupPresenter = new FightGroupPresenter(this);
    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {

        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("购买成功");
        countdown_paysuccess = findViewById(R.id.countdown_paysuccess);
        tv_personnum_paysuccess = findViewById(R.id.tv_personnum_paysuccess);
        iv_qqshare_paysuccess = findViewById(R.id.iv_qqshare_paysuccess);
        iv_wxshare_paysuccess = findViewById(R.id.iv_wxshare_paysuccess);
        ngv_paysuccess = findViewById(R.id.ngv_paysuccess);
        tv_proname_paysuccess = findViewById(R.id.tv_proname_paysuccess);
        tv_time_paysuccess = findViewById(R.id.tv_time_paysuccess);
        scrollview_paysuccess = findViewById(R.id.scrollview_paysuccess);
        nlv_grouplist_paysuccess = findViewById(R.id.nlv_grouplist_paysuccess);
        scrollview_paysuccess.scrollTo(0, 0);
    }

    @Override
    public void iniClick() {

        iv_wxshare_paysuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WeChat icon opens a friend share through the WxUtils singleton.
                WxUtils.getInstance().showShareFrends("","","");
            }
        });

        iv_qqshare_paysuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

        // The detail request needs a stored group id. When ConstantData.stid is null only the
        // group list is requested, and the detail views keep their layout defaults.
        if(ConstantData.stid!=null){

            fightGroupPresenter.getFightGroup(ConstantData.stid);
        }
        fightGroupPresenter.getFightGroupListOnePage(nlv_grouplist_paysuccess);
    }

    @Override
    public void getFightGroupInfo(FightGroupDetial fightGroupDetial) {

        // getNum is shown as the number of places still open in the group.
        tv_personnum_paysuccess.setText("仅剩"+ fightGroupDetial.getNum() +"个名额，点击下方送给朋友");
        tv_proname_paysuccess.setText(fightGroupDetial.getTitle());

        // The avatar grid only gets an adapter when members are listed; a null or empty list
        // leaves the grid as it was.
        if(fightGroupDetial.getMemberImg()!=null && fightGroupDetial.getMemberImg().size()>0){
            ngv_paysuccess.setAdapter(new ImageAdapter(this, fightGroupDetial.getMemberImg()));
        }

        int start = fightGroupDetial.getStart();
        int end = fightGroupDetial.getEnd();

        // start and end are in seconds, the countdown expects milliseconds
        if ((end-start) > 0) {
            // Example: start 1000 and end 4600 give 3600 s, which starts the countdown at
            // 3,600,000 ms. The long cast keeps spans longer than about 24.8 days from overflowing
            // int.
            countdown_paysuccess.start((long) (end - start) * 1000);
        }else{
            // A span of zero or less starts the countdown at zero instead of at a negative time.
            countdown_paysuccess.start(0);
        }
    }

    @Override
    public void getFightGroupListFirstSuccess(String fightgroupList) {

        // The list is made visible only here, once parsed data is about to be bound.
        nlv_grouplist_paysuccess.setVisibility(View.VISIBLE);

        // fastjson parses the JSON array into FightGroup objects. Each call replaces the list's
        // adapter rather than adding to it.
        List<FightGroup> fightGroupList = JSON.parseArray(fightgroupList,FightGroup.class);
        nlv_grouplist_paysuccess.setAdapter(new FightGroupAdapter(this,fightGroupList));

    }

    @Override
    public void joinOrAddFightGroup(String fightgroupOrder,int addGroupType) {

    }
}
