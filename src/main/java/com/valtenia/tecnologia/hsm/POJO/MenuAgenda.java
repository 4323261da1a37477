package com.valtenia.tecnologia.hsm.POJO;

import java.util.List;

/**
 * The agenda categories of one menu, in the order their tabs are shown.
 */
public class MenuAgenda {

    public List<CategoriaAgenda> categories;
}
