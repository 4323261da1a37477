package com.valtenia.tecnologia.hsm.POJO;

/**
 * One message of a conversation in Firebase. sender is the id of the user who wrote it.
 */
public class MessageFirebase {

    public String sender;
    public String text;
}
