/*
 * Shared base for detail screens: the two-argument setContentView installs the layout's toolbar as
 * the action bar with an up arrow and a title, and setText fills a TextView by id.
 */
package com.valtenia.tecnologia.hsm.Activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.R;

/**
 * A screen opened from MainActivity: its layout includes R.layout.toolbar, whose up arrow closes it.
 */
public class BaseActivity extends AppCompatActivity {

    protected void setContentView(int layout, String title) {
        setContentView(layout);
        // The layout must hold a Toolbar with this id, or the next line has no action bar to use.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
    }

    protected void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
