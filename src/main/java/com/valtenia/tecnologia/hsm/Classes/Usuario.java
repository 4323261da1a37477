package com.valtenia.tecnologia.hsm.Classes;

/**
 * The signed-in user as the API returns it. Token goes with every request.
 */
public class Usuario {

    public int Id;
    public String Nome;
    public String Email;
    public String Token;
    public boolean FeedLiberado;
}
