/*
 * Shows one agenda entry: launch puts the Agenda into the intent as a Serializable extra, and
 * onCreate reads it back and fills the detail layout's four text views.
 */
package com.valtenia.tecnologia.hsm.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.valtenia.tecnologia.hsm.Classes.Agenda;
import com.valtenia.tecnologia.hsm.R;

/**
 * One agenda entry: title, time, place and description.
 */
public class AgendaActivity extends BaseActivity {

    private static final String EXTRA_AGENDA = "agenda";

    public static void launch(MainActivity activity, Agenda agenda) {
        Intent intent = new Intent(activity, AgendaActivity.class);
        intent.putExtra(EXTRA_AGENDA, agenda);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must come from launch; without this extra the cast gives null and the field
        // reads below fail.
        Agenda agenda = (Agenda) getIntent().getSerializableExtra(EXTRA_AGENDA);
        // The content is set first because setText finds its views in it.
        setContentView(R.layout.activity_detalhe, getString(R.string.menu_agenda));
        setText(R.id.tv_titulo, agenda.Titulo);
        setText(R.id.tv_linha1, agenda.Horario);
        setText(R.id.tv_linha2, agenda.Local);
        setText(R.id.tv_descricao, agenda.Descricao);
    }
}
