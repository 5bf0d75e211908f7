/*
 * Binds a list of strings to rows that each hold a three-way radio group and a text box, and keeps
 * what the user picked or typed for each adapter position in dataMap. Row views are recycled, so
 * showViewHolder restores each row's selection and text from the map rather than from the view's
 * leftover state. Radio clicks go through radiobuttonClick, and typing goes through one
 * TextWatcher per holder into edittextPut. Both create the position's Test entry on first use.
 */
package com.belvodex.fishshopping.test;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.utils.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestAdapter extends BaseAdapter<String> {

    /**
     * Values stored in Test.choose; CHOOSE_NONE becomes a cleared radio group when a row is
     * rebound.
     */
    private static final int CHOOSE_GOOD = 1;
    private static final int CHOOSE_MIDDLE = 2;
    private static final int CHOOSE_BAD = 3;
    private static final int CHOOSE_NONE = 0;

    /**
     * Keyed by adapter position. A position gets an entry only once its radio is clicked or its
     * text watcher fires, so a missing key means the row was never recorded.
     */
    private Map<Integer,Test> dataMap=new HashMap<>();
    /**
     * Scratch reference, reassigned to whichever map entry is being read or updated.
     */
    private Test test = new Test();

    public TestAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        DebugLog.i("logz","-showViewHolder的调用次数-"+holder);
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        // A choose value outside the four constants matches no case and leaves the group's
        // previous check in place.
        if(dataMap.containsKey(position)){
            test = dataMap.get(position);
            int choose = test.getChoose();
            switch (choose){
                case CHOOSE_GOOD:
                    viewHolder.rgp_test.check(viewHolder.rb_01_test.getId());
                    break;
                case CHOOSE_MIDDLE:
                    viewHolder.rgp_test.check(viewHolder.rb_02_test.getId());
                    break;
                case CHOOSE_BAD:
                    viewHolder.rgp_test.check(viewHolder.rb_03_test.getId());
                    break;
                case CHOOSE_NONE:
                    viewHolder.rgp_test.clearCheck();
                    break;
            }

        }else{
            viewHolder.rgp_test.clearCheck();
        }

        // Must run before the setText calls below. setText fires the holder's TextWatcher, which
        // writes through edittextPut to the stored position, so updating it afterwards would save
        // this row's text under the position the holder showed before.
        viewHolder.myCustomEditTextListener.updatePosition(position);
        if(dataMap.containsKey(position)){
            test = dataMap.get(position);
            if(test.getEvaluate()!=null){
                viewHolder.et_test.setText(test.getEvaluate());
            }else{
                viewHolder.et_test.setText("");
            }
        }else{
            viewHolder.et_test.setText("");
        }

        //选中第一个
        viewHolder.rb_01_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are replaced on every bind, so each captures the position of the
                // row now shown and not the one the recycled view first held.
                radiobuttonClick(position,CHOOSE_GOOD);
            }
        });
        viewHolder.rb_02_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radiobuttonClick(position,CHOOSE_MIDDLE);
            }
        });
        viewHolder.rb_03_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radiobuttonClick(position,CHOOSE_BAD);
            }
        });

    }

    //输入框回调
    private void edittextPut(int position,String string){
        // Updates the existing entry in place. For example, a first keystroke at position 4
        // instead creates a Test with only evaluate set and stores it under key 4.
        if(dataMap.containsKey(position)){
            test = dataMap.get(position);
            test.setEvaluate(string);
        }else{
            Test test1=new Test();
            test1.setEvaluate(string);
            dataMap.put(position,test1);
        }
    }

    //单选
    private void radiobuttonClick(int position,int chooseId){
        // Same create-or-update pattern as edittextPut, but for the choice; the map is what
        // survives recycling, not the button's checked state.
        if(dataMap.containsKey(position)){
            test = dataMap.get(position);
            test.setChoose(chooseId);
        }else{
            Test test1=new Test();
            test1.setChoose(chooseId);
            dataMap.put(position,test1);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        DebugLog.i("logz","-createRecyclerViewHolder的调用次数-");
        // Each holder gets its own watcher, attached once in the holder constructor; later binds
        // change only its position.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_test, parent, false),new MyCustomEditTextListener());
    }

    /**
     * Forwards each text change to edittextPut for the position last set by updatePosition; only
     * onTextChanged does any work.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            edittextPut(position,s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // no op
        }
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private RadioButton rb_01_test;
        private RadioButton rb_02_test;
        private RadioButton rb_03_test;
        private EditText et_test;
        public MyCustomEditTextListener myCustomEditTextListener;
        private RadioGroup rgp_test;

        public BaseViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);
            rb_01_test = itemView.findViewById(R.id.rb_01_test);
            rb_02_test = itemView.findViewById(R.id.rb_02_test);
            rb_03_test = itemView.findViewById(R.id.rb_03_test);
            et_test = itemView.findViewById(R.id.et_test);
            this.myCustomEditTextListener = myCustomEditTextListener;
            et_test.addTextChangedListener(myCustomEditTextListener);
            rgp_test = itemView.findViewById(R.id.rgp_test);
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later edits, and their changes affect what
     * rows show on rebind.
     */
    public Map<Integer,Test> getDataMap(){
        return dataMap;
    }

}
