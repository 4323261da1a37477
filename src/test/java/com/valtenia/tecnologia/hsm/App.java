/*
 * Drives the app the way a user would for the Robolectric tests. startStub starts the local stub
 * server once, typeLogin and signIn fill and submit the login form, start and open follow intents
 * and drawer items, and text, row and find read what is on screen. Answers from the network are
 * posted to the main looper, and waitFor is the helper that advances it while polling a condition,
 * so every check that depends on a server answer must go through waitFor.
 */
package com.valtenia.tecnologia.hsm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.Activity.LoginActivity;
import com.valtenia.tecnologia.hsm.Activity.MainActivity;
import com.valtenia.tecnologia.hsm.POJO.Authentication;

import org.robolectric.Robolectric;

import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the app as a user would, against stubs/server.js, which it starts once.
 */
public class App {

    public static void startStub() throws Exception {
        // An API port that already accepts connections means a server started earlier, by another
        // test class or by hand, is reused.
        if (listening(8090))
            return;
        final Process server = new ProcessBuilder("node", "stubs/server.js", "stubs/data.json").inheritIO().start();
        // The shutdown hook destroys the server when the JVM exits, since no test stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 20000;
        // Both ports must answer, the API and the conversation server of ServiceGenerator, polled
        // every 100 ms for up to 20 s.
        while (!(listening(8090) && listening(8091))) {
            if (System.currentTimeMillis() > end)
                fail("stubs/server.js did not start");
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        // A connect-and-close probe: any exception, such as a refused connection, counts as not
        // listening.
        try (Socket ignored = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper, where the answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // A 15 s budget shared by the whole wait.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            // Each round advances the main looper by 10 ms, running what is due, then sleeps 10 ms
            // of real time so OkHttp's own threads can post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Wraps the interrupt so callers need not declare it.
                throw new RuntimeException(e);
            }
        }
    }

    public static LoginActivity typeLogin(String email, String senha) {
        Authentication.TokenAuthenticated = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_senha)).setText(senha);
        // The click only sends the sign-in; callers wait for its toast or its started intent.
        login.findViewById(R.id.bt_entrar).performClick();
        return login;
    }

    /** Signs in from the app's start and opens the MainActivity that the sign-in starts. */
    public static MainActivity signIn(String email, String senha) {
        // The MainActivity is built from the intent the login screen fired, so anything that
        // intent carries reaches it.
        return start(typeLogin(email, senha), MainActivity.class);
    }

    public static <T extends Activity> T start(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity below;
        // setup() then creates and resumes the new activity.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void open(MainActivity main, int menuItem) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuItem, 0);
        // Idling runs the work the menu action posted, such as a fragment commit, before the
        // caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text the view shows (an empty field's hint), one per line. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            // The hint is used only when the field is empty; an empty field without a hint adds
            // nothing.
            CharSequence shown = ((TextView) view).length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null)
                text.append(shown).append('\n');
        }
        // Depth-first in child order, so a header TextView followed by a row with two TextViews
        // yields "Header\nA\nB\n".
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** The list row (a direct child of a RecyclerView or ListView) that shows the given text. */
    public static View row(Activity activity, String shown) {
        View view = find(activity.getWindow().getDecorView(), shown);
        // Climbs from the matching TextView to the ancestor that sits directly in a list, which is
        // what a click on the row needs; null when no text matched.
        while (view != null && !(view.getParent() instanceof RecyclerView || view.getParent() instanceof ListView))
            view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String shown) {
        // contentEquals requires the whole text to match, and the first match in depth-first order
        // wins, whether shown or not.
        if (view instanceof TextView && shown.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), shown);
            if (found != null)
                return found;
        }
        return null;
    }

    public static String text(Activity activity) {
        // Starting from the decor view includes the toolbar and drawer, so titles count too.
        return text(activity.getWindow().getDecorView());
    }
}
