package com.valtenia.tecnologia.hsm.Interface;

import android.view.View;

/**
 * Click on a row of a plain list: the clicked view and the row's position in the adapter's list.
 */
public interface AdapterOnClickListener {

    void onAdapterOnClickListener(View view, int posicao);
}
