/*
 * Shows the header of one live broadcast. It parses the detail JSON passed in the LIVE_TITLE
 * argument and fills the title, host and start time, then picks the live or waiting layout by
 * start time. It then starts the video player on the URL set through sendLiveAddress. The follow
 * button posts to Live/collect and flips the shared collect flag only on the no-data reply, so
 * both the label and the next request follow that flag. Destroying the fragment releases all video
 * players.
 */
package com.belvodex.fishshopping.fish.fishlive.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.TimeUtils;
import com.belvodex.fishshopping.fish.fishlive.detial.LiveDetial;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class LiveDetialTitleFragment extends BaseFragment {

    /**
     * Request types for Live/collect: "1" follows and "2" unfollows.
     */
    private static String LIKE_YES = "1";
    private static String LIKE_NO = "2";
    private TextView tv_title_top;
    private LinearLayout ll_back_top;
    private TextView tv_title_livedetialtitle;
    private TextView tv_like_livedetialtitle;
    private TextView tv_time_livedetialtitle;

    private String vid = "";
    private String url = "";
    private TextView tv_livestatus_livelike;
    private TextView tv_personnum_livelike;
    private TextView tv_host_livelike;
    private RelativeLayout rl_waitlive_livedetial;
    private LinearLayout ll_living_livedetial;
    private GSYBaseVideoPlayer gsyvideoplayer;
    /**
     * Follow state taken from the detail: -1 means not followed and any other value means
     * followed. The click handler reads it, and the collect reply flips it.
     */
    private int collect;

    @Override
    public int setContentViewId() {
        return R.layout.activity_livedetialtitle;
    }

    @Override
    public void iniView(View view) {
        tv_title_top = view.findViewById(R.id.tv_title_top);
        ll_back_top = view.findViewById(R.id.ll_back_top);
        tv_title_top.setText("直播详情");

        tv_title_livedetialtitle = view.findViewById(R.id.tv_title_livedetialtitle);
        tv_time_livedetialtitle = view.findViewById(R.id.tv_time_livedetialtitle);
        tv_like_livedetialtitle = view.findViewById(R.id.tv_like_livedetialtitle);
        tv_livestatus_livelike = view.findViewById(R.id.tv_livestatus_livelike);
        tv_personnum_livelike = view.findViewById(R.id.tv_personnum_livelike);
        tv_host_livelike = view.findViewById(R.id.tv_host_livelike);
        rl_waitlive_livedetial = view.findViewById(R.id.rl_waitlive_livedetial);
        ll_living_livedetial = view.findViewById(R.id.ll_living_livedetial);
        gsyvideoplayer = view.findViewById(R.id.gsyvideoplayer);
   }

    @Override
    public void iniClick() {

        tv_like_livedetialtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with collect at -1 a tap sends "1"; after the reply collect becomes 1,
                // and the next tap sends "2".
                if (collect==-1)
                    like(LIKE_YES);
                else
                    like(LIKE_NO);
            }
        });
        ll_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void iniData() {
        // Needs LIVE_TITLE holding detail JSON and VID in the arguments; both are read here before
        // any view is filled.
        Bundle b  =getArguments();
        String livebean = b.getString("LIVE_TITLE");
        vid=b.getString("VID");
        
        Logger.i(livebean);
        


        LiveDetial liveDetial = JSON.parseObject(livebean, LiveDetial.class);
        String title = liveDetial.getTitle();
        liveDetial.getContent();
        String time = liveDetial.getStart_time();
        String owner_name = liveDetial.getOwner_name();
        collect =  liveDetial.getCollect();
        tv_host_livelike.setText("主持人："+ owner_name);
        tv_title_livedetialtitle.setText(title);
        tv_time_livedetialtitle.setText(time);
        if (collect==-1)
            tv_like_livedetialtitle.setText("关注直播");
        else
            tv_like_livedetialtitle.setText("取消关注");

        // Parses the start time in yyyy-MM-dd HH:mm:ss format to a timestamp. A start earlier than
        // now shows the live layout and hides the time; otherwise the time stays visible.
        long starttime = TimeUtils.convertTimeStringToTimeStamp(time, "yyyy-MM-dd HH:mm:ss");
        Logger.i("-starttime-"+starttime + "-TimeUtils.getUnixCurrentTime()" + TimeUtils.getUnixCurrentTime());

        if (starttime < TimeUtils.getCurrentTime()) {
            //直播中
            ll_living_livedetial.setVisibility(View.VISIBLE);
            tv_time_livedetialtitle.setVisibility(View.GONE);
        } else {


            ll_living_livedetial.setVisibility(View.GONE);
            tv_time_livedetialtitle.setVisibility(View.VISIBLE);

        }

        // Plays whatever url holds at this moment, which is the value the activity set through
        // sendLiveAddress.
        gsyvideoplayer.setUp(url, false, "直播");
        gsyvideoplayer.startPlayLogic();
    }


    private void like(String like) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Live/")
                .setUrlPath("collect")
                .setParams("token", ConstantData.getToken())
                .setParams("vid", vid)
                .setParams("type", like)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onNoData() {
                  // The label and collect change only here, after the server's no-data reply;
                  // failure and plain success leave both as they were.
                  if (collect==-1) {
                    tv_like_livedetialtitle.setText("取消关注");
                    collect=1;
                } else  {
                    tv_like_livedetialtitle.setText("关注直播");
                    collect=-1;
                }
            }
        });
    }
    /**
     * Stores the stream URL that iniData hands to the player.
     */
    public void sendLiveAddress(String url) {
        this.url = url;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every GSY video player, not only this one, when the fragment is destroyed.
        GSYBaseVideoPlayer.releaseAllVideos();
    }


}
