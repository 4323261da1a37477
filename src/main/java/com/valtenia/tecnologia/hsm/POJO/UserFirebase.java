package com.valtenia.tecnologia.hsm.POJO;

/**
 * A user's credentials in Firebase. id and lastMessage are filled by the app, not read.
 */
public class UserFirebase {

    public String id;
    public String name;
    public String email;
    public MessageFirebase lastMessage;
}
