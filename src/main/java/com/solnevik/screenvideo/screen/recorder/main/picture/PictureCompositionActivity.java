/*
 * Takes a list of picture paths and a "from" tag through its start intent, and shows the paths one
 * per line in a plain text view. onCreate does not read the "from" extra.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Combines several pictures into one; it shows the pictures it was given.
 */
public class PictureCompositionActivity extends Activity {

    /**
     * Both extras use the keys that onCreate reads from the intent.
     */
    public static void start(Context context, ArrayList<String> paths, String from) {
        context.startActivity(new Intent(context, PictureCompositionActivity.class)
                .putStringArrayListExtra("paths", paths)
                .putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code, so no layout resource is needed.
        TextView list = new TextView(this);
        list.setText(TextUtils.join("\n", getIntent().getStringArrayListExtra("paths")));
        setContentView(list);
    }
}
