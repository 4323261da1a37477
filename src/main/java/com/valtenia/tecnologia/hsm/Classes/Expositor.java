/*
 * An exhibitor from the API, Serializable so it can travel in an intent.
 */
package com.valtenia.tecnologia.hsm.Classes;

import java.io.Serializable;

public class Expositor implements Serializable {

    public int Id;
    public String Nome;
    public String category;
    public String Descricao;
}
