/*
 * A feed post: id, author and text, as the posts call returns it.
 */
package com.valtenia.tecnologia.hsm.Classes;

public class Publicacao {

    public int Id;
    public String Autor;
    public String Texto;
}
