package com.valtenia.tecnologia.hsm.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;
import com.valtenia.tecnologia.hsm.Activity.ChatActivity;
import com.valtenia.tecnologia.hsm.Adapter.ContatosAdapter;
import com.valtenia.tecnologia.hsm.Interface.AdapterOnClickListener;
import com.valtenia.tecnologia.hsm.POJO.Authentication;
import com.valtenia.tecnologia.hsm.POJO.MessageFirebase;
import com.valtenia.tecnologia.hsm.POJO.UserFirebase;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Lists the users the authenticated user has conversations with and opens a chat with the chosen
 * one.
 */
public class ContatosFragment extends MainFragment implements AdapterOnClickListener {

    private List<UserFirebase> mList;
    private RecyclerView mRecycler;
    private ContatosAdapter mAdapter;
    private View vw;
    private Firebase mFirebase;
    private ValueEventListener listenerUser;
    private ValueEventListener listenerChat;
    private Query queryConversas;
    // The users whose conversation is followed, each once, and the listeners that follow them:
    // all are let go with the view.
    private HashSet<String> usersSeguidos = new HashSet<>();
    /**
     * Maps each conversation query to the child listener registered on it, so onDestroyView can
     * remove every one of them.
     */
    private HashMap<Query, ChildEventListener> listenersConversa = new HashMap<>();


    public static ContatosFragment newInstance() {

        ContatosFragment fragment = new ContatosFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        setCustomToolbar(R.string.title_contatos);
        setCustomBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vw = inflater.inflate(R.layout.fragment_contatos, container, false);
        mList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler = (RecyclerView) vw.findViewById(R.id.rv_users);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new ContatosAdapter(getActivity(), mList);
        mAdapter.setmAdapterOnClickListener(this);
        mRecycler.setAdapter(mAdapter);

        // Must run before the value listener is registered below, because listenerUser is created
        // only inside makeListeners.
        makeListeners();

        mFirebase = new Firebase(ServiceGenerator.FIREBASE_URL);

        // Busca conversas do usuário autenticado
        queryConversas = mFirebase.child(String.valueOf(ServiceGenerator.EVENT_ID))
                .child("users")
                .child(String.valueOf(Authentication.getAuthenticated(getActivity()).Id))
                .child("conversations");
        // This is a value listener, so onDataChange runs again on every change under conversations
        // and walks all children again; only users not yet followed are added.
        queryConversas.addValueEventListener(listenerUser);

        return vw;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches every listener this view registered, so Firebase events no longer reach an
        // adapter whose view is gone.
        queryConversas.removeEventListener(listenerUser);
        for (Map.Entry<Query, ChildEventListener> listener : listenersConversa.entrySet())
            listener.getKey().removeEventListener(listener.getValue());
        listenersConversa.clear();
        // Cleared together with the listeners, so the next onCreateView follows every user again
        // and fills its fresh list and adapter.
        usersSeguidos.clear();
    }

    private void makeListeners() {

        listenerUser = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()) {

                    for (DataSnapshot userSnapShot : dataSnapshot.getChildren()) {

                        String userId = userSnapShot.getKey();
                        // Each child under conversations is read as a map, and its "location"
                        // entry names the conversation node that holds the messages.
                        HashMap lastMesagge = userSnapShot.getValue(HashMap.class);
                        String chatId = (String) lastMesagge.get("location");

                        getUserFirebaseAndAddList(userId, chatId);
                    }
                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {}
        };
    }

    private void getUserFirebaseAndAddList(final String userId, final String chatId) {

        // Entries with no key or no location are skipped, and so are users already followed.
        if(userId != null && chatId != null && usersSeguidos.add(userId)) {

            listenerChat = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Once the screen is left, nothing more is followed.
                    if (dataSnapshot.exists() && validarIsVisivel()) {
                        final UserFirebase user = dataSnapshot.getValue(UserFirebase.class);
                        // The credentials snapshot is read into UserFirebase, and the id is then
                        // set from the conversations key, because the click handler opens the chat
                        // by user.id.
                        user.id = userId;

                        Query queryMonitory = mFirebase.child(String.valueOf(ServiceGenerator.EVENT_ID))
                                .child("conversations")
                                .child(chatId);

                        // A Firebase child listener calls onChildAdded once for each message
                        // already present and then again for each new message. Every call sets
                        // that message as the shared user's lastMessage and passes the same user
                        // object to addUser.
                        ChildEventListener listenerConversa = queryMonitory.addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                                if(dataSnapshot.exists()) {
                                    MessageFirebase msg = dataSnapshot.getValue(MessageFirebase.class);
                                    user.lastMessage = msg;
                                    mAdapter.addUser(user);
                                }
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
                        // Kept so the listener can be removed in onDestroyView; the single-value
                        // read of the credentials needs no removal.
                        listenersConversa.put(queryMonitory, listenerConversa);
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) { }
            };

            Query query = mFirebase.child(String.valueOf(ServiceGenerator.EVENT_ID))
                    .child("users")
                    .child(userId)
                    .child("credentials");

            // Adiciona apenas uma vez
            query.addListenerForSingleValueEvent(listenerChat);
        }
    }

    @Override
    public void onAdapterOnClickListener(View view, int posicao) {

        // The position indexes the adapter's own list, which is the list the clicked row was drawn
        // from.
        UserFirebase user = mAdapter.mList.get(posicao);

        Intent telaChat = new Intent(getActivity(), ChatActivity.class);
        telaChat.putExtra("UsuarioId", user.id);
        startActivity(telaChat);
    }
}
