/*
 * Shows the payment-failed result for one order, reading the order id and order number from its
 * arguments. The back button closes the host activity. The order link opens OrderDetialActivity
 * for that id and then closes the host too.
 */
package com.belvodex.fishshopping.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.fish.fishorder.detial.OrderDetialActivity;

public class PayFailFragment extends BaseFragment {
    private TextView tv_title_top;
    private LinearLayout ll_back_top;
    private ImageView iv_paystatus_result;
    private TextView tv_pay_result;
    private TextView tv_look_order;
    private String orderId;

    private Button btn_duobao_result;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_payfail;
    }

    @Override
    public void iniView(View view) {
        tv_title_top = view.findViewById(R.id.tv_title_top);
        tv_title_top.setText("支付失败");
        ll_back_top = view.findViewById(R.id.ll_back_top);
        iv_paystatus_result = view.findViewById(R.id.iv_paystatus_result);
        tv_pay_result = view.findViewById(R.id.tv_pay_result);
        tv_look_order = view.findViewById(R.id.tv_look_order);

        // Arguments must be set with orderId and orderSn. A missing bundle fails here, and a
        // missing orderSn is printed as "null" in the message.
        Bundle arguments = getArguments();
        orderId = arguments.getString("orderId");
        String orderSn = arguments.getString("orderSn");

        tv_pay_result.setText("您的订单 "+ orderSn +" 未能支付成功\n如有任何问题请及时联系客服");
    }

    @Override
    public void iniClick() {
        ll_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than popping just this fragment.
                getActivity().finish();
            }
        });
        tv_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), OrderDetialActivity.class);
                it.putExtra("ORDER_ID",orderId);
                startActivity(it);
                // Finishing after starting the detail screen means pressing back from the detail
                // screen does not return to this result page.
                getActivity().finish();
            }
        });
    }

    @Override
    public void iniData() {
    }
}
