/*
 * Exercises the agenda screen end to end under Robolectric against the local stub server. Each
 * test signs in through App.signIn, opens the agenda from the navigation drawer and waits for the
 * first entry to be drawn, then drives tabs, paging, search and the favourite star through real
 * views. Retrofit answers reach the main looper through the executor that ServiceGenerator
 * installs, and App.waitFor advances that looper. So every check of loaded data sits behind a
 * waitFor rather than a plain assert.
 */
package com.valtenia.tecnologia.hsm;

import static com.valtenia.tecnologia.hsm.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.valtenia.tecnologia.hsm.Activity.AgendaActivity;
import com.valtenia.tecnologia.hsm.Activity.MainActivity;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /**
     * startStub launches the server only when nothing yet listens on the API port, so one server
     * process serves every test.
     */
    @Before
    public void setUp() throws Exception {
        startStub();
    }

    /**
     * Waiting for the first entry's title ensures the first page has arrived before any caller
     * inspects the list.
     */
    private static MainActivity openAgenda(String email, String senha) {
        MainActivity main = signIn(email, senha);
        open(main, R.id.nav_agenda);
        waitFor(() -> text(main).contains("Abertura"));
        return main;
    }

    @Test
    public void tabsPerCategoryAndFirstPage() {
        MainActivity main = openAgenda("ana@mail.example", "ana123");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        // The expected count and tab titles come from the stub server's data: its two categories
        // give two tabs.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Palestras", tabs.getTabAt(0).getText());
        assertEquals("Oficinas", tabs.getTabAt(1).getText());
        assertEquals("Agenda", main.getSupportActionBar().getTitle());
        // text() joins each shown TextView with a newline in layout order, so this matches a day
        // header followed by the entry's time and title.
        assertTrue(text(main).contains("2027-03-12\n09:00\nAbertura"));
    }

    @Test
    public void nextPageMergesIntoItsDayThenSearchAndReset() {
        MainActivity main = openAgenda("ana@mail.example", "ana123");
        RecyclerView list = (RecyclerView) ((ViewPager) main.findViewById(R.id.tab_pager)).getChildAt(0);
        // Scrolling to the last row is what brings in the next page, which the following wait
        // observes as a larger count.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // two day headers and seven entries: page 2's entries joined the day already shown
        waitFor(() -> list.getAdapter().getItemCount() == 9);

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query, so the filter runs: one day header plus one matching
        // entry gives 2 rows.
        search.setQuery("dados", true);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(row(main, "Dados abertos"));

        // Clicking the SearchView's close button clears the query; the wait accepts any count from
        // 7 up because the reset list is compared only against its first page.
        search.findViewById(R.id.search_close_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() >= 7 && row(main, "Abertura") != null);
        assertEquals("", search.getQuery().toString());
    }

    @Test
    public void starTogglesFavouriteAndRowOpensEntry() {
        // A different account from the other tests, so the favourites toggled here stay apart from
        // the user those tests sign in with.
        MainActivity main = openAgenda("carla@mail.example", "carla123");
        ImageView star = (ImageView) row(main, "Abertura").findViewById(R.id.img_favorite);
        star.performClick();
        // getCreatedFromResId names the drawable resource the ImageView was last given, so this
        // checks that the filled star shows at once, before any answer.
        assertEquals(R.drawable.ic_star_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Waits until OkHttp has no running call, so the favourite is stored on the server before
        // the favourites screen asks for it.
        waitFor(() -> ((OkHttpClient) ServiceGenerator.retrofit().callFactory()).dispatcher().runningCallsCount() == 0);

        open(main, R.id.nav_favoritos);
        waitFor(() -> row(main, "Abertura") != null);
        assertNull(row(main, "Dados abertos"));
        // the agenda's pages left with it: the search action is gone
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).isVisible());
        // The star is looked up again because the favourites screen draws its own rows.
        star = (ImageView) row(main, "Abertura").findViewById(R.id.img_favorite);
        star.performClick();
        assertEquals(R.drawable.ic_star_border_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        waitFor(() -> ((OkHttpClient) ServiceGenerator.retrofit().callFactory()).dispatcher().runningCallsCount() == 0);

        row(main, "Abertura").performClick();
        // start() takes the intent that the row click fired and builds the entry screen from it.
        AgendaActivity entry = start(main, AgendaActivity.class);
        assertTrue(text(entry).contains("Abertura\n09:00\nAuditório\nBoas-vindas aos participantes."));

        open(main, R.id.nav_favoritos);
        // An adapter being set shows the favourites list has loaded, so the null row below means
        // the unstarred entry is gone rather than not yet drawn.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_users)).getAdapter() != null);
        assertNull(row(main, "Abertura"));
    }
}
