package com.valtenia.tecnologia.hsm.Classes;

import java.io.Serializable;

/**
 * One agenda entry. Favorito tells whether the signed-in user has it among the favourites.
 */
public class Agenda implements Serializable {

    public int Id;
    public String Titulo;
    public String Horario;
    public String Local;
    public String Descricao;
    public boolean Favorito;
}
