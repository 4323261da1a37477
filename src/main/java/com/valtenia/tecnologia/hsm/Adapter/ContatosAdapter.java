package com.valtenia.tecnologia.hsm.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.valtenia.tecnologia.hsm.POJO.UserFirebase;

import java.util.List;

/**
 * One row per conversation partner: the name and the last message's text.
 */
public class ContatosAdapter extends ListaAdapter<UserFirebase> {

    public ContatosAdapter(Context context, List<UserFirebase> list) {
        super(context, list);
    }

    /**
     * Adds the user once; when a user with the same id is already listed, its row is updated
     * instead.
     */
    public void addUser(UserFirebase user) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).id.equals(user.id)) {
                mList.set(i, user);
                notifyItemChanged(i);
                return;
            }
        }
        mList.add(user);
        notifyItemInserted(mList.size() - 1);
    }

    @Override
    protected void bind(UserFirebase user, TextView titulo, TextView subtitulo) {
        titulo.setText(user.name);
        subtitulo.setText(user.lastMessage != null ? user.lastMessage.text : "");
    }
}
