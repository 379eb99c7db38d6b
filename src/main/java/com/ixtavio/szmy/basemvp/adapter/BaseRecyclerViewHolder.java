/*
 * Plain RecyclerView view holder that only wraps the item view for adapters.
 */
package com.ixtavio.szmy.basemvp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
