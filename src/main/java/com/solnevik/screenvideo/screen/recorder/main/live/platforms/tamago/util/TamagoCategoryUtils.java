package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.util;

import android.text.TextUtils;

import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.model.TamagoGameType;

/**
 * The saved form of a category, "id:name", and back.
 */
public class TamagoCategoryUtils {

    public static String toCategory(TamagoGameType game) {
        return game.id + ":" + game.name;
    }

    /** The category a saved form names, or null for none or an unreadable one. */
    public static TamagoGameType findCategory(String category) {
        int colon = TextUtils.isEmpty(category) ? -1 : category.indexOf(':');
        if (colon <= 0) return null;
        try {
            return new TamagoGameType(Integer.parseInt(category.substring(0, colon)), category.substring(colon + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
