/*
 * The user's notes as one text, with the user's id.
 */
package com.valtenia.tecnologia.hsm.POJO;

public class Anotacao {

    public int UsuarioId;
    public String Anotacao;
}
