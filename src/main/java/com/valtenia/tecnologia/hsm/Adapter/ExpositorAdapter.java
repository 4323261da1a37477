/*
 * Section of exhibitors for the sectioned list: ListaSection keeps the header title and the list,
 * and this class binds each row's name and hands clicks to the section listener.
 */
package com.valtenia.tecnologia.hsm.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.Classes.Expositor;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Section.ListaSection;

import java.util.List;

/**
 * One section of exhibitors: each row an exhibitor's name.
 */
public class ExpositorAdapter extends ListaSection<Expositor> {

    public ExpositorAdapter(Context context, String title, List<Expositor> list, int headerLayout, int itemLayout) {
        super(context, title, list, headerLayout, itemLayout);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position counts within this section, so it indexes mList directly.
        Expositor expositor = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_titulo)).setText(expositor.Nome);
        // The listener gets the adapter position and the Expositor itself, so it needs no lookup.
        holder.itemView.setOnClickListener(onClick(holder, expositor));
    }
}
