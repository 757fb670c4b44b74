package com.solnevik.screenvideo.screen.recorder.main.common;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnevik.screenvideo.recnoroot.module.share.ShareManager;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity.VideoInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands media and texts of the app to other apps: picked media open in a viewer of the device.
 */
public class PickedMediaHandler {

    /** Opens the system share sheet with the text; the callback hears when no app can take it. */
    public static void share(Context context, String text, ShareManager.ShareCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onFailure();
        }
    }

    public static void openImage(Context context, String path, int position) {
        context.startActivity(view(path, "image/*").putExtra("position", position));
    }

    public static void openPathFrom(Context context, String path, String from) {
        context.startActivity(view(path, "video/*").putExtra("from", from));
    }

    public static void openPath(Context context, String path) {
        context.startActivity(view(path, "video/*"));
    }

    /**
     * Opens the first video, with every picked video in the intent's clip data.
     */
    public static void openList(Context context, ArrayList<VideoInfo> videos) {
        Intent intent = view(videos.get(0).getPath(), "video/*");
        ClipData clip = ClipData.newRawUri(null, intent.getData());
        for (int i = 1; i < videos.size(); i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(videos.get(i).getPath()))));
        }
        intent.setClipData(clip);
        context.startActivity(intent);
    }

    private static Intent view(String path, String type) {
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
