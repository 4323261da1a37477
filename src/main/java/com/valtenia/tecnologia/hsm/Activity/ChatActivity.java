/*
 * Reads one chat in two steps. onCreate sets up the list and its ArrayAdapter, builds mEvento from
 * FIREBASE_URL and EVENT_ID, and reads the chat's location once. When the location exists,
 * LerMensagens follows conversations/<location> under that same node and appends each message's
 * text to the adapter. mConversa and mListener are set together there and used by onDestroy to
 * detach the listener.
 */
package com.valtenia.tecnologia.hsm.Activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.valtenia.tecnologia.hsm.POJO.Authentication;
import com.valtenia.tecnologia.hsm.POJO.MessageFirebase;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import java.util.ArrayList;

/**
 * The conversation with the user whose id comes in "UsuarioId": its messages in order, new ones
 * added as they arrive.
 */
public class ChatActivity extends BaseActivity {

    private ArrayAdapter<String> mAdapter;
    private Firebase mEvento;
    // The conversation followed and its listener, let go with the screen.
    private Firebase mConversa;
    private ChildEventListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat, getString(R.string.title_contatos));
        // A growable ArrayList backs the adapter, so add in onChildAdded can append to it.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_mensagens)).setAdapter(mAdapter);

        // Root node of the event; both the users path and the conversations path are read under
        // it.
        mEvento = new Firebase(ServiceGenerator.FIREBASE_URL).child(String.valueOf(ServiceGenerator.EVENT_ID));
        // users/<own id>/conversations/<other id>/location names the conversation.
        mEvento.child("users")
                .child(String.valueOf(Authentication.getAuthenticated(this).Id))
                .child("conversations")
                .child(getIntent().getStringExtra("UsuarioId"))
                .child("location")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // No location means no chat yet, so nothing is followed. isDestroyed stops
                        // a late answer from attaching a listener after onDestroy has already run.
                        if (dataSnapshot.exists() && !isDestroyed())
                            LerMensagens((String) dataSnapshot.getValue());
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {}
                });
    }

    private void LerMensagens(String chatId) {
        mConversa = mEvento.child("conversations").child(chatId);
        // addChildEventListener returns the listener it was given, kept here so onDestroy can
        // remove it.
        mListener = mConversa.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // onChildAdded fires once for each message already stored, in order, then for each
                // new one, so the list shows the history first and then live messages.
                mAdapter.add(dataSnapshot.getValue(MessageFirebase.class).text);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {}

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onCancelled(FirebaseError firebaseError) {}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mListener stays null until the location read found a chat; mConversa is set just before
        // it, so it is never null here.
        if (mListener != null)
            mConversa.removeEventListener(mListener);
    }
}
