/*
 * Retrofit declaration for the posts, fetched one page at a time by the page value; the caller
 * passes the request headers.
 */
package com.valtenia.tecnologia.hsm.API;

import com.valtenia.tecnologia.hsm.Classes.Publicacao;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface Publicacao_API {

    @GET("posts")
    Call<List<Publicacao>> GetPosts(@HeaderMap Map<String, String> headers, @Query("page") int page);
}
