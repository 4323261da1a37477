package com.valtenia.tecnologia.hsm.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valtenia.tecnologia.hsm.Classes.Usuario;
import com.valtenia.tecnologia.hsm.POJO.Authentication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The event's servers: the API, reached through Retrofit, and Firebase for the conversations.
 */
public class ServiceGenerator {

    public static final String API_BASE_URL = "http://localhost:8090/";
    public static final String FIREBASE_URL = "http://localhost:8091";
    public static final int EVENT_ID = 1;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Retrofit retrofit;

    public static Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, where the fragments touch their views.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    /**
     * The same client as retrofit(): the model class changes nothing in it.
     */
    public static Retrofit retrofit(Class<?> model) {
        return retrofit();
    }

    /**
     * The signed-in user's token as the API expects it.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        Usuario usuario = Authentication.getAuthenticated(context);
        if (usuario != null)
            headers.put("Authorization", "Bearer " + usuario.Token);
        return headers;
    }
}
