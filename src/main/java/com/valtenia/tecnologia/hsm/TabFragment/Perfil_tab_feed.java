/*
 * Builds its view in code, with no layout. When the feed is not released it returns a padded
 * TextView with a notice. Otherwise it returns a vertical RecyclerView whose anonymous
 * ListaAdapter shows each post's author as the title and its text as the subtitle. newInstance
 * sets the list and the flag as plain fields.
 */
package com.valtenia.tecnologia.hsm.TabFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.Adapter.ListaAdapter;
import com.valtenia.tecnologia.hsm.Classes.Publicacao;
import com.valtenia.tecnologia.hsm.R;

import java.util.List;

/**
 * The posts, author and text each; a short notice instead while the feed is not released for the
 * user.
 */
public class Perfil_tab_feed extends Fragment {

    private List<Publicacao> mList;
    private boolean mFeedLiberado;

    /**
     * The values are not put in the arguments Bundle, so a fragment the system recreates has mList
     * null and mFeedLiberado false, and shows the notice.
     */
    public static Perfil_tab_feed newInstance(List<Publicacao> list, boolean feedLiberado) {
        Perfil_tab_feed fragment = new Perfil_tab_feed();
        fragment.mList = list;
        fragment.mFeedLiberado = feedLiberado;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!mFeedLiberado) {
            TextView aviso = new TextView(getContext());
            // Padding is in pixels: 32 on each side.
            aviso.setPadding(32, 32, 32, 32);
            aviso.setText(R.string.feed_bloqueado);
            return aviso;
        }

        RecyclerView recycler = new RecyclerView(getContext());
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the same list it is given, so changes to it show only after a notify
        // call on the adapter.
        recycler.setAdapter(new ListaAdapter<Publicacao>(getContext(), mList) {
            @Override
            protected void bind(Publicacao publicacao, TextView titulo, TextView subtitulo) {
                titulo.setText(publicacao.Autor);
                subtitulo.setText(publicacao.Texto);
            }
        });
        return recycler;
    }
}
