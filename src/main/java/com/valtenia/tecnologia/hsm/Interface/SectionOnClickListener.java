package com.valtenia.tecnologia.hsm.Interface;

import android.view.View;

/**
 * Click on a row of a section: the clicked view, the row's adapter position and the row's item.
 */
public interface SectionOnClickListener {

    void onAdapterOnClickListener(View view, int position, Object obj);
}
