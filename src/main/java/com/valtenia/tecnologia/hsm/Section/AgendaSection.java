/*
 * Section for one day of the agenda: it binds each entry's time and title and a star whose icon
 * and tint follow Favorito. Clicks on the row and on the star go to the same section listener,
 * with the entry.
 */
package com.valtenia.tecnologia.hsm.Section;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.Classes.Agenda;
import com.valtenia.tecnologia.hsm.R;

import java.util.List;

/**
 * One day of the agenda: each row an entry's time and title with its favourite star.
 */
public class AgendaSection extends ListaSection<Agenda> {

    public AgendaSection(Context context, String title, List<Agenda> list, int headerLayout, int itemLayout) {
        super(context, title, list, headerLayout, itemLayout);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Agenda agenda = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_titulo)).setText(agenda.Titulo);
        ((TextView) holder.itemView.findViewById(R.id.tv_horario)).setText(agenda.Horario);

        ImageView img_fav = (ImageView) holder.itemView.findViewById(R.id.img_favorite);
        // Favorito true gives a filled star in the accent colour, false an outlined gray star;
        // both are set on every bind because rows are reused.
        img_fav.setImageDrawable(ContextCompat.getDrawable(mContext, agenda.Favorito ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp));
        img_fav.setColorFilter(ContextCompat.getColor(mContext, agenda.Favorito ? R.color.colorAccent : R.color.grayc1c1));

        View.OnClickListener click = onClick(holder, agenda);
        holder.itemView.setOnClickListener(click);
        // The star shares the row's listener, so the receiver tells them apart by the view passed,
        // e.g. view.getId() == R.id.img_favorite.
        img_fav.setOnClickListener(click);
    }
}
