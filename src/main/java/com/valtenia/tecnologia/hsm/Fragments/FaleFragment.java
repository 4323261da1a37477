/*
 * Shows a contact form, filling the name and email fields from the static
 * Authentication.TokenAuthenticated, which must already be set when the view is created. The send
 * button opens an email app through EmailIntentBuilder. The mail goes to a fixed recipient, with
 * the email field as CC, the title as subject and the message as body. The name field is filled
 * but never used in the email.
 */
package com.valtenia.tecnologia.hsm.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valtenia.tecnologia.hsm.POJO.Authentication;
import com.valtenia.tecnologia.hsm.R;

import de.cketti.mailto.EmailIntentBuilder;

public class FaleFragment extends MainFragment {

    View vw;

    public static FaleFragment newInstance() {

        Bundle args = new Bundle();

        FaleFragment fragment = new FaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        setCustomToolbar("Fale com o NERD");
        setCustomBackground();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vw = inflater.inflate(R.layout.fragment_fale, container, false);

        final EditText tb_nome = (EditText) vw.findViewById(R.id.et_nome);
        final EditText tb_email = (EditText) vw.findViewById(R.id.et_email);
        final EditText tb_titulo = (EditText) vw.findViewById(R.id.et_titulo);
        final EditText tb_mensagem = (EditText) vw.findViewById(R.id.et_mensagem);

        tb_nome.setText(Authentication.TokenAuthenticated.Nome);
        tb_email.setText(Authentication.TokenAuthenticated.Email);

        vw.findViewById(R.id.bt_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read when the button is tapped, so any edits the user made are
                // included; an empty field gives an empty CC, subject or body.
                EmailIntentBuilder.from(getContext())
                        .to("contato@mail.example")
                        .cc(tb_email.getText().toString())
                        .subject(tb_titulo.getText().toString())
                        .body(tb_mensagem.getText().toString())
                        .start();
            }
        });



        return vw;
    }
}
