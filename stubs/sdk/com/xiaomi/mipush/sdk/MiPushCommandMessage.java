// Stand-in for the push SDK's command result message (registration and other command answers).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {
    /**
     * No getter exposes this, unlike the SDK's getCommand().
     */
    private final String command;

    public MiPushCommandMessage(String command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + "}";
    }
}
