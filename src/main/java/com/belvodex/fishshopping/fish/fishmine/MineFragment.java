/*
 * Fragment for the logged-in user's page. It loads a member summary and a contact phone number
 * from the server, routes taps on its many entries to other activities, and handles logout. Every
 * entry view except the recharge label shares this fragment's onClick, which maps view ids to
 * target activities. Phone calls go through PremissionUtils, whose result comes back via
 * onRequestPermissionsResult. The fragment stays subscribed on the default EventBus from iniView
 * to onDestroy and reloads the summary on NOTIFY_USERINFO.
 */
package com.belvodex.fishshopping.fish.fishmine;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.customview.ArrorText;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ImageUtils;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.common.utils.PremissionUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fightgroups.activity.GroupOrderActivity;
import com.belvodex.fishshopping.fish.fishlive.like.LiveLikeActivity;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;
import com.belvodex.fishshopping.fish.fishmine.address.AddressListActivity;
import com.belvodex.fishshopping.fish.fishmine.collect.CollectActivity;
import com.belvodex.fishshopping.fish.fishmine.fishticket.FishTicketActivity;
import com.belvodex.fishshopping.fish.fishmine.info.InfoListActivity;
import com.belvodex.fishshopping.fish.fishmine.safe.SafeActivity;
import com.belvodex.fishshopping.fish.fishmine.userinfo.UserInfoActivity;
import com.belvodex.fishshopping.fish.fishorder.list.OrderListActivity;
import com.belvodex.fishshopping.fish.fishorder.list.OrderSigleActivity;
import com.belvodex.fishshopping.fish.fishshopping.cart.CartActivity;
import com.belvodex.fishshopping.mine.ui.BalanceActivity;
import com.belvodex.fishshopping.mine.ui.CashcouponActivity;
import com.belvodex.fishshopping.mine.ui.GetCouponActivity;
import com.belvodex.fishshopping.mine.ui.QRCodeActivity;
import com.belvodex.fishshopping.mine.ui.RecommendActivity;
import com.belvodex.fishshopping.mine.ui.ScoreActivity;
import com.belvodex.fishshopping.mine.ui.SettingActivity;
import com.belvodex.fishshopping.mine.ui.ShareMoneyActivity;
import com.belvodex.fishshopping.mine.ui.StoreAddressActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_order_mine;
    private TextView tv_like_mine;
    private TextView tv_shoping_mine;
    private TextView tv_info_mine;
    private TextView tv_recharge;
    private TextView tv_balabce;
    private TextView tv_ordertuikuan_mine;
    private ArrorText at_userinfo_mine;
    private ArrorText at_fishticket_mine;
    private ArrorText at_address_mine;
    private ArrorText at_collect_mine;
    private ArrorText at_safe_mine;
    private ArrorText at_phone;
    private ArrorText at_group_mine;
    private ArrorText at_cashcoupon_mine;
    private ArrorText at_getcoupon_mine;
    private ArrorText at_score_mine;
    private ArrorText at_store_mine;
    private ArrorText at_recommend_mine;
    private ArrorText at_sharemoney_mine;
    private ArrorText at_qrcode_mine;
    private ArrorText at_setting_mine;
    private Button btn_unlogin_mine;

    private TextView tv_name_mine;
    private ImageView iv_pic_mine;
    private PremissionUtils premissionUtils;

    /**
     * Empty means getPhone has not answered yet. While it stays empty, the call entry shows a
     * toast instead of dialing.
     */
    private String phone = "";

    public MineFragment() {
    }

    @Override
    public int setContentViewId() {
        return R.layout.fragment_fivefragment;
    }

    @Override
    public void iniView(View contentView) {
        // The cast requires the hosting activity to be an AppCompatActivity; otherwise this line
        // throws ClassCastException.
        premissionUtils = new PremissionUtils(getActivity(),(AppCompatActivity) getActivity());
        // Registered here and unregistered in onDestroy, so NOTIFY_USERINFO events reach the
        // fragment from the time its view is built until it is destroyed.
        EventBus.getDefault().register(this);
        iv_pic_mine = contentView.findViewById(R.id.iv_pic_mine);
        tv_name_mine = contentView.findViewById(R.id.tv_name_mine);
        tv_order_mine = contentView.findViewById(R.id.tv_order_mine);
        tv_like_mine = contentView.findViewById(R.id.tv_like_mine);
        tv_shoping_mine = contentView.findViewById(R.id.tv_shoping_mine);
        tv_info_mine = contentView.findViewById(R.id.tv_info_mine);
        tv_recharge = contentView.findViewById(R.id.tv_recharge);
        tv_balabce = contentView.findViewById(R.id.tv_balabce);
        tv_ordertuikuan_mine = contentView.findViewById(R.id.tv_ordertuikuan_mine);
        at_userinfo_mine = contentView.findViewById(R.id.at_userinfo_mine);
        at_fishticket_mine = contentView.findViewById(R.id.at_fishticket_mine);
        at_address_mine = contentView.findViewById(R.id.at_address_mine);
        at_collect_mine = contentView.findViewById(R.id.at_collect_mine);
        at_phone = contentView.findViewById(R.id.at_phone);
        at_safe_mine = contentView.findViewById(R.id.at_safe_mine);
        at_group_mine = contentView.findViewById(R.id.at_group_mine);
        at_cashcoupon_mine = contentView.findViewById(R.id.at_cashcoupon_mine);
        at_getcoupon_mine = contentView.findViewById(R.id.at_getcoupon_mine);
        at_score_mine = contentView.findViewById(R.id.at_score_mine);
        at_store_mine = contentView.findViewById(R.id.at_store_mine);
        at_recommend_mine = contentView.findViewById(R.id.at_recommend_mine);
        at_sharemoney_mine = contentView.findViewById(R.id.at_sharemoney_mine);
        at_qrcode_mine = contentView.findViewById(R.id.at_qrcode_mine);
        at_setting_mine = contentView.findViewById(R.id.at_setting_mine);
        btn_unlogin_mine = contentView.findViewById(R.id.btn_unlogin_mine);

        // Each of these entries routes through onClick. tv_recharge is left out here and gets its
        // own listener in iniClick.
        tv_order_mine.setOnClickListener(this);
        tv_ordertuikuan_mine.setOnClickListener(this);
        tv_like_mine.setOnClickListener(this);
        tv_shoping_mine.setOnClickListener(this);
        tv_info_mine.setOnClickListener(this);
        at_userinfo_mine.setOnClickListener(this);
        at_fishticket_mine.setOnClickListener(this);
        at_address_mine.setOnClickListener(this);
        at_collect_mine.setOnClickListener(this);
        at_safe_mine.setOnClickListener(this);
        at_phone.setOnClickListener(this);
        tv_balabce.setOnClickListener(this);
        at_group_mine.setOnClickListener(this);
        at_cashcoupon_mine.setOnClickListener(this);
        at_getcoupon_mine.setOnClickListener(this);
        at_score_mine.setOnClickListener(this);
        at_store_mine.setOnClickListener(this);
        at_recommend_mine.setOnClickListener(this);
        at_sharemoney_mine.setOnClickListener(this);
        at_qrcode_mine.setOnClickListener(this);
        at_setting_mine.setOnClickListener(this);
        btn_unlogin_mine.setOnClickListener(this);
    }
    @Override
    public void iniClick() {
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge opens RechargeActivity directly and does not pass through onClick.
                Intent intent = new Intent(MineFragment.this.getContext(), RechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the single-status order list, filtered by orderStatus, which is passed as the
     * ORDER_STATUS extra.
     */
    private void orderIntent(String orderStatus) {
        Intent it = new Intent(getActivity(), OrderSigleActivity.class);
        it.putExtra("ORDER_STATUS", orderStatus);
        startActivity(it);
    }

    @Override
    public void iniData() {
        // Both requests are sent without waiting on each other. Their answers may arrive in either
        // order, since each one updates different state.
        getUserInfo();
        getPhone();

    }

    private void getUserInfo() {
        // Posts the stored token to member/index, and the whole answer is parsed into Mine.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("member/")
                .setUrlPath("index")
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                Mine user = JSON.parseObject(data, Mine.class);
                // A null result, as from an empty body, leaves the name, image and balance as they
                // were.
                if (user != null) {
                    tv_name_mine.setText(user.getUesrname());
                    // The head image path is appended to the fixed host string. The balance string
                    // is shown after a currency sign, e.g. "12.50" becomes "￥ 12.50".
                    ImageUtils.loadCirclePic(getActivity(), "http://app.example" + user.getHeadimg(), iv_pic_mine);
                    tv_balabce.setText("￥ " + user.getBalance());
                }
            }

            // Failures and empty answers change nothing; the next NOTIFY_USERINFO event requests
            // the data again.
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onNoData() {

            }

        });
    }

    private void getPhone() {
        // Posts the token to Member/phone; the answer fills phone for the call entry.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("phone")
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                Phone phoneBean = JSON.parseObject(data, Phone.class);
                // Parsing an empty body gives a null bean; the phone then stays as it was.
                if (phoneBean != null) {
                    phone = phoneBean.getPhone();
                }
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onNoData() {
            }
        });

    }

    /**
     * In this fragment, showPhone is called only from the phone entry, and only with a non-empty
     * number.
     */
    public void showPhone(final String phone) {
        // The listener is registered before the permission is asked for, so the grant that
        // PremissionUtils reports, possibly later through onRequestPermissionsResult, has
        // something to run.
        premissionUtils.registerPermissionListener(new PremissionUtils.IPermissionFinish() {
            @Override
            public void permissionSuccess() {
                Intent it = new Intent();
                // The number is formatted into R.string.call_phone_tel to form the URI that
                // ACTION_CALL dials directly, which is why the call permission is requested first.
                String tel = String.format(getString(R.string.call_phone_tel), phone);
                it.setData(Uri.parse(tel));
                it.setAction(Intent.ACTION_CALL);
                startActivity(it);
            }
        });
        String[] premission = {PremissionUtils.call};
        // Passing this fragment makes the permission result come back to its
        // onRequestPermissionsResult, which forwards it.
        premissionUtils.askPermission(this, premission, PremissionUtils.REQUEST_CODE_PERMISSION);
    }
    // clears the stored login state and returns to the start page
    private void unload() {
        // Both the stored preferences and ConstantData's in-memory token and user are cleared.
        // With IS_LOGIN false, MainActivity sends the user tab to LoginActivity again.
        PrefersUtils.putString("USER_INFO", "");
        PrefersUtils.putBoolean("IS_LOGIN", false);
        PrefersUtils.putString("TOKEN", "");
        PrefersUtils.putString("USER_ID", "");
        PrefersUtils.putString("USER_TYPE", "");
        ConstantData.unToken();
        ConstantData.unUser();
        // The hosting activity is finished after the start page opens, so pressing back does not
        // return to the logged-out user page.
        Intent it = new Intent(getActivity(),MainPageActivity.class);
        startActivity(it);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // Stays null in the cases that act on their own (refund orders, phone, logout), so the
        // check at the end starts an activity only for the mapped entries.
        Intent it = null;
        switch (v.getId()) {
            case R.id.tv_order_mine:
                it = new Intent(getActivity(), OrderListActivity.class);
                break;
            case R.id.tv_ordertuikuan_mine:
                // The refund entry opens the order list filtered to
                // OrderListActivity.ORDER_STATUS_PAYBACK rather than the full list.
                orderIntent(OrderListActivity.ORDER_STATUS_PAYBACK);
                break;
            case R.id.tv_like_mine:
                it = new Intent(getActivity(), LiveLikeActivity.class);
                break;
            case R.id.tv_shoping_mine:
                it = new Intent(getActivity(), CartActivity.class);
                break;
            case R.id.tv_info_mine:
                it = new Intent(getActivity(), InfoListActivity.class);
                break;
            case R.id.at_userinfo_mine:
                it = new Intent(getActivity(), UserInfoActivity.class);
                break;
            case R.id.at_fishticket_mine:
                it = new Intent(getActivity(), FishTicketActivity.class);
                break;
            case R.id.at_address_mine:
                it = new Intent(getActivity(), AddressListActivity.class);
                break;
            case R.id.at_collect_mine:
                it = new Intent(getActivity(), CollectActivity.class);
                break;
            case R.id.at_safe_mine:
                it = new Intent(getActivity(), SafeActivity.class);
                break;
            case R.id.tv_balabce:
                it = new Intent(getActivity(), BalanceActivity.class);
                break;
            case R.id.at_group_mine:
                it = new Intent(getActivity(), GroupOrderActivity.class);
                break;
            case R.id.at_cashcoupon_mine:
                it = new Intent(getActivity(), CashcouponActivity.class);
                break;
            case R.id.at_getcoupon_mine:
                it = new Intent(getActivity(), GetCouponActivity.class);
                break;
            case R.id.at_score_mine:
                it = new Intent(getActivity(), ScoreActivity.class);
                break;
            case R.id.at_store_mine:
                it = new Intent(getActivity(), StoreAddressActivity.class);
                break;
            case R.id.at_recommend_mine:
                it = new Intent(getActivity(), RecommendActivity.class);
                break;
            case R.id.at_sharemoney_mine:
                it = new Intent(getActivity(), ShareMoneyActivity.class);
                break;
            case R.id.at_qrcode_mine:
                it = new Intent(getActivity(), QRCodeActivity.class);
                break;
            case R.id.at_setting_mine:
                it = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.at_phone:
                // An empty phone means the number is still loading, so a toast message is shown
                // instead of dialing.
                if (!"".equals(phone))
                    showPhone(phone);
                else {
                    ToastUtils.showMessage("正在加载联系电话");
                }
                break;
            case R.id.btn_unlogin_mine:
                unload();
                break;
            default:
                break;
        }
        if (it != null)
            startActivity(it);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in iniView; because it runs in onDestroy, events keep arriving
        // after the view is torn down until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void notifyUserInfo(EventBusBundle eventBusBundle) {
        // MainActivity posts this key when the user tab is switched to, so the summary is fetched
        // again each time.
        if (eventBusBundle.getKey().equals("NOTIFY_USERINFO")) {
            getUserInfo();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding hands the result to PremissionUtils, which is what can run the listener
        // registered in showPhone.
        premissionUtils.onRequestPermissionsResult( requestCode,permissions, grantResults);
    }
}
