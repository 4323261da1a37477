/*
 * One agenda category of a menu: its id and title.
 */
package com.valtenia.tecnologia.hsm.POJO;

public class CategoriaAgenda {

    public int id;
    public String title;
}
