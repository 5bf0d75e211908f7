/*
 * Each method builds one RetrofitUtils request under spell/ with a path and form parameters, posts
 * it asynchronously, and passes the outcome to the view given at construction. The constructor
 * chosen decides which view is set and the other stays null. getFightGroup,
 * getFightGroupListOnePage and joinOrOpenFightGroup therefore need the GroupDataView constructor,
 * and deleteOrder and confirmOrder the GroupOrderView one, or the success callback throws
 * NullPointerException. Calls that change orders send the token from ConstantData.
 */
package com.belvodex.fishshopping.fightgroups.presenter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.common.base.NoScrollListView;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fightgroups.activity.GroupDataView;
import com.belvodex.fishshopping.fightgroups.activity.GroupOrderView;
import com.belvodex.fishshopping.fightgroups.bean.FightGroupDetial;

/**
 * 拼团的网络请求，结果交给 GroupDataView 或 GroupOrderView
 */
public class FightGroupPresenter {

    /**
     * Only one of these two is set, by whichever constructor ran.
     */
    private GroupDataView groupDataView;
    private GroupOrderView groupOrderView;

    public FightGroupPresenter(GroupDataView groupDataView) {
        this.groupDataView = groupDataView;
    }

    public FightGroupPresenter(GroupOrderView groupOrderView) {
        this.groupOrderView = groupOrderView;
    }

    /**
     * 获取一个团的信息
     */
    public void getFightGroup(String stid) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("spell/").setUrlPath("team")
                .setParams("stid", stid).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // fastjson maps keys to FightGroupDetial's setters; the null check skips the view
                // call when parsing yields nothing.
                FightGroupDetial fightGroupDetial = JSON.parseObject(data, FightGroupDetial.class);
                if (fightGroupDetial != null) {
                    groupDataView.getFightGroupInfo(fightGroupDetial);
                }
            }

            // Failure and no data leave the view untouched, so the screen keeps what it showed.
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * 获取第一页拼团商品，没有时隐藏列表
     */
    public void getFightGroupListOnePage(final NoScrollListView listView) {
        // Always asks for page 1, so later pages need another request.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("spell/").setUrlPath("list")
                .setParams("page", "1").build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The raw JSON string goes to the view, which does its own parsing.
                groupDataView.getFightGroupListFirstSuccess(data);
            }

            @Override
            public void onFailure(String error) {
                // Hides the list on failure just as on no data; listView is final so the anonymous
                // listener can capture it.
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onNoData() {
                listView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 参团(type 1)或开团(type 2)：服务器生成待确认的订单
     */
    public void joinOrOpenFightGroup(String sid, String num, final int type) {
        // type is sent as text, so 2 becomes "2". It is final so the listener can hand the same
        // value back with the reply, letting the view tell a join from an open.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("spell/").setUrlPath("prepare")
                .setParams("token", ConstantData.getToken())
                .setParams("sid", sid)
                .setParams("num", num)
                .setParams("type", type + "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                groupDataView.joinOrAddFightGroup(data, type);
            }

            // No callback reaches the view here, so a failed join or open gives the view no call
            // at all.
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * 删除拼团订单
     */
    public void deleteOrder(String oid) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("spell/").setUrlPath("delOrder")
                .setParams("token", ConstantData.getToken())
                .setParams("oid", oid).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                groupOrderView.deleteOrderSuccess();
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onNoData() {
                // An empty reply counts as success too; only onFailure is silent, so the view
                // never learns of a failed delete.
                groupOrderView.deleteOrderSuccess();
            }
        });
    }

    /**
     * 确认收货
     */
    public void confirmOrder(String oid) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("spell/").setUrlPath("confirmOrder")
                .setParams("token", ConstantData.getToken())
                .setParams("oid", oid).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                groupOrderView.confirmOrderSuccess();
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onNoData() {
                // Same rule as deleteOrder: no data still reports a confirmed receipt.
                groupOrderView.confirmOrderSuccess();
            }
        });
    }
}
