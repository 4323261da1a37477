/*
 * Detail screen for one exhibitor, read from the intent's Serializable extra and shown in the
 * shared detail layout; only the title, the first line and the description are filled.
 */
package com.valtenia.tecnologia.hsm.Activity;

import android.os.Bundle;

import com.valtenia.tecnologia.hsm.Classes.Expositor;
import com.valtenia.tecnologia.hsm.R;

/**
 * One exhibitor, given in the "expositor" extra: name, category and description.
 */
public class ExpositorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Expositor expositor = (Expositor) getIntent().getSerializableExtra("expositor");
        setContentView(R.layout.activity_detalhe, getString(R.string.menu_expositor));
        setText(R.id.tv_titulo, expositor.Nome);
        setText(R.id.tv_linha1, expositor.category);
        setText(R.id.tv_descricao, expositor.Descricao);
    }
}
