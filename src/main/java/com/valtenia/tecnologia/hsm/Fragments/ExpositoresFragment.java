/*
 * Fetches the exhibitors from the API, grouped under string keys, with "category" passed as the
 * request argument. Each map entry becomes one ExpositorAdapter section, with a header and items,
 * inside a single SectionedRecyclerViewAdapter. Sections appear in the iteration order of the map
 * the response is converted into. A tap in any section comes back to onAdapterOnClickListener with
 * the tapped object, which is sent to ExpositorActivity as an intent extra.
 */
package com.valtenia.tecnologia.hsm.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtenia.tecnologia.hsm.API.Expositor_API;
import com.valtenia.tecnologia.hsm.Activity.ExpositorActivity;
import com.valtenia.tecnologia.hsm.Adapter.ExpositorAdapter;
import com.valtenia.tecnologia.hsm.Classes.Expositor;
import com.valtenia.tecnologia.hsm.Interface.SectionOnClickListener;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Each section receives this fragment as its click listener, so a tap in any section arrives here.
 */
public class ExpositoresFragment extends MainFragment implements SectionOnClickListener{

    private RecyclerView mRecycler;
    private View mView;
    /**
     * Never assigned in the code shown; the data lives only in the sections of mAdapter.
     */
    private List<Expositor> mList;
    private SectionedRecyclerViewAdapter mAdapter;

    @Override
    public void onStart() {
        super.onStart();

        setCustomToolbar(R.string.menu_expositor);
        setCustomBackground();
    }

    public static ExpositoresFragment newInstance() {

        Bundle args = new Bundle();

        ExpositoresFragment fragment = new ExpositoresFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_expositores, container, false);

        ShowProgressBar();

        mRecycler = (RecyclerView) mView.findViewById(R.id.rv_expositores);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setHasFixedSize(true);
        // Starts with no sections; they are added only in the response callback, after the request
        // completes.
        mAdapter = new SectionedRecyclerViewAdapter();

        // Inicia o Retrofit e a API
        Retrofit retrofit = ServiceGenerator.retrofit();
        Expositor_API api = retrofit.create(Expositor_API.class);

        // Faz requisição para API para obter lista de expositores
        Call<Map<String, List<Expositor>>> call = api.GetExpositores( ServiceGenerator.getHeaders(getActivity()), "category");
        call.enqueue(new Callback<Map<String, List<Expositor>>>() {
            @Override
            public void onResponse(Call<Map<String, List<Expositor>>> call, Response<Map<String, List<Expositor>>> response) {

                // Sections are built only for a successful response and only while
                // validarIsVisivel() holds; otherwise the adapter stays empty.
                if(response.isSuccessful() && validarIsVisivel()) {

                    // Obtem lista de expositores retornadas da API, e cria os section no adapter
                    Map<String, List<Expositor>> mapa = response.body();

                    // Faz um loop para montar as section
                    for(Map.Entry<String, List<Expositor>> mapEntry : mapa.entrySet()){

                        // The map key becomes the section's header, and the list under that key
                        // supplies the section's items, laid out with the header and item layouts
                        // given.
                        ExpositorAdapter section = new ExpositorAdapter(getActivity(), mapEntry.getKey() ,mapEntry.getValue(), R.layout.section_header, R.layout.item_expositor);
                        section.setmAdapterOnClickListener(ExpositoresFragment.this);
                        // Adding each section in turn sets the order in which sections are
                        // displayed.
                        mAdapter.addSection(section);
                    }
                }

                // Aplica o adapter no recycler
                mRecycler.setAdapter(mAdapter);

                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<Map<String, List<Expositor>>> call, Throwable t) {

                HiddenProgressBar();
            }
        });

        return mView;
    }

    @Override
    public void onAdapterOnClickListener(View view, int posicao, Object objeto) {

        // Every section is built from a list of Expositor objects, so the object a section passes
        // back is cast to that type.
        Expositor expositor = (Expositor)objeto;

        // Envia a para a Activity correta
        Intent i = new Intent(getActivity(), ExpositorActivity.class);
        // The whole object travels in the Intent, which requires Expositor to be Serializable or
        // Parcelable.
        i.putExtra("expositor", expositor);
        startActivity(i);
    }
}
