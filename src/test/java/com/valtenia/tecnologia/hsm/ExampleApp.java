package com.valtenia.tecnologia.hsm;

import static com.valtenia.tecnologia.hsm.App.*;

import com.valtenia.tecnologia.hsm.Activity.LoginActivity;
import com.valtenia.tecnologia.hsm.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app under Robolectric, its host here, against a running
 * stubs/server.js, and prints what the screen shows. Run: mvn test -Dtest=ExampleApp
 * [-Demail=... -Dsenha=...] to also sign in and print the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() {
        System.out.println("== LoginActivity\n" + text(Robolectric.buildActivity(LoginActivity.class).setup().get()));
        String email = System.getProperty("email");
        if (email != null) {
            MainActivity main = signIn(email, System.getProperty("senha", ""));
            waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
            System.out.println("== MainActivity\n" + text(main));
        }
    }
}
