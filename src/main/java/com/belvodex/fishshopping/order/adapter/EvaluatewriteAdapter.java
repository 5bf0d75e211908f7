/*
 * Binds one review row per purchased product: a product image, a clickable star bar and a text
 * box. Score and text for each row are kept in dataMap, keyed by adapter position, so input
 * survives view recycling. showViewHolder creates a row's entry the first time the row is bound,
 * then fills the views from it. Star clicks write into the entry, and each holder's own
 * TextWatcher writes text changes into it through edittextPut. Callers read the collected input
 * through getDataMap.
 */
package com.belvodex.fishshopping.order.adapter;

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
import com.belvodex.fishshopping.fish.fishorder.evaluate.CustomRatingBar;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateUpdateBean;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateWriteBean;
import com.belvodex.zeroratingstart.ZeroRatingBar;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluatewriteAdapter extends BaseAdapter<EvaluateWriteBean> {


    /**
     * Position to review-input map. An entry made in showViewHolder also carries the product id
     * and order detail id from mList at that position.
     */
    private Map<Integer, EvaluateUpdateBean> dataMap = new HashMap<>();
    /**
     * Shared scratch reference; showViewHolder and edittextPut each point it at the entry they
     * just read.
     */
    private EvaluateUpdateBean evaluate = new EvaluateUpdateBean();

    public EvaluatewriteAdapter(Context mContext, List<EvaluateWriteBean> mList) {
        super(mContext, mList);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;

        viewHolder.customratingbar_evaluateitem.isClick(true);

        // The first bind of a position seeds an entry with its ids, so later score and text writes
        // land on a bean that already knows which product it belongs to.
        if (!dataMap.containsKey(position)) {
            EvaluateUpdateBean evaluateUpdateBean = new EvaluateUpdateBean();
            evaluateUpdateBean.setPro_id(mList.get(position).getProduct_id());
            evaluateUpdateBean.setOrder_detail_id(mList.get(position).getOrder_detail_id());
            dataMap.put(position, evaluateUpdateBean);
        }
        // The position is updated before setText below. setText fires this holder's TextWatcher,
        // which writes into dataMap at its stored position. Doing it in this order writes the
        // restored text back to this row, not to the row the recycled holder showed before.
        viewHolder.myCustomEditTextListener.updatePosition(position);


        if (dataMap.containsKey(position)) {
            evaluate = dataMap.get(position);
            if (evaluate != null) {
                viewHolder.et_evaluate_evaluateitem.setText(evaluate.getEvaluateString());
            } else {
                viewHolder.et_evaluate_evaluateitem.setText("");
            }
        } else {
            viewHolder.et_evaluate_evaluateitem.setText("");
        }


        // The star count is restored from the row's own entry, so a recycled view does not keep
        // another row's score. It shows 0 if there is no entry.
        EvaluateUpdateBean bean = dataMap.get(position);
        if (bean != null) {
            viewHolder.customratingbar_evaluateitem.setShowIconNum(bean.getScore());
        } else {
            viewHolder.customratingbar_evaluateitem.setShowIconNum(0);
        }

        //点击对评分进行赋值
        viewHolder.customratingbar_evaluateitem.setOnRatingBarClickListener(new CustomRatingBar.OnRatingBarClickListener() {
            @Override
            public void onRatingBarClick(int num) {

                if (dataMap.containsKey(position)) {
                    EvaluateUpdateBean evaluateUpdateBean = dataMap.get(position);
                    evaluateUpdateBean.setScore(num);
                } else {
                    EvaluateUpdateBean evaluateUpdateBean = new EvaluateUpdateBean();
                    evaluateUpdateBean.setScore(num);
                    dataMap.put(position, evaluate);
                }
            }
        });

        // The image path from the item is appended to a fixed image URL prefix.
        Glide.with(mContext).load("http://images.example" + mList.get(position).getImage()).into(viewHolder.iv_image_evaluateitem);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own watcher, attached once in the holder constructor. Rebinding
        // then only moves its position and never stacks extra watchers on the EditText.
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
            et_evaluate_evaluateitem.addTextChangedListener(this.myCustomEditTextListener);
        }
    }

    /**
     * Forwards every text change of one EditText into dataMap under the position it was last bound
     * to.
     */
    private class MyCustomEditTextListener implements TextWatcher {

        /**
         * Set by updatePosition on each bind; it decides which map entry receives the typed text.
         */
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }



        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // The whole current text is stored, not the delta, so the entry always matches the
            // box, including an empty string after clearing.
            edittextPut(position, charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }


    }

    /**
     * @param position       更新评分的position 也就是当前特定数据的一个前提
     * @param evaluateString 更新内容
     */
    private void edittextPut(int position, String evaluateString) {
        //当edittext内容变化时，需要根据当前position进行数据更新
        if (dataMap.containsKey(position)) {
            // For a bound row, only the text field of the existing entry changes, so its ids and
            // score are kept.
            evaluate = dataMap.get(position);
            evaluate.setEvaluateString(evaluateString);
        } else {
            // With no entry yet, a new bean holding only the text is stored; this local shadows
            // the field. Rows passed through showViewHolder already have an entry.
            EvaluateUpdateBean evaluate = new EvaluateUpdateBean();
            evaluate.setEvaluateString(evaluateString);
            dataMap.put(position, evaluate);
        }
    }

    /**
     * Returns the adapter's own map, so callers see later edits; keys are positions, and values
     * hold ids, score and text.
     */
    public Map<Integer, EvaluateUpdateBean> getDataMap() {
        return dataMap;
    }

}
