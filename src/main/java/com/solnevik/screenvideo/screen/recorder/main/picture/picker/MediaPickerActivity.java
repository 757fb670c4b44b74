/*
 * Lets the user pick one image and sends it back to the caller. onCreate searches external storage
 * recursively for image files by their extension and shows them in a three-column grid through
 * PickerAdapter. On the first select callback it finishes with RESULT_OK and a one-element list of
 * ImageItem under "SELECTED_MEDIAS".
 */
package com.solnevik.screenvideo.screen.recorder.main.picture.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder.PickerAdapter;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.media.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media picker; it answers with the picked items under "SELECTED_MEDIAS".
 * It lists the images on the device's storage; a tap on a cell's badge picks that image.
 */
public class MediaPickerActivity extends BaseRecorderActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MediaPickerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_media_picker_activity);
        List<MediaItem> items = new ArrayList<>();
        // The whole scan runs here, before the adapter is created, so the grid starts out with the
        // full list.
        addImages(Environment.getExternalStorageDirectory(), items);
        // Three columns, to match the GridLayoutManager below. false keeps the pick badge visible,
        // and that badge is how an image gets picked.
        PickerAdapter adapter = new PickerAdapter(this, items, 3, false);
        adapter.setSelectListener(new PickerAdapter.SelectListener() {
            @Override
            public boolean onSelect(String path, boolean selected, List<MediaItem> selectedItems) {
                // Builds a new ImageItem from the path instead of reusing the grid's item, and
                // ignores selected and selectedItems, so the result always holds just the one
                // tapped image.
                ArrayList<MediaItem> result = new ArrayList<>();
                result.add(new ImageItem(path));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_MEDIAS", result));
                finish();
                // Returning false refuses the pick inside the adapter, which has no effect because
                // the activity is already finishing.
                return false;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.durec_media_picker_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    private static void addImages(File dir, List<MediaItem> items) {
        File[] files = dir.listFiles();
        // listFiles returns null for a directory it cannot read or on an I/O error; such
        // directories are skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addImages(file, items);
            } else if (file.getName().matches("(?i).+\\.(jpe?g|png|gif|bmp|webp)")) {
                items.add(new ImageItem(file.getPath()));
            }
        }
    }
}
