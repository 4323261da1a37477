/*
 * Main screen after sign-in. onCreate sets up Firebase's context, the toolbar and the drawer
 * toggle, and shows the feed on a fresh start. Each drawer item and the message action call
 * showFragment, which swaps the fragment in R.id.content and rebuilds the options menu.
 * onPrepareOptionsMenu hides the search action first, so the fragment now shown decides whether it
 * appears.
 */
package com.valtenia.tecnologia.hsm.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.firebase.client.Firebase;
import com.valtenia.tecnologia.hsm.Fragments.AgendaControllerFragment;
import com.valtenia.tecnologia.hsm.Fragments.AgendaFavoritoFragment;
import com.valtenia.tecnologia.hsm.Fragments.AnotacaoFragment;
import com.valtenia.tecnologia.hsm.Fragments.ContatosFragment;
import com.valtenia.tecnologia.hsm.Fragments.ExpositoresFragment;
import com.valtenia.tecnologia.hsm.Fragments.ExtraMenuFragment;
import com.valtenia.tecnologia.hsm.Fragments.FaleFragment;
import com.valtenia.tecnologia.hsm.Fragments.FeedFragment;
import com.valtenia.tecnologia.hsm.R;

/**
 * The signed-in screen: a toolbar, a progress bar and the content, where the drawer's menu puts
 * each screen. The feed comes first.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Firebase's Android client needs a context before Firebase references are made; it is
        // given here, before any fragment is shown.
        Firebase.setAndroidContext(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer; syncState
        // matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // On recreation the fragment manager restores the fragment that was showing, and adding
        // the feed again would replace it.
        if (savedInstanceState == null)
            showFragment(FeedFragment.newInstance());
    }

    private void showFragment(Fragment fragment) {
        // commitNow runs the replace at once, so the new fragment is in place when the menu is
        // rebuilt.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
        // The actions are prepared again for the screen now in place.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each item shows a new fragment instance; any item without a case of its own gets the
        // feed.
        switch (item.getItemId()) {
            case R.id.nav_agenda:
                showFragment(AgendaControllerFragment.newInstance("agenda", "Agenda"));
                break;
            case R.id.nav_favoritos:
                showFragment(AgendaFavoritoFragment.newInstance());
                break;
            case R.id.nav_expositores:
                showFragment(ExpositoresFragment.newInstance());
                break;
            case R.id.nav_enquetes:
                showFragment(ExtraMenuFragment.newInstance());
                break;
            case R.id.nav_anotacoes:
                showFragment(AnotacaoFragment.newInstance());
                break;
            case R.id.nav_contatos:
                showFragment(ContatosFragment.newInstance());
                break;
            case R.id.nav_fale:
                showFragment(FaleFragment.newInstance());
                break;
            default:
                showFragment(FeedFragment.newInstance());
                break;
        }
        // The drawer closes after every choice, and returning true marks the item as selected.
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Runs before the fragments' own: the search action stays hidden unless a screen shows it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The message action opens the contacts screen, the same as the drawer's contacts item.
        if (item.getItemId() == R.id.action_message) {
            showFragment(ContatosFragment.newInstance());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
