/*
 * Loads the authenticated user's note from the API into a text field when the view is built, and
 * lets the user save the edited text back. Both requests are queued asynchronously through
 * Retrofit, and their callbacks hide the progress bar shown during view creation. The loaded
 * Anotacao object in mAnotacao is the state the two flows share: the load response fills it, and
 * saving edits and sends that same object, so saving does nothing until a load has succeeded.
 */
package com.valtenia.tecnologia.hsm.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valtenia.tecnologia.hsm.API.Usuario_API;
import com.valtenia.tecnologia.hsm.POJO.Anotacao;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AnotacaoFragment extends MainFragment {

    /**
     * Holds the note text; it is filled by the load response and read when saving.
     */
    private EditText et_anotacao;
    private Button bt_salvar;
    private View vw;
    /**
     * Stays null until the load request succeeds; SalvarAnotacoes checks this before sending
     * anything.
     */
    private Anotacao mAnotacao;

    public static AnotacaoFragment newInstance() {

        AnotacaoFragment fragment = new AnotacaoFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        setCustomToolbar("Minhas Anotações");
        setCustomBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment returns the view and the container
        // attaches it.
        vw = inflater.inflate(R.layout.fragment_anotacoes, container, false);

        ShowProgressBar();

        et_anotacao = (EditText) vw.findViewById(R.id.et_anotacao);
        bt_salvar = (Button) vw.findViewById(R.id.bt_salvar);
        bt_salvar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            SalvarAnotacoes();
            }
        });

        // Inicia o Retrofit e a API, e pega o token do usuário autenticado
        Retrofit retrofit = ServiceGenerator.retrofit();
        Usuario_API api = retrofit.create(Usuario_API.class);

        Call<Anotacao> call = api.getAnotacao(ServiceGenerator.getHeaders(getActivity()));
        call.enqueue(new Callback<Anotacao>() {
            @Override
            public void onResponse(Call<Anotacao> call, Response<Anotacao> response) {
                // On a non-success response or a network failure, the field keeps its inflated
                // content and mAnotacao stays null, so the save button then has no effect.
                if(response.isSuccessful())
                {
                    mAnotacao = response.body();
                    // The text field shows the Anotacao field of the returned object; the object
                    // itself is kept so it can be sent back on save.
                    et_anotacao.setText(mAnotacao.Anotacao);
                }
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<Anotacao> call, Throwable t) {
                HiddenProgressBar();
            }
        });

        return vw;
    }

    private void SalvarAnotacoes() {

        // Anotação ainda não carregada da API
        if (mAnotacao == null)
            return;

        // Only the text is replaced, so the object sent to saveAnotacao keeps every other field
        // exactly as the API returned it.
        mAnotacao.Anotacao = et_anotacao.getText().toString();

        // Inicia o Retrofit e a API, e pega o token do usuário autenticado
        Retrofit retrofit = ServiceGenerator.retrofit(Anotacao.class);
        Usuario_API api = retrofit.create(Usuario_API.class);

        // The answer can come after the user left the screen: its message still shows then.
        final Context context = getContext().getApplicationContext();
        Call<Anotacao> call = api.saveAnotacao(ServiceGenerator.getHeaders(getActivity()),mAnotacao);
        call.enqueue(new Callback<Anotacao>() {
            @Override
            public void onResponse(Call<Anotacao> call, Response<Anotacao> response) {
                // A response outside the success range and a network failure both give the same
                // failure toast; only a successful response reports success.
                if (response.isSuccessful())
                    Toast.makeText(context,"Anotações salva com sucesso!",Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context,"Não foi possível salvar as anotações!",Toast.LENGTH_LONG).show();

                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<Anotacao> call, Throwable t) {

                HiddenProgressBar();
                Toast.makeText(context,"Não foi possível salvar as anotações!",Toast.LENGTH_LONG).show();
            }
        });
    }
}
