/*
 * Builds fragments with argument bundles and puts them into the containers of the activity given
 * at construction: the filter screens into fragment_filter and the search screens into
 * framelayout_search. rootActivity belongs to BasePresenter. unregisterActivity clears it, and
 * FilterAdapter.destoryPresenter calls unregisterActivity. After the no-argument constructor,
 * rootActivity is never set here.
 */
package com.belvodex.fishshopping.fish.fishshopping.filter;

import android.os.Bundle;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BasePresenter;
import com.belvodex.fishshopping.fish.fishshopping.search.SearchReMenFragment;
import com.belvodex.fishshopping.fish.fishshopping.search.SearchResultFragment;

public class FilterPresenter extends BasePresenter {


    /**
     * 空的构造函数
     */
    public FilterPresenter() {
    }

    /**
     * 构造函数，用来获取Activity的上下文
     */
    public FilterPresenter(BaseActivity rootActivity) {
        this.rootActivity = rootActivity;
    }

    /**
     * 首页
     */
    public void showFirstPage() {

    }

    public void intentFilterFragment(Bundle bundle) {
        FilterFragment filterFragment = new FilterFragment();
        // With a null bundle the fragment gets no arguments, and FilterFragment.iniData then skips
        // restoring a previous choice.
        if (bundle != null) filterFragment.setArguments(bundle);
        replaceFragment(R.id.fragment_filter, filterFragment);
    }

    public void intentSecondFilterFragment(String cid) {
        FilterSecondFragment filtersecondfragment = new FilterSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FIRST_CID", cid);
        filtersecondfragment.setArguments(bundle);
        // Unlike the other methods, which call replaceFragment, this one uses addFragmentToStack.
        // The category id travels under FIRST_CID.
        addFragmentToStack(R.id.fragment_filter, filtersecondfragment);

    }

    public void showReMenSearch(String sallerId) {
        SearchReMenFragment searchReMenFragment = new SearchReMenFragment();
        Bundle bundle = new Bundle();
        // The key is spelled "sallerId" here and in the two-argument showResultSearch, so any
        // reader of the bundle must use the same spelling.
        bundle.putString("sallerId",sallerId);
        searchReMenFragment.setArguments(bundle);
        replaceFragment(R.id.framelayout_search, searchReMenFragment);
    }

    public void showResultSearch(String content) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_CONTENT", content);
        searchResultFragment.setArguments(bundle);
        replaceFragment(R.id.framelayout_search, searchResultFragment);
    }

    /**
     * This overload adds the seller id to the bundle that the one-argument version builds.
     */
    public void showResultSearch(String content,String salleId) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_CONTENT", content);
        bundle.putString("sallerId",salleId);
        searchResultFragment.setArguments(bundle);
        replaceFragment(R.id.framelayout_search, searchResultFragment);
    }

    /**
     * 取消注册
     */
    public void unregisterActivity() {
        // After this, the navigation methods above have no activity to work with until a new
        // presenter is made.
        rootActivity = null;
    }

}
