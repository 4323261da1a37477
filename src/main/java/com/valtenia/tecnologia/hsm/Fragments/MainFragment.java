package com.valtenia.tecnologia.hsm.Fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valtenia.tecnologia.hsm.R;

/**
 * Base of the screens shown in MainActivity: they set its toolbar title, its progress bar and the
 * background of its content.
 */
public class MainFragment extends Fragment {

    public void setCustomToolbar(String title) {
        ActionBar actionBar = getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(title);
    }

    public void setCustomToolbar(int title) {
        setCustomToolbar(getString(title));
    }

    public void setCustomBackground() {
        setOnActivity(R.id.content, R.color.bg_custom, View.VISIBLE);
    }

    public void setDefaultBackground() {
        setOnActivity(R.id.content, R.color.bg_default, View.VISIBLE);
    }

    public void ShowProgressBar() {
        setOnActivity(R.id.progress_bar, 0, View.VISIBLE);
    }

    public void HiddenProgressBar() {
        setOnActivity(R.id.progress_bar, 0, View.GONE);
    }

    /**
     * True while the fragment is added to its activity, so an answer that arrives later is dropped.
     */
    public boolean validarIsVisivel() {
        return isAdded();
    }

    // Answers can arrive after the fragment left its activity: then there is nothing to change.
    private void setOnActivity(int id, int background, int visibility) {
        View view = getActivity() == null ? null : getActivity().findViewById(id);
        if (view == null)
            return;
        if (background != 0)
            view.setBackgroundResource(background);
        view.setVisibility(visibility);
    }
}
