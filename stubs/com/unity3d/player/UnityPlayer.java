package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player, which is not rebuilt here: the host sets currentActivity, and
 * UnitySendMessage keeps and prints each message the game would receive.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Every message sent, as "object.method(message)", oldest first.
     */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
