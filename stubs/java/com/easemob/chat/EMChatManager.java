/*
 * Stand-in for com.easemob.chat.EMChatManager (Easemob chat service). No chat server here: login
 * answers onSuccess on a worker thread, as the SDK answers, and the user has no contacts.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }).start();
    }

    public List<String> getContactUserNames() {
        return new ArrayList<String>();
    }
}
