package com.valtenia.tecnologia.hsm.POJO;

import android.content.Context;

import com.google.gson.Gson;
import com.valtenia.tecnologia.hsm.Classes.Usuario;

/**
 * Keeps the signed-in user: in memory as TokenAuthenticated and, as JSON, in SharedPreferences.
 */
public class Authentication {

    private static final String PREFS = "authentication";
    private static final String KEY_USER = "usuario";

    public static Usuario TokenAuthenticated;

    /**
     * The signed-in user, read from SharedPreferences when this process has none yet; null when
     * nobody is signed in.
     */
    public static Usuario getAuthenticated(Context context) {
        if (TokenAuthenticated == null) {
            String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
            if (json != null)
                TokenAuthenticated = new Gson().fromJson(json, Usuario.class);
        }
        return TokenAuthenticated;
    }

    public static void setAuthenticated(Context context, Usuario usuario) {
        TokenAuthenticated = usuario;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER, new Gson().toJson(usuario)).apply();
    }
}
