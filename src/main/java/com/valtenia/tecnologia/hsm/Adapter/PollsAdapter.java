/*
 * Lists polls by title alone, reusing ListaAdapter's row.
 */
package com.valtenia.tecnologia.hsm.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.Classes.Poll;

import java.util.List;

/**
 * One row per poll, showing its title.
 */
public class PollsAdapter extends ListaAdapter<Poll> {

    public PollsAdapter(Context context, List<Poll> list) {
        super(context, list);
    }

    @Override
    protected void bind(Poll poll, TextView titulo, TextView subtitulo) {
        titulo.setText(poll.Titulo);
        // GONE rather than INVISIBLE, so the empty subtitle takes no space in the row.
        subtitulo.setVisibility(View.GONE);
    }
}
