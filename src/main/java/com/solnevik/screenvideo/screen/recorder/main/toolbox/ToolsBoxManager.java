package com.solnevik.screenvideo.screen.recorder.main.toolbox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;
import com.solnevik.screenvideo.screen.recorder.utils.PermissionUtils;

/**
 * The floating tools box floats over other apps, so it is enabled once the app may draw over
 * them; enabling it asks the user for that in the system settings.
 */
public class ToolsBoxManager {

    private static ToolsBoxManager instance;

    public static synchronized ToolsBoxManager getInstance() {
        if (instance == null) {
            instance = new ToolsBoxManager();
        }
        return instance;
    }

    public boolean isEnabled(Context context) {
        return PermissionUtils.hasOverlayPermission(context);
    }

    public void requestEnable(Context context, String source) {
        Logger.log("ToolsBoxManager", "request enable from " + source);
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
