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
        View content = findInActivity(R.id.content);
        if (content != null)
            content.setBackgroundResource(R.color.bg_custom);
    }

    public void setDefaultBackground() {
        View content = findInActivity(R.id.content);
        if (content != null)
            content.setBackgroundResource(R.color.bg_default);
    }

    public void ShowProgressBar() {
        View progressBar = findInActivity(R.id.progress_bar);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void HiddenProgressBar() {
        View progressBar = findInActivity(R.id.progress_bar);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * True while the fragment is added to its activity, so an answer that arrives later is dropped.
     */
    public boolean validarIsVisivel() {
        return isAdded() && getActivity() != null;
    }

    // Answers can arrive after the fragment left its activity: then there is nothing to change.
    private View findInActivity(int id) {
        return getActivity() == null ? null : getActivity().findViewById(id);
    }
}
