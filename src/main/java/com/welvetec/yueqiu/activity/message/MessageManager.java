/*
 * Process-wide singleton that holds the in-memory list of push messages and the observers told of
 * changes. refreshMessages must run first: until it loads the list from MessageDbManager, messages
 * is null and addMessage drops everything. addMessage keeps the list in step with the database,
 * capped at 50 entries. Every observer is notified after each successful add or reload.
 */
package com.welvetec.yueqiu.activity.message;

import android.text.TextUtils;

import com.welvetec.yueqiu.activity.message.notification.PushMessage;
import com.welvetec.yueqiu.cache.MessageDbManager;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

    private List<MessageObserver> observers;
    private List<PushMessage> messages;
    private static MessageManager instance = null;

    private MessageManager() {
        observers =  new ArrayList<MessageObserver>();
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void addMessage(PushMessage message) {
        // PushMessage does not override equals, so contains treats only the very same instance as
        // a duplicate.
        if (messages == null || messages.contains(message)) {
            return;
        }
        // The timestamp is the value later given to deleteMessage, so a message without one is
        // neither stored nor listed.
        if (TextUtils.isEmpty(message.getTimestamp())) {
            return;
        }
        // The oldest message leaves both the database and the in-memory list, so 50 are kept.
        if (messages.size() >= 50) {
            //达到50条时从数据库中删除最早的一条
            MessageDbManager.getInstance().deleteMessage(
                    messages.remove(0).getTimestamp());
        }
        messages.add(message);
        MessageDbManager.getInstance().saveMessage(message);
        for (MessageObserver observer : observers) {
            observer.onMessageChanged();
        }
    }

    public void addObserver(MessageObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void refreshMessages() {
        // Replaces the list as a whole. A list handed out earlier by getMessages still points at
        // the old contents.
        messages =  MessageDbManager.getInstance().loadMessages();
        for (MessageObserver observer : observers) {
            observer.onMessageChanged();
        }
    }

    public void removeObserver(MessageObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and removals. The result
     * is null before the first refreshMessages.
     */
    public List<PushMessage> getMessages() {
        return this.messages;
    }

}
