package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.settings;

import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.model.TwitchGameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's saved form, a JSON object with its id and name, and back.
 */
public class TwitchGameHelper {

    public static String serializeGameInfo(TwitchGameInfo game) {
        try {
            return new JSONObject().put("id", game.id).put("name", game.name).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The game a saved form names, or null for none or an unreadable one. */
    public static TwitchGameInfo parseGameInfo(String saved) {
        if (saved == null) return null;
        try {
            JSONObject json = new JSONObject(saved);
            return new TwitchGameInfo(json.getString("id"), json.getString("name"));
        } catch (JSONException e) {
            return null;
        }
    }
}
