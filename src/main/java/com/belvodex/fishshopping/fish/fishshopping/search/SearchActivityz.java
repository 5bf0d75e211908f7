/*
 * Search screen for one seller. The seller id comes from the launch intent, and iniData asks
 * FilterPresenter for the popular-search content for that seller. Tapping the search icon and
 * pressing the keyboard's search or send key both end in searchMethod. searchMethod saves the
 * typed text to history under "SEARCH_HISTORY" and hands it, with the seller id, to the presenter
 * to show results. Empty input only shows a toast. The presenter is created in registerPresenter
 * and released in unregisterPresenter.
 */
package com.belvodex.fishshopping.fish.fishshopping.search;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.utils.SearchHistoryUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishshopping.filter.FilterPresenter;

public class SearchActivityz extends BaseActivity {

    private EditText et_search_search;
    private ImageView iv_back_searc;
    private ImageView iv_search_search;
    private FrameLayout framelayout_search;
    private RelativeLayout rl_01;
    private FilterPresenter filterPresenter;
    /**
     * Starts as "" but iniIntent overwrites it, and getStringExtra returns null when the intent
     * has no "sellerId" extra.
     */
    private String sellerId = "";

    @Override
    public int setContentViewId() {
        return R.layout.activity_searchz;
    }


    @Override
    public int setBackButton() {
        return R.id.iv_back_searc;
    }

    @Override
    public void registerPresenter() {
        filterPresenter = new FilterPresenter(this);
    }

    @Override
    public void unRegisterPresenter() {
        filterPresenter.unregisterActivity();
    }

    @Override
    public void iniView() {
        rl_01 = findViewById(R.id.rl_01);

        et_search_search = findViewById(R.id.et_search_search);
        iv_search_search = findViewById(R.id.iv_search_search);
        framelayout_search = findViewById(R.id.framelayout_search);
    }

    @Override
    public void iniClick() {

        //搜索
        iv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMethod();
            }
        });
        //虚拟键盘的回车事件
        et_search_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and send IME actions start a search. Other actions, such as done
                // or next, are ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the search so that it does not cover the
                    // results the presenter shows.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchMethod();
                }
                // Returning false reports the action as not consumed, so the editor's default
                // handling for that action still runs.
                return false;
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        sellerId = it.getStringExtra("sellerId");
    }

    @Override
    public void iniData() {
        filterPresenter.showReMenSearch(sellerId);
    }

    private void searchMethod() {
        String searchText = et_search_search.getText().toString();
        // Only empty text is rejected, so input made only of spaces passes and is saved and
        // searched as it is.
        if (!searchText.isEmpty() && searchText != null) {

            //存储搜索历史
            SearchHistoryUtils.storeHistory(searchText, "SEARCH_HISTORY");
            //结果展示 通过input
            filterPresenter.showResultSearch(searchText, sellerId);
        } else {
            ToastUtils.showMessage("请填写要搜索的内容");
        }

    }
}
