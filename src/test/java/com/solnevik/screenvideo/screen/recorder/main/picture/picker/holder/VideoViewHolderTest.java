/*
 * Robolectric tests that bind a PickerAdapter over three VideoInfo items into a bare RecyclerView
 * and inspect the cells it produces. setUp writes a real 64x36 PNG to the cache directory, so the
 * first and third items point at a decodable image and the second points at a file that is never
 * written. The first test checks the name, the duration text, the thumbnail size and the fallback
 * drawable. The second test clicks the selection badges and checks the pick-order numbers and when
 * the select listener is asked.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoViewHolderTest {
    private Activity activity;
    private RecyclerView list;
    private final List<MediaItem> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        // The frame is a real PNG file so the adapter can decode a thumbnail from the path; a bare
        // path would take the missing-file branch instead.
        File frame = new File(activity.getCacheDir(), "trip.png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        videos.add(new VideoInfo(frame.getPath(), "Trip", 65000));
        // "gone.mp4" is never created, so the second cell exercises the missing-thumbnail path
        // checked at the end of the first test.
        videos.add(new VideoInfo(new File(activity.getCacheDir(), "gone.mp4").getPath(), "Gone", 3723000));
        videos.add(new VideoInfo(frame.getPath(), "Again", 1000));
    }

    @Test
    public void cellShowsThumbnailNameAndDuration() {
        list.setAdapter(new PickerAdapter(activity, videos, 3, false));

        View cell = list.getChildAt(0);
        assertEquals("Trip", text(cell, R.id.durec_video_name));
        // 65000 ms is 65 s, which is 1 minute and 5 seconds and is expected as "01:05".
        assertEquals("01:05", text(cell, R.id.durec_video_duration));
        ImageView thumb = cell.findViewById(R.id.durec_video_thumb);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.durec_picture_list_image_margin);
        // The expected cell width is the screen width minus four margins, split three ways: three
        // columns with a margin on each outer edge and between columns. For example, 1080 px with
        // 12 px margins gives (1080 - 48) / 3 = 344.
        int width = (activity.getResources().getDisplayMetrics().widthPixels - 4 * margin) / 3;
        assertEquals(width, thumb.getLayoutParams().width);
        // Height keeps a 160:90 ratio with integer division; a width of 344 gives 30960 / 160 =
        // 193.
        assertEquals(width * 90 / 160, thumb.getLayoutParams().height);
        ImageView missing = list.getChildAt(1).findViewById(R.id.durec_video_thumb);
        assertEquals(android.support.v7.appcompat.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon,
                shadowOf(missing.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void badgeShowsThePickOrderAndTheListenerMayRefuse() {
        PickerAdapter adapter = new PickerAdapter(activity, videos, 3, false);
        List<Integer> asked = new ArrayList<>();
        // The listener records how many items were already picked each time it is asked. The
        // asserts imply that `selected` is the item's current state. Un-picking (selected true) is
        // always allowed, and a new pick is allowed only while fewer than two are picked, so the
        // third pick is refused.
        adapter.setSelectListener((path, selected, selectedItems) -> {
            asked.add(selectedItems.size());
            return selected || selectedItems.size() < 2;
        });
        list.setAdapter(adapter);

        // Picks item 2 first (asked with 0 picked), then item 0 (asked with 1), so item 2 shows
        // "1" and item 0 shows "2".
        badge(2).performClick();
        badge(0).performClick();
        assertEquals("2", badge(0).getText().toString());
        assertEquals("1", badge(2).getText().toString());
        assertTrue(badge(0).isSelected());
        assertTrue(list.getChildAt(0).findViewById(R.id.durec_video_thumb).isSelected());

        // Two items are already picked and item 1 is not, so the listener returns false and the
        // badge stays unselected.
        badge(1).performClick();
        assertFalse(badge(1).isSelected());

        // Un-picking item 2 renumbers the remaining pick: item 0 drops from "2" to "1" and item
        // 2's badge is cleared. This gives the asked sequence 0, 1, 2, 2.
        badge(2).performClick();
        assertEquals("1", badge(0).getText().toString());
        assertEquals("", badge(2).getText().toString());
        assertEquals(List.of(0, 1, 2, 2), asked);
    }

    /**
     * Positions map straight to child views here because all three cells are laid out.
     */
    private TextView badge(int position) {
        return list.getChildAt(position).findViewById(R.id.durec_video_selected);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
