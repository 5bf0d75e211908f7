/*
 * Abstract RecyclerView holder that only forwards the row view, leaving widget fields to
 * subclasses.
 */
package com.belvodex.fishshopping.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

}
