/*
 * The constructor takes the content view out of its parent and puts a new FrameLayout at the same
 * index with the same layout params, then stacks the content and three inflated state views inside
 * it. show makes exactly one of the four VISIBLE and the rest GONE. The retry view goes to the
 * listener once, before the content is first shown.
 */
package com.belvodex.fishshopping.common.customview.loadlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvodex.fishshopping.R;

/**
 * Puts a content view in a frame, in its place in the parent, together with a loading, a retry
 * and an empty view, and shows one of the four at a time (the content at first).
 */
public class LoadingAndRetryManager {

    private FrameLayout mLoadingAndRetryLayout;
    private View mContentView;
    private View mLoadingView;
    private View mRetryView;
    private View mEmptyView;

    public static LoadingAndRetryManager generate(Object contentView, OnLoadingAndRetryListener listener) {
        // The cast throws ClassCastException unless contentView is a View.
        return new LoadingAndRetryManager((View) contentView, listener);
    }

    private LoadingAndRetryManager(View contentView, OnLoadingAndRetryListener listener) {
        Context context = contentView.getContext();
        mContentView = contentView;
        mLoadingAndRetryLayout = new FrameLayout(context);

        ViewGroup parent = (ViewGroup) contentView.getParent();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Without a parent, the view is still wrapped, but the frame is not placed in any layout.
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            // Removing first frees the content view, since a view can't have two parents; the
            // frame takes the same slot, so siblings keep their order.
            parent.removeViewAt(index);
            parent.addView(mLoadingAndRetryLayout, index, lp);
        }
        FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inside the frame the content fills it, since its old params went to the frame.
        mLoadingAndRetryLayout.addView(contentView, matchParent);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the frame but not attached, so their root layout params suit a
        // FrameLayout when they are added below.
        mLoadingView = inflater.inflate(R.layout.common_loading, mLoadingAndRetryLayout, false);
        mRetryView = inflater.inflate(R.layout.common_retry, mLoadingAndRetryLayout, false);
        mEmptyView = inflater.inflate(R.layout.common_empty, mLoadingAndRetryLayout, false);
        mLoadingAndRetryLayout.addView(mLoadingView);
        mLoadingAndRetryLayout.addView(mRetryView);
        mLoadingAndRetryLayout.addView(mEmptyView);
        if (listener != null) {
            listener.setRetryEvent(mRetryView);
        }
        showContent();
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showRetry() {
        show(mRetryView);
    }

    public void showContent() {
        show(mContentView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    private void show(View shown) {
        View[] all = {mContentView, mLoadingView, mRetryView, mEmptyView};
        for (View view : all) {
            // GONE, not INVISIBLE, so hidden views take no space.
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}
