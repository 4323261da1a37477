/*
 * Covers sign-in and the feed against the stub server. A good sign-in shows the feed and is
 * remembered for the next start, wrong or empty input keeps the login screen with a toast, and a
 * user without feed access sees a notice instead of posts. One test checks that the feed fragment
 * neither piles up when the drawer returns to it nor appears twice after the activity is
 * recreated.
 */
package com.valtenia.tecnologia.hsm;

import static com.valtenia.tecnologia.hsm.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.valtenia.tecnologia.hsm.Activity.LoginActivity;
import com.valtenia.tecnologia.hsm.Activity.MainActivity;
import com.valtenia.tecnologia.hsm.POJO.Authentication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInFeedTest {

    @Before
    public void setUp() throws Exception {
        startStub();
    }

    @Test
    public void signInShowsTheFeed() {
        MainActivity main = signIn("ana@mail.example", "ana123");
        waitFor(() -> text(main).contains("Alguém para dividir transporte?"));
        assertTrue(text(main).contains("Credenciamento aberto a partir das 8h."));
        assertEquals("HSM", main.getSupportActionBar().getTitle());

        // the app starts again: the stored user goes straight on to MainActivity
        Authentication.TokenAuthenticated = null;
        // With the in-memory user cleared, the login screen must find the stored user by itself,
        // forward at once and set TokenAuthenticated again.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ana Souza", Authentication.TokenAuthenticated.Nome);
    }

    @Test
    public void feedListGoesWithTheFeedAndShowsOnceAfterATurn() {
        signIn("ana@mail.example", "ana123");
        // signIn only stores the user; a separate MainActivity is built through a controller so
        // that the test can recreate it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> text(main).contains("Alguém para dividir transporte?"));
        open(main, R.id.nav_agenda);
        // The round trip through the agenda must leave exactly one fragment, as the assert below
        // checks.
        open(main, R.id.nav_feed);
        waitFor(() -> text(main).contains("Alguém para dividir transporte?"));
        // the first list left with the screen that held it
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());

        // the device turns: the list loaded again takes the place of the restored one
        MainActivity turned = controller.recreate().get();
        // The notice must also be gone, so the wait holds only once the feed loaded after the turn
        // has replaced what was shown first.
        waitFor(() -> text(turned).contains("Alguém para dividir transporte?") && !text(turned).contains("O feed ainda não foi liberado"));
        // split yields one more part than there are matches, so 2 parts means the post shows
        // exactly once.
        assertEquals(2, text(turned).split("Alguém para dividir transporte").length);
    }

    @Test
    public void wrongOrEmptyInputStaysOnLogin() {
        LoginActivity login = typeLogin("ana@mail.example", "errada");
        // A wrong password is refused only in the server's answer, so the test waits for a toast
        // before checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("E-mail ou senha inválidos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ShadowToast.reset();
        login = typeLogin("", "");
        // Read without waiting: empty fields are refused on the click itself, before any request.
        assertEquals("Informe e-mail e senha", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void feedNotReleasedShowsTheNotice() {
        // A second user, for whom the server has not released the feed.
        MainActivity main = signIn("bruno@mail.example", "bruno123");
        waitFor(() -> text(main).contains("O feed ainda não foi liberado para você."));
        assertFalse(text(main).contains("Credenciamento"));
    }
}
