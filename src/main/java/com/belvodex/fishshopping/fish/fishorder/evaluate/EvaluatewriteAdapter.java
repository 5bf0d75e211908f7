/*
 * Binds each product of the order to a row with an image, a clickable rating bar and a text box.
 * The input is kept per adapter position in dataMap, which the activity reads at publish time. The
 * first bind of a position creates its entry with the product and detail ids. After that, a
 * per-row TextWatcher writes the text, and a rating listener set at each bind writes the score.
 * Each bind restores text and score from the map, so a recycled row shows the data of its current
 * position.
 */
package com.belvodex.fishshopping.fish.fishorder.evaluate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.zeroratingstart.ZeroRatingBar;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluatewriteAdapter extends BaseAdapter<EvaluateWriteBean> {

    /**
     * Keys are adapter positions. Beans are changed in place, and getDataMap hands out this same
     * map.
     */
    private Map<Integer,EvaluateUpdateBean> dataMap = new HashMap<>();
    /**
     * A scratch reference shared by showViewHolder and edittextPut; it points at whichever bean
     * was touched last.
     */
    private EvaluateUpdateBean evaluate = new EvaluateUpdateBean();
    public EvaluatewriteAdapter(Context mContext, List<EvaluateWriteBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.customratingbar_evaluateitem.isClick(true);
        if (!dataMap.containsKey(position)) {
            EvaluateUpdateBean update = new EvaluateUpdateBean();
            update.setPro_id(mList.get(position).getProduct_id());
            update.setOrder_detail_id(mList.get(position).getOrder_detail_id());
            dataMap.put(position,update);
        }
        // The watcher's position must move before setText below, because setText fires
        // onTextChanged. Otherwise the restored text would be written into the entry of the row's
        // previous position.
        viewHolder.myCustomEditTextListener.updatePosition(position);
        if (dataMap.containsKey(position)) {
            evaluate = dataMap.get(position);
            if (evaluate!= null) {
                viewHolder.et_evaluate_evaluateitem.setText(evaluate.getEvaluateString());
            }else {
                viewHolder.et_evaluate_evaluateitem.setText("");
            }
        }else {
            viewHolder.et_evaluate_evaluateitem.setText("");
        }
        EvaluateUpdateBean bean = dataMap.get(position);
        if (bean != null){
            // Redraws the bar from the stored score, so a recycled row does not keep another
            // product's stars.
            viewHolder.customratingbar_evaluateitem.setShowIconNum(bean.getScore());
        }else {
            viewHolder.customratingbar_evaluateitem.setShowIconNum(0);
        }
        // A new listener is set at each bind and replaces the last one, so a tap always writes to
        // the position bound most recently.
        viewHolder.customratingbar_evaluateitem.setOnRatingBarClickListener(new CustomRatingBar.OnRatingBarClickListener() {
            @Override
            public void onRatingBarClick(int num) {
                if (dataMap.containsKey(position)) {
                    EvaluateUpdateBean evaluateUpdateBean = dataMap.get(position);
                    // Stores the tapped count in the same bean the activity sends; for example,
                    // tapping the fourth icon stores 4.
                    evaluateUpdateBean.setScore(num);
                }else {
                    EvaluateUpdateBean evaluateUpdateBean = new EvaluateUpdateBean();
                    evaluateUpdateBean.setScore(num);
                    dataMap.put(position,evaluate);
                }
            }
        });
        // The product's image path is joined to a fixed host prefix and loaded by Glide into the
        // row image.
        Glide.with(mContext).load("http://fishing.example"+mList.get(position).getImage()).into(viewHolder.iv_image_evaluateitem);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own watcher instance.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_evaluatewrite, parent, false), new MyCustomEditTextListener());
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_image_evaluateitem;
        private ZeroRatingBar zeroratingbar_evaluateitem;
        private CustomRatingBar customratingbar_evaluateitem;
        private EditText et_evaluate_evaluateitem;
        public MyCustomEditTextListener myCustomEditTextListener;

        public BaseViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);
            iv_image_evaluateitem = itemView.findViewById(R.id.iv_image_evaluateitem);
            zeroratingbar_evaluateitem = itemView.findViewById(R.id.zeroratingbar_evaluateitem);
            customratingbar_evaluateitem = itemView.findViewById(R.id.customratingbar_evaluateitem);
            et_evaluate_evaluateitem = itemView.findViewById(R.id.et_evaluate_evaluateitem);
            this.myCustomEditTextListener = myCustomEditTextListener;
            // The watcher is attached once here, so rebinding the holder never stacks watchers.
            et_evaluate_evaluateitem.addTextChangedListener(myCustomEditTextListener);
        }
    }

    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Every change writes the whole current text, so typing "ab" stores "a" and then "ab".
            edittextPut(position,charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private void edittextPut(int position ,String evaluateString){
        if (dataMap.containsKey(position)){
            evaluate = dataMap.get(position);
            evaluate.setEvaluateString(evaluateString);
        }else {
            // An entry made here has text only, without product or detail ids.
            EvaluateUpdateBean evaluate = new EvaluateUpdateBean();
            evaluate.setEvaluateString(evaluateString);
            dataMap.put(position,evaluate);
        }
    }

    /**
     * Returns the live map, so text typed or stars tapped after this call still change what the
     * caller holds.
     */
    public  Map<Integer,EvaluateUpdateBean>  getDataMap(){
        return dataMap;
    }

}
