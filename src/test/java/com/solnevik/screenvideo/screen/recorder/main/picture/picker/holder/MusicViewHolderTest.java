/*
 * Tests one music row of the picker: previewing through the shared MusicPlayer, downloading online
 * music over a local HTTP server, asking before mobile-data downloads, and rejecting files with no
 * audio track. Each test inflates a fresh row and holder, collects selections through the holder's
 * listener and collects the local START and END download broadcasts, with Wi-Fi connected and
 * mobile downloads disallowed by default. Media shadows are given durations, metadata and tracks
 * ahead of time so the holder's checks see real-looking files, and waitFor polls while running the
 * main looper so background work can land.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder;

import android.app.Activity;
import android.content.*;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.*;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.*;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity.MusicInfo;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.online.OnlineMusicState;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.storage.MusicStorage;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.widget.MusicPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicViewHolderTest {
    /**
     * Download broadcast action prefix; the receiver stores only the suffix, so broadcasts holds
     * START and END in arrival order.
     */
    private static final String ACTION = "com.solnevik.screenvideo.recnoroot.action.MUSIC_DOWNLOAD_";
    private final List<String> broadcasts = new ArrayList<>();
    private final List<MusicInfo> selected = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getAction().substring(ACTION.length()));
        }
    };
    private Activity activity;
    private View row;
    private MusicViewHolder holder;
    private HttpServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        row = LayoutInflater.from(activity).inflate(R.layout.durec_music_item, null);
        holder = new MusicViewHolder(row);
        // Every selection the holder reports is kept in order for the assertions.
        holder.setListener((pos, item) -> selected.add(item));
        IntentFilter filter = new IntentFilter(ACTION + "START");
        filter.addAction(ACTION + "END");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        // This setting is static, so it is reset for each test; with it off, mobile data leads to
        // the confirmation dialog.
        OnlineMusicState.mobileNetworkAllowed = false;
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        // server is set only by tests that call serve(), so the stop is guarded.
        if (server != null) server.stop(0);
    }

    @Test
    public void playTogglesThePreviewOfTheRow() throws Exception {
        String path = "/music/play-toggle.mp3";
        // Registers the path with the shadow media player so it can be prepared, with a 60000 ms
        // duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        holder.bind(new MusicInfo(path, "Calm", true, 60000), 0);
        ImageView play = row.findViewById(R.id.audio_play);
        View loading = row.findViewById(R.id.audio_play_loading);
        assertEquals("Calm", ((TextView) row.findViewById(R.id.audio_name)).getText().toString());

        // Waits past the row's tap gap so the next click is not ignored.
        later();
        play.performClick();
        // Right after the tap the row shows loading in place of the play icon; idling the main
        // looper completes preparation and the row switches to the pause drawable.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MusicPlayer.PlayState.PLAYING, MusicPlayer.getInstance().getState());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(R.drawable.durec_music_select_pause_selector, shadowOf(play.getDrawable()).getCreatedFromResId());

        later();
        // Tapping the row itself while playing stops the preview, so the player no longer holds
        // this path and the icon returns to play.
        row.performClick();
        assertFalse(MusicPlayer.getInstance().isCurrent(path));
        assertEquals(R.drawable.durec_music_select_play_selector, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theRowThatPlayedShowsPlayWhenAnotherRowStarts() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/first.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        holder.bind(new MusicInfo("/music/first.mp3", "First", true, 60000), 0);
        View other = LayoutInflater.from(activity).inflate(R.layout.durec_music_item, null);
        // The second row shares the MusicPlayer singleton with the first, so starting it must
        // reset the first row's icon to play.
        new MusicViewHolder(other).bind(new MusicInfo("/music/second.mp3", "Second", true, 60000), 1);
        later();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        later();
        other.performClick();
        ImageView play = row.findViewById(R.id.audio_play);
        assertEquals(R.drawable.durec_music_select_play_selector, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addDownloadsOnlineMusicThenSelectsIt() throws Exception {
        // 50000 bytes of value 7, so the file written to disk can be compared byte for byte.
        byte[] song = new byte[50000];
        Arrays.fill(song, (byte) 7);
        String url = serve(200, song);
        String local = MusicStorage.getInstance().getDownloadPath("Online: Song");
        // Duration metadata is registered for the download path ahead of time, so reading it after
        // the download gives 20000.
        ShadowMediaMetadataRetriever.addMetadata(local, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        MusicInfo item = new MusicInfo(url, "Online: Song", false, 0);
        holder.bind(item, 2);

        row.findViewById(R.id.audio_add).performClick();
        // The download runs in the background; the test polls until the listener has received a
        // selection.
        waitFor(() -> !selected.isEmpty());

        // The holder updates the same MusicInfo in place, with the local path, downloaded flag and
        // duration, and then selects it.
        assertSame(item, selected.get(0));
        assertEquals(local, item.getPath());
        assertTrue(item.isDownloaded());
        assertEquals(20000, item.getDuration());
        assertArrayEquals(song, Files.readAllBytes(new File(local).toPath()));
        assertEquals(List.of("START", "END"), broadcasts);
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.audio_download)).getProgress());
        // The saved selection name is Online_ Song, the title with its colon turned into an
        // underscore.
        assertEquals("Online_ Song", activity.getSharedPreferences("recorder_config", Context.MODE_PRIVATE)
                .getString("selected_music", null));
    }

    @Test
    public void failedDownloadGivesTheAddButtonBack() throws Exception {
        // An empty body makes serve() send length -1, so the server replies 404 with no body at
        // all.
        String url = serve(404, new byte[0]);
        MusicInfo item = new MusicInfo(url, "Missing", false, 0);
        holder.bind(item, 0);

        row.findViewById(R.id.audio_add).performClick();
        // END is broadcast even when the download fails, so waiting for it marks the end of the
        // attempt.
        waitFor(() -> broadcasts.contains("END"));

        assertEquals(List.of("START", "END"), broadcasts);
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_add).getVisibility());
        assertFalse(item.isDownloaded());
    }

    @Test
    public void mobileDataAsksFirstAndNoNetworkRefuses() {
        // With mobile downloads disallowed, mobile data brings a confirmation dialog; cancelling
        // closes it and shows a toast without downloading.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        holder.bind(new MusicInfo("http://127.0.0.1:9/x.mp3", "X", false, 0), 0);
        row.findViewById(R.id.audio_add).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You are on mobile data. Download this music anyway?",
                ((TextView) dialog.findViewById(R.id.emoji_message)).getText().toString());
        dialog.findViewById(R.id.durec_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Download cancelled", ShadowToast.getTextOfLatestToast());

        // Clearing the active network makes the tap fail at once with the network toast, and
        // neither case sends a START broadcast.
        setNetwork(-1);
        row.findViewById(R.id.audio_add).performClick();
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void musicWithoutAnAudioTrackIsNeitherSelectedNorPlayed() throws Exception {
        // No media shadow knows this path, so the holder finds no audio track: adding shows a
        // toast and selects nothing, and play leaves the player idle and the icon visible.
        holder.bind(new MusicInfo("/music/not-audio.txt", "Text", true, 0), 1);
        row.findViewById(R.id.audio_add).performClick();
        waitFor(() -> "This music can't be used".equals(ShadowToast.getTextOfLatestToast()));

        later();
        row.findViewById(R.id.audio_play).performClick();
        assertEquals(MusicPlayer.PlayState.IDLE, MusicPlayer.getInstance().getState());
        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_play).getVisibility());
        assertTrue(selected.isEmpty());
    }

    private String serve(int status, byte[] body) throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Length -1 tells the server there is no body; otherwise the exact length is sent.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/song";
        // Registers an audio track for the URL with the shadow extractor, so the holder's audio
        // check passes for served music.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(url), MediaFormat.createAudioFormat("audio/mpeg", 44100, 2), new byte[0]);
        return url;
    }

    /** The row ignores taps less than 300 ms (of the wall clock) apart. */
    private static void later() throws InterruptedException {
        // 350 ms leaves a 50 ms margin over the 300 ms gap.
        Thread.sleep(350);
    }

    private void setNetwork(int type) {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // A negative type clears the active network, so the device reads as offline.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds, so
        // callbacks posted from the background thread get to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
