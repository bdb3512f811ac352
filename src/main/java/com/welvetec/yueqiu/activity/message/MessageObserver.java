/*
 * Callback that MessageManager invokes after each message add or reload.
 */
package com.welvetec.yueqiu.activity.message;

/**
 * <p>消息观察者</p>
 */
public interface MessageObserver {

    public void onMessageChanged();

}
