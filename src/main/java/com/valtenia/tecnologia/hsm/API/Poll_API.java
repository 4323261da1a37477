/*
 * Retrofit declaration that fetches all polls in one list; the caller passes the request headers.
 */
package com.valtenia.tecnologia.hsm.API;

import com.valtenia.tecnologia.hsm.Classes.Poll;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

public interface Poll_API {

    @GET("polls")
    Call<List<Poll>> getAll(@HeaderMap Map<String, String> headers);
}
