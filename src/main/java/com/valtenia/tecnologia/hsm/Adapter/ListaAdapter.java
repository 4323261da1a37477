/*
 * Generic RecyclerView adapter for rows with a title and a subtitle. Every row inflates
 * item_lista, subclasses fill its two TextViews in bind, and a click reports the row's adapter
 * position to the AdapterOnClickListener, if one is set. mList is kept as given, so anyone who
 * changes it must also call the matching notify method.
 */
package com.valtenia.tecnologia.hsm.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.Interface.AdapterOnClickListener;
import com.valtenia.tecnologia.hsm.R;

import java.util.List;

/**
 * A plain list of R.layout.item_lista rows, a title and a subtitle each, over mList.
 */
public abstract class ListaAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept without copying and public, so subclasses and callers can change it in place.
     */
    public List<T> mList;
    protected final Context mContext;
    private AdapterOnClickListener mAdapterOnClickListener;

    public ListaAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setmAdapterOnClickListener(AdapterOnClickListener listener) {
        mAdapterOnClickListener = listener;
    }

    protected abstract void bind(T item, TextView titulo, TextView subtitulo);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; the row's views are
        // looked up at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lista, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bind(mList.get(position), (TextView) holder.itemView.findViewById(R.id.tv_titulo), (TextView) holder.itemView.findViewById(R.id.tv_subtitulo));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterOnClickListener != null)
                    mAdapterOnClickListener.onAdapterOnClickListener(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
