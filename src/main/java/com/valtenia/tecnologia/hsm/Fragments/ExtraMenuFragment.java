/*
 * Shows the list of polls fetched from the API and opens the chosen poll's link in WebActivity.
 * The recycler is set up with no adapter until the response arrives. Only a successful response
 * creates the PollsAdapter, which holds the returned list and sends taps back to this fragment.
 */
package com.valtenia.tecnologia.hsm.Fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtenia.tecnologia.hsm.API.Poll_API;
import com.valtenia.tecnologia.hsm.Activity.WebActivity;
import com.valtenia.tecnologia.hsm.Adapter.PollsAdapter;
import com.valtenia.tecnologia.hsm.Classes.Poll;
import com.valtenia.tecnologia.hsm.Interface.AdapterOnClickListener;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ExtraMenuFragment extends MainFragment implements AdapterOnClickListener{

    private RecyclerView mRecycler;
    private PollsAdapter mAdapter;
    private View vw;
    /**
     * Holds the body of the latest successful response; the same list is handed to the adapter.
     */
    private List<Poll> mList;

    public static ExtraMenuFragment newInstance() {

        ExtraMenuFragment fragment = new ExtraMenuFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        setCustomToolbar("Enquetes");
        setCustomBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Infla um novo layout
        vw = inflater.inflate(R.layout.fragment_polls, container, false);
        // A successful response, an unsuccessful response and a network failure all hide this
        // progress bar again.
        ShowProgressBar();

        // Prepara o Recycler
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler = (RecyclerView)vw.findViewById(R.id.rv_polls);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(linearLayoutManager);

        // Inicia o Retrofit e a API
        Retrofit retrofit = ServiceGenerator.retrofit();
        Poll_API api = retrofit.create(Poll_API.class);

        // Faz requisição para API para obter lista de Enquetes
        Call<List<Poll>> call = api.getAll(ServiceGenerator.getHeaders(getActivity()));
        call.enqueue(new Callback<List<Poll>>() {
            @Override
            public void onResponse(Call<List<Poll>> call, Response<List<Poll>> response) {

                if(response.isSuccessful())
                {
                    mList = response.body();

                    // A new adapter is created from the response list and replaces any earlier
                    // one, so the rows shown always come from the latest successful load.
                    mAdapter = new PollsAdapter(getActivity(), mList);
                    mAdapter.setmAdapterOnClickListener(ExtraMenuFragment.this);
                    mRecycler.setAdapter(mAdapter);
                }

                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<List<Poll>> call, Throwable t) {

                // After a network failure the recycler keeps no adapter, so the screen stays empty
                // and nothing can be clicked.
                HiddenProgressBar();
            }
        });

        return vw;
    }


    @Override
    public void onAdapterOnClickListener(View view, int position) {

        // Runs only after a successful load has set mAdapter, because before that no rows exist to
        // tap. The position indexes the adapter's own list.
        Poll poll = mAdapter.mList.get(position);
        // The poll's Link is the page to open, and its Titulo is passed along with it.
        WebActivity.startActivity(getActivity(), poll.Link, poll.Titulo);
    }
}
