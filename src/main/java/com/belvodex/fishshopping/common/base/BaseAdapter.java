/*
 * Adapts a list to a RecyclerView and leaves the row views to subclasses. onBindViewHolder tags
 * each row's root with its holder before showViewHolder fills it, and onClick climbs from any
 * tapped view to that tag to read the current adapter position. A ParseException from a subclass
 * is printed, and the row stays as far as it was bound.
 */
package com.belvodex.fishshopping.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.util.List;

/**
 * RecyclerView adapter over mList. A view that a subclass gives `this` as click listener reports
 * the position of the row it stands in to the OnItemClickListener, if one is set.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mLayoutInflater;
    /**
     * Optional; when null, clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void click(int position);
    }

    public BaseAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException;

    protected abstract BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The tag is set before showViewHolder, so positionOf can find the row from any view wired
        // inside it.
        holder.itemView.setTag(holder);
        try {
            showViewHolder(holder, position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        int position = positionOf(v);
        // NO_POSITION comes back when no tagged ancestor exists or the row is no longer in the
        // adapter; such clicks are dropped.
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.click(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long clicks unconsumed, so the default handling runs.
        return false;
    }

    /** Walks up from the clicked view to the row whose holder onBindViewHolder tagged. */
    private int positionOf(View v) {
        View view = v;
        while (view != null) {
            if (view.getTag() instanceof BaseRecyclerViewHolder) {
                return ((BaseRecyclerViewHolder) view.getTag()).getAdapterPosition();
            }
            // Stops at the top of the tree, where the parent is a ViewParent but not a View.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return RecyclerView.NO_POSITION;
    }
}
