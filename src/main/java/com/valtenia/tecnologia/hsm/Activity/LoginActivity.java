/*
 * Sign-in screen. onCreate first asks Authentication for a stored user and, if there is one, opens
 * MainActivity without inflating its own layout. Otherwise the button passes the trimmed e-mail
 * and the password to Entrar. Entrar stops empty fields locally, then calls Usuario_API.Login; a
 * successful answer with a body is stored through Authentication and opens the main screen, and
 * anything else shows a toast.
 */
package com.valtenia.tecnologia.hsm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valtenia.tecnologia.hsm.API.Usuario_API;
import com.valtenia.tecnologia.hsm.Classes.Usuario;
import com.valtenia.tecnologia.hsm.POJO.Authentication;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start: signs in with e-mail and password, then opens MainActivity. A user already
 * signed in goes straight on.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Authentication.getAuthenticated(this) != null) {
            AbrirMain();
            // Returning here skips setContentView, since the screen is already finishing.
            return;
        }
        setContentView(R.layout.activity_login);

        final EditText et_email = (EditText) findViewById(R.id.et_email);
        final EditText et_senha = (EditText) findViewById(R.id.et_senha);
        findViewById(R.id.bt_entrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the e-mail is trimmed; the password is sent as typed, spaces included.
                Entrar(et_email.getText().toString().trim(), et_senha.getText().toString());
            }
        });
    }

    private void Entrar(String email, String senha) {
        // Example: an e-mail of "  " trims to "" and is stopped here, so no request is made.
        if (email.isEmpty() || senha.isEmpty()) {
            Toast.makeText(this, R.string.login_vazio, Toast.LENGTH_SHORT).show();
            return;
        }

        Usuario_API api = ServiceGenerator.retrofit().create(Usuario_API.class);
        api.Login(email, senha).enqueue(new Callback<Usuario>() {
            @Override
            public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                // A successful status with an empty body is treated the same as bad credentials.
                if (response.isSuccessful() && response.body() != null) {
                    // Stored before AbrirMain, so the next start finds the user and skips this
                    // screen.
                    Authentication.setAuthenticated(LoginActivity.this, response.body());
                    AbrirMain();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.login_invalido, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Usuario> call, Throwable t) {
                // Network and conversion failures show the exception's own message.
                Toast.makeText(LoginActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void AbrirMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so Back from MainActivity does not return to it.
        finish();
    }
}
