/*
 * Recycler adapter that shows a list of strings, one per row. Each row is inflated from
 * item_chooselogo by ChooseLogoHolder, which finds its text view once in the constructor and sets
 * it to the row's string on every bind.
 */
package com.ixtavio.szmy.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ixtavio.szmy.R;

public class TelAdpter extends RecyclerArrayAdapter<String>{

    public TelAdpter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChooseLogoHolder(parent);
    }
    public class ChooseLogoHolder extends BaseViewHolder<String> {
        private final TextView mTvTel;
        public ChooseLogoHolder(ViewGroup parent) {
            super(parent, R.layout.item_chooselogo);
            mTvTel = $(R.id.tv_item_tel);
        }
        @Override
        public void setData(String data) {
            super.setData(data);
            mTvTel.setText(data);
        }
    }

}
