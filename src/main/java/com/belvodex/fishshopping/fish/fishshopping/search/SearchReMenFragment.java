/*
 * Shows the locally stored search history in a vertical list and offers a clear action. iniData
 * loads the history list and wraps it in a SearchHistoryAdapter, together with a new
 * FilterPresenter for the host activity and the fragment's arguments. The clear action empties
 * both the stored history and that same list object, and then refreshes the adapter.
 */
package com.belvodex.fishshopping.fish.fishshopping.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.utils.SearchHistoryUtils;
import com.belvodex.fishshopping.fish.fishshopping.filter.FilterPresenter;

import java.util.List;

/**
 * 搜索历史记录容器
 */

public class SearchReMenFragment extends BaseFragment {

    private TextView tv_clear_searchhistory;
    private RecyclerView recyclerview_searchhistory;
    private List<String> history;
    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_searchremen;
    }

    @Override
    public void iniView(View view) {

        tv_clear_searchhistory = view.findViewById(R.id.tv_clear_searchhistory);
        recyclerview_searchhistory = view.findViewById(R.id.recyclerview_searchhistory);
        // LinearLayoutManager with only a context lays the history rows out vertically.
        recyclerview_searchhistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        // TODO: 对于服务器给回的热搜怎么处理呢

    }

    @Override
    public void iniClick() {

        //清除历史记录
        tv_clear_searchhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History is cleared under the same "SEARCH_HISTORY" key that iniData reads and
                // SearchActivityz writes.
                SearchHistoryUtils.clearHistory("SEARCH_HISTORY");
                // history is the same list object the adapter holds, so clearing it and calling
                // notifyDataSetChanged empties the rows. This needs iniData to have set history
                // and searchHistoryAdapter already, because both are null before then.
                history.clear();
                searchHistoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void iniData() {

        Bundle bundle = getArguments();
        //获取搜索历史
        history = SearchHistoryUtils.getHistory("SEARCH_HISTORY");

        // TODO: 详细重写adapter
        searchHistoryAdapter = new SearchHistoryAdapter(getActivity(), history, new FilterPresenter((BaseActivity) getActivity()),bundle);

        recyclerview_searchhistory.setAdapter(searchHistoryAdapter);



    }


}
