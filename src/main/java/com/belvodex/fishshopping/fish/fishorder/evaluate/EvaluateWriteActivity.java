/*
 * Lets the user write reviews for the products of one order and send them. The order id from the
 * intent triggers a fetch of the product list, which builds the adapter. The publish button then
 * reads the adapter's per-position map and refuses to send while any text is empty; otherwise it
 * posts one assess request per item with its score, its text and the anonymity flag. Each no-data
 * answer counts down leftCount, which all those requests share. When leftCount reaches zero, the
 * screen posts a NOTIFY_ORDER event and closes.
 */
package com.belvodex.fishshopping.fish.fishorder.evaluate;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EvaluateWriteActivity extends BaseActivity {
    private RecyclerView recyclerview_evaluatewrite;
    private CheckBox cb_niming_evaluatewrite;
    private TextView tv_fabiao_evaluatewrite;
    private TextView tv_title_top;
    private EvaluatewriteAdapter evaluatewriteAdapter;
    //匿名 1是 -1否
    private String isCheck = "-1";
    private String orderId;
    //未提交完的评价数
    private int leftCount;

    @Override
    public int setContentViewId() {
        return R.layout.activity_evaluatewrite;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        recyclerview_evaluatewrite = findViewById(R.id.recyclerview_evaluatewrite);
        recyclerview_evaluatewrite.setLayoutManager(new LinearLayoutManager(this));
        cb_niming_evaluatewrite = findViewById(R.id.cb_niming_evaluatewrite);
        tv_fabiao_evaluatewrite = findViewById(R.id.tv_fabiao_evaluatewrite);
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("商品评价");
    }

    @Override
    public void iniClick() {
        tv_fabiao_evaluatewrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after the product list has loaded, so a tap before that,
                // or after a failed load, does nothing.
                if (evaluatewriteAdapter == null) {
                    return;
                }
                // The map holds only positions the adapter has bound, so items never scrolled into
                // view are neither checked nor sent.
                Map<Integer, EvaluateUpdateBean> dataMap = evaluatewriteAdapter.getDataMap();
                if (cb_niming_evaluatewrite.isChecked()){
                    isCheck ="1";
                }else {
                    isCheck = "-1";
                }
                // Every item is checked before any is sent; one empty text stops all with a toast.
                for (EvaluateUpdateBean bean : dataMap.values()) {
                    // A text of only spaces is not empty, so it passes this check.
                    if (bean.getEvaluateString() == null || bean.getEvaluateString().equals("")) {
                        ToastUtils.showMessage("您有评价没有填写");
                        return;
                    }
                }
                // One request per item.
                leftCount = dataMap.size();
                // The counter is set before any request goes out. With an empty map nothing is
                // sent and the screen stays open.
                Iterator<Map.Entry<Integer, EvaluateUpdateBean>> iterator = dataMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<Integer, EvaluateUpdateBean> entry = iterator.next();
                    EvaluateUpdateBean bean = entry.getValue();
                    String evaluateString = bean.getEvaluateString();
                    String order_detail_id = bean.getOrder_detail_id();
                    int score = bean.getScore();
                    String pro_id = bean.getPro_id();
                    Logger.i("评价信息：" + bean.toString());
                    // The score goes out as decimal text, so 4 is sent as "4". The requests run
                    // side by side in the map's iteration order, which a HashMap does not fix.
                    updateEvaluate(pro_id, order_detail_id, score + "", evaluateString);
                }

            }
        });
    }

    @Override
    public void iniIntent(Intent intent) {
        // Without ORDER_ID no list is fetched, so the adapter stays null and publishing does
        // nothing.
        if (intent.getStringExtra("ORDER_ID")!= null) {
            orderId = intent.getStringExtra("ORDER_ID");
            getEvaluatePros();
        }

    }

    @Override
    public void iniData() {

    }

    //获取评论商品列表
    private void getEvaluatePros() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("order/").setUrlPath("asseaa")
                .setParams("token", ConstantData.getToken()).setParams("order_id",orderId).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The answer is parsed as a JSON array of EvaluateWriteBean. A new adapter starts
                // with a fresh, empty dataMap.
                List<EvaluateWriteBean> evaluate = JSON.parseArray(data, EvaluateWriteBean.class);
                evaluatewriteAdapter = new EvaluatewriteAdapter(EvaluateWriteActivity.this, evaluate);
                recyclerview_evaluatewrite.setAdapter(evaluatewriteAdapter);
            }

            // No data or a failure leaves the list empty and the adapter null.
            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    //评论提交
    private void updateEvaluate(String pro_id,String orderdetailid,String sco,String desc) {
        // Each request carries the order-wide token, order_id and anony fields together with this
        // item's product id, detail id, score and text.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("order/").setUrlPath("assess")
                .setParams("token", ConstantData.getToken())
                .setParams("pro_id",pro_id)
                .setParams("orderdetailid",orderdetailid)
                .setParams("order_id",orderId)
                .setParams("sco",sco)
                .setParams("desc",desc)
                .setParams("anony",isCheck)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // A success answer only closes the dialog and leaves leftCount as it is.
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // Only the last item's answer closes the screen.
                leftCount--;
                if (leftCount > 0) {
                    return;
                }
                ToastUtils.showMessage("评论已提交");
                // Posted on the default EventBus for any subscriber that listens for the
                // NOTIFY_ORDER key.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER", ""));
                try {
                    // Blocks the calling thread 400 ms before closing.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();

            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed item leaves leftCount unchanged, so the screen stays open.
                dismissProgressdialog();

            }
        });
    }
}
