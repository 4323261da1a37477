/*
 * Shows agenda entries, loaded with a true flag, in a sectioned list, and lets the user toggle
 * each entry's favourite star or open the entry. onCreateView sets up a vertical RecyclerView and
 * an empty SectionedRecyclerViewAdapter, then CarregarAgenda requests the entries. Each key of the
 * returned map becomes one AgendaSection, and the adapter is attached to the list only after the
 * sections are added. Taps from every section come back to onAdapterOnClickListener. A star tap
 * changes the flag and icon at once and calls AddFavorito or RemoveFavorito. If the server does
 * not store the change, these restore the flag and rebind all rows.
 */
package com.valtenia.tecnologia.hsm.Fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.valtenia.tecnologia.hsm.API.Agenda_API;
import com.valtenia.tecnologia.hsm.Activity.AgendaActivity;
import com.valtenia.tecnologia.hsm.Activity.MainActivity;
import com.valtenia.tecnologia.hsm.Classes.Agenda;
import com.valtenia.tecnologia.hsm.Interface.SectionOnClickListener;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Section.AgendaSection;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AgendaFavoritoFragment extends MainFragment implements SectionOnClickListener {

    private View vw;
    /**
     * Created once per view and filled by CarregarAgenda; the favourite callbacks notify it to
     * rebind rows.
     */
    private SectionedRecyclerViewAdapter mAdapter;
    private RecyclerView mRecycle;

    public static AgendaFavoritoFragment newInstance() {
        AgendaFavoritoFragment fragment = new AgendaFavoritoFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vw = inflater.inflate(R.layout.tab_usuarios_fragment, container, false);

        mRecycle = (RecyclerView) vw.findViewById(R.id.rv_users);
        mRecycle.hasFixedSize();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(manager);
        // Created empty here but attached only in the response callback, so the list stays blank
        // until a successful reply arrives.
        mAdapter = new SectionedRecyclerViewAdapter();


        CarregarAgenda();

        return vw;
    }

    private void CarregarAgenda() {
        Retrofit retrofit = ServiceGenerator.retrofit(Agenda.class);
        Agenda_API api = retrofit.create(Agenda_API.class);
        // The reply is a LinkedHashMap, so iterating it keeps the sections in the order the server
        // sent them.
        Call<LinkedHashMap<String, List<Agenda>>> call = api.GetAllAgenda(ServiceGenerator.getHeaders(getActivity()), true);
        call.enqueue(new retrofit2.Callback<LinkedHashMap<String, List<Agenda>>>() {
            @Override
            public void onResponse(Call<LinkedHashMap<String, List<Agenda>>> call, Response<LinkedHashMap<String, List<Agenda>>> response) {

                // A failed reply, or one that arrives once the fragment is no longer visible, is
                // dropped with no message; only a network failure shows a toast.
                if (response.isSuccessful() && validarIsVisivel()) {
                    // With an empty map no sections are added, but the empty adapter is still
                    // attached below.
                    if (response.body().size() > 0) {
                        for (Map.Entry<String, List<Agenda>> list : response.body().entrySet()) {
                            // Each map key and its entries become one section, using the
                            // section_header layout for its header and item_agenda for its rows.
                            AgendaSection section = new AgendaSection(getActivity(), list.getKey(), list.getValue(), R.layout.section_header, R.layout.item_agenda);
                            // The fragment listens to every section, so row and star taps from all
                            // sections arrive in onAdapterOnClickListener.
                            section.setmAdapterOnClickListener(AgendaFavoritoFragment.this);
                            mAdapter.addSection(section);
                        }
                    }

                    mRecycle.setAdapter(mAdapter);

                }
            }

            @Override
            public void onFailure(Call<LinkedHashMap<String, List<Agenda>>> call, Throwable t) {
                // The toast shows the failure's localized message, and only while the fragment is
                // visible.
                if (validarIsVisivel())
                    Toast.makeText(getContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAdapterOnClickListener(View view, int position, Object obj) {
        // The section passes the tapped entry as obj; a null entry ignores the tap.
        Agenda agenda = (Agenda) obj;
        if (agenda != null) {
            // The view id decides the action: the star image toggles the favourite, and any other
            // view opens the entry in AgendaActivity, which needs the host to be a MainActivity.
            switch (view.getId()) {
                case R.id.img_favorite:
                    Retrofit retrofit = ServiceGenerator.retrofit();
                    Agenda_API api = retrofit.create(Agenda_API.class);
                    final ImageView img_fav = (ImageView) view;
                    // The local flag and the icon change at once. They do not wait for the server
                    // call, and go back if it does not store the change.
                    if (agenda.Favorito) {
                        agenda.Favorito = false;
                        RemoveFavorito(api, agenda);
                        img_fav.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_star_border_black_24dp));
                        img_fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.grayc1c1));
                    } else {
                        agenda.Favorito = true;
                        mAdapter.notifyItemChanged(position);
                        AddFavorito(api, agenda);
                        img_fav.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_star_black_24dp));
                        img_fav.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    }
                    break;
                default:
                    AgendaActivity.launch((MainActivity) getActivity(), agenda);
                    break;
            }
        }
    }

    /**
     * If the server does not store the change, the flag and the star go back as they were.
     */
    private void AddFavorito(Agenda_API api, final Agenda agenda) {
        Call<Agenda> call = api.AddFavorite(ServiceGenerator.getHeaders(getActivity()), agenda.Id);
        call.enqueue(new retrofit2.Callback<Agenda>() {
            @Override
            public void onResponse(Call<Agenda> call, Response<Agenda> response) {
                // A non-2xx reply is handled like a network failure by calling onFailure with a
                // null Throwable, which onFailure does not read.
                if (!response.isSuccessful())
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<Agenda> call, Throwable t) {
                // The flag is put back before notifyDataSetChanged, so every row is rebound after
                // the flag has been restored.
                agenda.Favorito = false;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirrors AddFavorito: if the removal is not stored, the flag goes back to true and all rows
     * are rebound.
     */
    private void RemoveFavorito(Agenda_API api, final Agenda agenda) {

        Call<Agenda> call = api.RemoveFavorite(ServiceGenerator.getHeaders(getActivity()), agenda.Id);
        call.enqueue(new retrofit2.Callback<Agenda>() {
            @Override
            public void onResponse(Call<Agenda> call, Response<Agenda> response) {
                // An unsuccessful reply goes through the same rollback as a network failure.
                if (!response.isSuccessful())
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<Agenda> call, Throwable t) {
                agenda.Favorito = true;
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
