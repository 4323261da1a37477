/*
 * Retrofit declarations for signing in and for the user's notes. Login posts e-mail and password
 * as a form and takes no headers; both notes calls take the headers, and saving sends the Anotacao
 * as the request body.
 */
package com.valtenia.tecnologia.hsm.API;

import com.valtenia.tecnologia.hsm.Classes.Usuario;
import com.valtenia.tecnologia.hsm.POJO.Anotacao;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface Usuario_API {

    @FormUrlEncoded
    @POST("login")
    Call<Usuario> Login(@Field("email") String email, @Field("password") String password);

    @GET("user/notes")
    Call<Anotacao> getAnotacao(@HeaderMap Map<String, String> headers);

    @POST("user/notes")
    Call<Anotacao> saveAnotacao(@HeaderMap Map<String, String> headers, @Body Anotacao anotacao);
}
