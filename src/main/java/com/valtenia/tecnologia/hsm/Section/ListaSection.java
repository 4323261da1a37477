package com.valtenia.tecnologia.hsm.Section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.Interface.SectionOnClickListener;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

/**
 * A section whose header shows its key and whose rows are the items of mList. The list is kept as
 * given, not copied, so items added to it later show on the next refresh of the adapter.
 */
public abstract class ListaSection<T> extends StatelessSection {

    protected final Context mContext;
    protected final List<T> mList;
    private final String mTitle;
    private SectionOnClickListener mAdapterOnClickListener;

    public ListaSection(Context context, String title, List<T> list, int headerLayout, int itemLayout) {
        super(headerLayout, itemLayout);
        mContext = context;
        mTitle = title;
        mList = list;
    }

    public void setmAdapterOnClickListener(SectionOnClickListener listener) {
        mAdapterOnClickListener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView).setText(mTitle);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {};
    }

    /**
     * Hands a click on the row's views to the listener, with the row's adapter position and item.
     */
    protected View.OnClickListener onClick(final RecyclerView.ViewHolder holder, final T item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterOnClickListener != null)
                    mAdapterOnClickListener.onAdapterOnClickListener(view, holder.getAdapterPosition(), item);
            }
        };
    }
}
