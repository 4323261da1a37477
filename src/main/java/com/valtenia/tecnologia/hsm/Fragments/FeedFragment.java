package com.valtenia.tecnologia.hsm.Fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valtenia.tecnologia.hsm.API.Publicacao_API;
import com.valtenia.tecnologia.hsm.Classes.Publicacao;
import com.valtenia.tecnologia.hsm.POJO.Authentication;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.TabFragment.Perfil_tab_feed;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Home feed. It fetches posts and shows them in a Perfil_tab_feed fragment added into
 * R.id.rv_feed.
 */
public class FeedFragment extends MainFragment {

    private View vw;

    public static FeedFragment newInstance() {

        FeedFragment fragment = new FeedFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        setCustomToolbar(R.string.app_name);
        // This screen uses the default background, unlike the menu screens that call
        // setCustomBackground.
        setDefaultBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vw = inflater.inflate(R.layout.fragment_feed, container, false);

        ShowProgressBar();

        // Inicia o Retrofit e a API, e pega o token do usuário autenticado
        Retrofit retrofit = ServiceGenerator.retrofit(Publicacao.class);
        Publicacao_API api = retrofit.create(Publicacao_API.class);

        // Faz requisição para API para obter lista de Publicações
        Call<List<Publicacao>> call = api.GetPosts(ServiceGenerator.getHeaders(getActivity()), 1);
        call.enqueue(new Callback<List<Publicacao>>() {
            @Override
            public void onResponse(Call<List<Publicacao>> call, Response<List<Publicacao>> response) {

                // Se a resposta foi sucesso, então
                List<Publicacao> lista = response.body();
                // The body is read before the success check. An error response yields a null body,
                // which the null test also covers.
                if(response.isSuccessful() && lista != null && validarIsVisivel())
                {
                    // Inicia dentro da FragmentManager
                    Perfil_tab_feed mFragment = Perfil_tab_feed.newInstance(lista, Authentication.getAuthenticated(getActivity()).FeedLiberado);
                    // The list lives in this screen's own manager, so it goes with the screen, and it
                    // takes the place of one restored after a turn of the device.
                    // commitAllowingStateLoss lets it go through even if the response arrives
                    // after state was saved. In that case the list can be missing after a restore.
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.rv_feed, mFragment)
                            .commitAllowingStateLoss();
                }
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<List<Publicacao>> call, Throwable t) {
                HiddenProgressBar();
                // Network failures show the throwable's localized message as a toast while the
                // screen is still shown.
                if (validarIsVisivel())
                    Toast.makeText(getContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        return vw;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an absent id, so the menu must contain action_search and
        // action_message.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);

        item = menu.findItem(R.id.action_message);
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate() gives this icon its own drawable state, so the black tint does not spread
            // to other uses of the same resource.
            icon.mutate();
            icon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
