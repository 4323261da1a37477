/*
 * Retrofit declarations for the agenda endpoints: the category tabs of a menu, one category's
 * entries page by page with a search text, only the favourites, and adding or removing a
 * favourite. Every call takes the request headers as a map, so the caller builds them each time.
 */
package com.valtenia.tecnologia.hsm.API;

import com.valtenia.tecnologia.hsm.Classes.Agenda;
import com.valtenia.tecnologia.hsm.POJO.MenuAgenda;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Agenda entries come grouped by day: each key is a day, in order, with that day's entries.
 */
public interface Agenda_API {

    @GET("agenda/categories")
    Call<MenuAgenda> GetCategories(@HeaderMap Map<String, String> headers, @Query("menu") String menu);

    /**
     * The body is read into a LinkedHashMap, which keeps the days in the order they are inserted.
     */
    @GET("agenda")
    Call<LinkedHashMap<String, List<Agenda>>> GetAllAgenda(@HeaderMap Map<String, String> headers, @Query("categoryId") int categoryId, @Query("page") int page, @Query("search") String search);

    /**
     * Same path as the call above, but only the favorites filter is sent: no category, page or
     * search.
     */
    @GET("agenda")
    Call<LinkedHashMap<String, List<Agenda>>> GetAllAgenda(@HeaderMap Map<String, String> headers, @Query("favorites") boolean favorites);

    @POST("agenda/{id}/favorite")
    Call<Agenda> AddFavorite(@HeaderMap Map<String, String> headers, @Path("id") int id);

    @DELETE("agenda/{id}/favorite")
    Call<Agenda> RemoveFavorite(@HeaderMap Map<String, String> headers, @Path("id") int id);
}
