/*
 * Lists one category's agenda entries, filtered by a search text, in sections, and loads further
 * pages as the user scrolls. onRefresh asks for page 1 of categoryId with the current search, then
 * replaces mList and the adapter with the result. The scroll listener calls onNextPage when the
 * last visible row is the last row of mList. onNextPage merges the next page into existing
 * sections or adds new ones. isLoading allows only one next-page request at a time. Submitting a
 * search, or pressing the search close button, resets the query and calls onRefresh. Star taps
 * toggle favourites at once, and the change is rolled back if the server does not store it.
 */
package com.valtenia.tecnologia.hsm.Fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class AgendaFragment extends MainFragment implements SectionOnClickListener, SearchView.OnQueryTextListener {

    private View vw;
    private SectionedRecyclerViewAdapter mAdapter;
    private RecyclerView mRecycle;
    /**
     * Maps each section header to its entries in server order. A successful refresh replaces it,
     * next pages add to it, and the scroll listener counts its rows.
     */
    private LinkedHashMap<String, List<Agenda>> mList;
    private RecyclerView.OnScrollListener scrollListener;
    private int categoryId;
    /**
     * True while a next-page request is pending, so scrolling does not start a second one.
     */
    private boolean isLoading = false;
    /**
     * The last page requested; onRefresh resets it to 1 and onNextPage advances it.
     */
    private int page = 1;
    /**
     * Sent with every request; newInstance sets it, onQueryTextSubmit replaces it, and the close
     * button clears it.
     */
    private String search = "";

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting replaces the query and reloads from page 1; returning false leaves the
        // SearchView to its default handling.
        search = query;
        onRefresh();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never reloads; only submitting or closing the search does.
        return false;
    }

    public static AgendaFragment newInstance(int categoryId, String search) {
        AgendaFragment fragment = new AgendaFragment();
        fragment.categoryId = categoryId;
        fragment.search = search;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu is not invoked, and the search item would stay
        // hidden.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vw = inflater.inflate(R.layout.tab_usuarios_fragment, container, false);
        mRecycle = (RecyclerView) vw.findViewById(R.id.rv_users);
        mRecycle.hasFixedSize();

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager ll = (LinearLayoutManager) mRecycle.getLayoutManager();

                // one header row per section plus its items
                int size = mList.size();
                for (List<Agenda> list : mList.values()) {
                    size += list.size();
                }

                // Example: two sections with 3 and 2 entries give size 2 + 5 = 7, so the next page
                // is requested once the last visible position is 6.
                if (!isLoading && size == (ll.findLastVisibleItemPosition() + 1)) {
                    onNextPage();
                }
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(manager);
        mRecycle.setOnScrollListener(scrollListener);

        // The first load happens after the layout manager and scroll listener are in place.
        onRefresh();

        return vw;
    }

    private void onRefresh() {
        ShowProgressBar();
        // Paging restarts at 1, and on success the new adapter drops every page merged before.
        page = 1;

        Retrofit retrofit = ServiceGenerator.retrofit(Agenda.class);
        Agenda_API api = retrofit.create(Agenda_API.class);
        Call<LinkedHashMap<String, List<Agenda>>> call = api.GetAllAgenda(ServiceGenerator.getHeaders(getActivity()), categoryId, page, search);
        call.enqueue(new retrofit2.Callback<LinkedHashMap<String, List<Agenda>>>() {
            @Override
            public void onResponse(Call<LinkedHashMap<String, List<Agenda>>> call, Response<LinkedHashMap<String, List<Agenda>>> response) {
                // If the reply fails, the old adapter and mList stay on screen; the progress bar
                // is hidden in every case.
                if (response.isSuccessful()) {
                    // A fresh adapter per refresh ensures that sections from a previous query or
                    // earlier pages do not remain.
                    mAdapter = new SectionedRecyclerViewAdapter();
                    mList = response.body();
                    if (mList.size() > 0) {
                        for (Map.Entry<String, List<Agenda>> list : mList.entrySet()) {
                            AgendaSection section = new AgendaSection(getActivity(), list.getKey(), list.getValue(), R.layout.section_header, R.layout.item_agenda);
                            section.setmAdapterOnClickListener(AgendaFragment.this);
                            mAdapter.addSection(section);
                        }
                    }

                    mRecycle.setAdapter(mAdapter);
                }
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<LinkedHashMap<String, List<Agenda>>> call, Throwable t) {
                HiddenProgressBar();
            }
        });
    }

    private void onNextPage() {
        // With categoryId 0 there is no paging, so only the first page is ever shown.
        if (categoryId == 0)
            return;

        Retrofit retrofit = ServiceGenerator.retrofit(Agenda.class);
        Agenda_API api = retrofit.create(Agenda_API.class);
        // page advances before the request and goes back if the request fails, so that page is
        // asked for again. A refresh meanwhile restarts paging, and this page is then dropped.
        page++;
        final int pagina = page;
        isLoading = true;
        Call<LinkedHashMap<String, List<Agenda>>> call = api.GetAllAgenda(ServiceGenerator.getHeaders(getActivity()), categoryId, page, search);
        call.enqueue(new retrofit2.Callback<LinkedHashMap<String, List<Agenda>>>() {
            @Override
            public void onResponse(Call<LinkedHashMap<String, List<Agenda>>> call, Response<LinkedHashMap<String, List<Agenda>>> response) {
                // Example: page 3 is pending when a refresh sets page to 1; since 3 != 1, the
                // reply is ignored and page is not lowered.
                if (response.isSuccessful() && pagina == page) {
                    LinkedHashMap<String, List<Agenda>> lista = response.body();
                    // An empty page changes nothing, but page stays advanced, so the next scroll
                    // to the end asks for the page after it.
                    if (lista.size() > 0) {

                        for (Map.Entry<String, List<Agenda>> list : lista.entrySet()) {

                            // A header that already exists gets the new entries appended to its
                            // list; a new header is stored and added as a new section at the end.
                            if (mList.containsKey(list.getKey())) {
                                mList.get(list.getKey()).addAll(list.getValue());
                            } else {
                                mList.put(list.getKey(), list.getValue());
                                AgendaSection section = new AgendaSection(getActivity(), list.getKey(), list.getValue(), R.layout.section_header, R.layout.item_agenda);
                                section.setmAdapterOnClickListener(AgendaFragment.this);
                                mAdapter.addSection(section);
                            }
                        }
                        // One full rebind after all merges, because both appended rows and new
                        // sections may have changed positions.
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (pagina == page) {
                    page--;
                }
                // Cleared on every outcome, including ignored replies, so the next scroll to the
                // end can request again.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<LinkedHashMap<String, List<Agenda>>> call, Throwable t) {
                if (pagina == page)
                    page--;
                isLoading = false;
            }
        });
    }

    /**
     * Tapping the star icon toggles the favourite flag and updates the icon without waiting for
     * the server; a change the server does not store is undone. A tap on any other view opens
     * AgendaActivity, which requires the host to be a MainActivity.
     */
    @Override
    public void onAdapterOnClickListener(View view, int position, Object obj) {
        Agenda agenda = (Agenda) obj;
        if (agenda != null) {
            switch (view.getId()) {
                case R.id.img_favorite:
                    Retrofit retrofit = ServiceGenerator.retrofit();
                    Agenda_API api = retrofit.create(Agenda_API.class);
                    final ImageView img_fav = (ImageView) view;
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

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The search item is made visible each time the menu is prepared, and its query and close
        // button are connected to this fragment.
        menu.findItem(R.id.action_search).setVisible(true);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        ImageView btClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchView.setOnQueryTextListener(this);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared without submitting, then search is reset and the list
                // reloads from page 1 with no filter.
                searchView.setQuery("", false);
                search = "";
                onRefresh();
            }
        });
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
                // null Throwable.
                if (!response.isSuccessful())
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<Agenda> call, Throwable t) {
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
