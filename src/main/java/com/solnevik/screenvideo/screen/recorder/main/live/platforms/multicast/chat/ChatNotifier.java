package com.solnevik.screenvideo.screen.recorder.main.live.platforms.multicast.chat;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * Whether the multicast live's chat window shows; the chat window reads the saved choice.
 */
public class ChatNotifier {

    public static void setChatEnabled(boolean enabled) {
        DuRecorderApplication.getAppContext().getSharedPreferences("multicast_chat", Context.MODE_PRIVATE)
                .edit().putBoolean("chat_enabled", enabled).apply();
    }
}
