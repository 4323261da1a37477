/*
 * A poll as the API lists it: id, title and a link.
 */
package com.valtenia.tecnologia.hsm.Classes;

public class Poll {

    public int Id;
    public String Titulo;
    public String Link;
}
