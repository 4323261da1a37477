/*
 * Walks the main screen's drawer destinations: notes, exhibitors, polls, contacts with chat, and
 * the contact form. setUp signs in the same user before each test, so every test starts from a new
 * MainActivity. The contacts test also writes a message to the conversation server over plain HTTP
 * to check that the open list updates live. Checks that depend on server data go through
 * App.waitFor, while the contact form is read directly because its click starts the mail intent
 * with no network call.
 */
package com.valtenia.tecnologia.hsm;

import static com.valtenia.tecnologia.hsm.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.valtenia.tecnologia.hsm.Activity.ChatActivity;
import com.valtenia.tecnologia.hsm.Activity.ExpositorActivity;
import com.valtenia.tecnologia.hsm.Activity.MainActivity;
import com.valtenia.tecnologia.hsm.Activity.WebActivity;
import com.valtenia.tecnologia.hsm.Adapter.ContatosAdapter;
import com.valtenia.tecnologia.hsm.POJO.UserFirebase;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        startStub();
        main = signIn("ana@mail.example", "ana123");
    }

    @Test
    public void noteIsSavedAndLoadedAgain() {
        // nanoTime makes the note unique, so a note saved by an earlier run against the same
        // running server cannot pass the reload check.
        String note = "Nota " + System.nanoTime();
        open(main, R.id.nav_anotacoes);
        // Typing only once the progress bar hides keeps the loaded note from landing after the new
        // text.
        waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
        ((EditText) main.findViewById(R.id.et_anotacao)).setText(note);
        main.findViewById(R.id.bt_salvar).performClick();
        waitFor(() -> "Anotações salva com sucesso!".equals(ShadowToast.getTextOfLatestToast()));

        // Leaving for the feed and coming back makes the notes screen load the text from the
        // server again rather than keep the field.
        open(main, R.id.nav_feed);
        open(main, R.id.nav_anotacoes);
        waitFor(() -> note.equals(((EditText) main.findViewById(R.id.et_anotacao)).getText().toString()));

        // saved, then the screen is left before the answer comes: its message still shows
        ShadowToast.reset();
        // The reset just above clears the first save's toast, so only this second save's answer
        // can satisfy the wait.
        main.findViewById(R.id.bt_salvar).performClick();
        open(main, R.id.nav_feed);
        waitFor(() -> "Anotações salva com sucesso!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exhibitorsBySectionOpenOne() {
        open(main, R.id.nav_expositores);
        waitFor(() -> row(main, "Gama Chips") != null);
        // text() order shows each section header directly before its exhibitors.
        assertTrue(text(main).contains("Software\nAlfa Sistemas\nBeta Cloud\nHardware\nGama Chips"));
        row(main, "Beta Cloud").performClick();
        // The detail screen shows the exhibitor's name, its section and its description, in that
        // order.
        assertTrue(text(start(main, ExpositorActivity.class)).contains("Beta Cloud\nSoftware\nHospedagem e nuvem."));
    }

    @Test
    public void pollOpensItsLinkUnderItsTitle() {
        open(main, R.id.nav_enquetes);
        waitFor(() -> row(main, "Avalie a organização") != null);
        // The other poll must be listed too before one is opened.
        assertNotNull(row(main, "Qual palestra você mais gostou?"));
        row(main, "Avalie a organização").performClick();
        WebActivity web = start(main, WebActivity.class);
        assertEquals("Avalie a organização", web.getSupportActionBar().getTitle());
        // The title comes from the tapped row and the loaded address is the poll's own link under
        // the API base.
        assertEquals("http://localhost:8090/polls/2", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void contactsShowLastMessageAndOpenChat() throws Exception {
        // The toolbar's message action opens the same contact list that the drawer's contacts item
        // opens further down.
        main.findViewById(R.id.action_message).performClick();
        waitFor(() -> text(main).contains("Bruno Lima\nVou sim, até lá.") && row(main, "Carla Dias") != null);
        // left and opened again: only the list shown follows the conversations
        ContatosAdapter left = (ContatosAdapter) ((RecyclerView) main.findViewById(R.id.rv_users)).getAdapter();
        // A round trip through the feed leaves the first list behind; the adapter kept above is
        // checked after the message arrives.
        open(main, R.id.nav_feed);
        open(main, R.id.nav_contatos);
        waitFor(() -> row(main, "Bruno Lima") != null && row(main, "Carla Dias") != null);

        // a message that reaches the server while the screen is open updates its partner's row
        String message = "Até amanhã " + System.nanoTime();
        // A plain HTTP PUT in Firebase's REST form: event id, a fixed conversation, a unique
        // message key and the .json suffix, with the body naming the sender.
        HttpURLConnection put = (HttpURLConnection) new URL(ServiceGenerator.FIREBASE_URL + "/1/conversations/c1-3/m" + System.nanoTime() + ".json").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(("{\"sender\": \"3\", \"text\": \"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
        // A 200 confirms the server stored the message before the screen is expected to react.
        assertEquals(200, put.getResponseCode());
        waitFor(() -> text(main).contains("Carla Dias\n" + message));
        // Still two rows: the new message replaces the partner's last message instead of adding a
        // row.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_users)).getAdapter().getItemCount());
        // The adapter of the list that was left never received the message, so only the list on
        // screen follows the conversations.
        for (UserFirebase user : left.mList)
            assertNotEquals(message, user.lastMessage.text);

        row(main, "Bruno Lima").performClick();
        ChatActivity chat = start(main, ChatActivity.class);
        // The chat screen lists the conversation's messages in this order.
        waitFor(() -> text(chat).contains("Oi Ana, tudo bem?\nTudo! Vai à abertura?\nVou sim, até lá."));
    }

    @Test
    public void contactFormHandsTheMailToAnEmailApp() {
        open(main, R.id.nav_fale);
        // Name and e-mail are filled in from the signed-in user.
        assertEquals("Ana Souza", ((EditText) main.findViewById(R.id.et_nome)).getText().toString());
        assertEquals("ana@mail.example", ((EditText) main.findViewById(R.id.et_email)).getText().toString());
        ((EditText) main.findViewById(R.id.et_titulo)).setText("Dúvida");
        ((EditText) main.findViewById(R.id.et_mensagem)).setText("Onde fica o Lab 1?");
        main.findViewById(R.id.bt_enviar).performClick();
        // No waitFor is needed: the click starts the mail intent at once.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Subject and body are percent-encoded into the mailto URI: "ú" as its UTF-8 bytes %C3%BA,
        // a space as %20 and "?" as %3F, and the user's own address goes in cc.
        assertEquals("mailto:contato@mail.example?cc=ana@mail.example&subject=D%C3%BAvida&body=Onde%20fica%20o%20Lab%201%3F", mail.getDataString());
    }
}
