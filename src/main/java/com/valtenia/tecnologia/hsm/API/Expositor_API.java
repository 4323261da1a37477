package com.valtenia.tecnologia.hsm.API;

import com.valtenia.tecnologia.hsm.Classes.Expositor;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface Expositor_API {

    /**
     * The exhibitors grouped by the field groupBy names: each key is a value of that field.
     */
    @GET("exhibitors")
    Call<Map<String, List<Expositor>>> GetExpositores(@HeaderMap Map<String, String> headers, @Query("groupBy") String groupBy);
}
