/*
 * Tests the music features: phone songs, the microphone and the audio control each drive lights
 * from a light screen's music dialog, and the results are read from SimMesh. Two shadows replace
 * platform parts. Microphone returns an amplitude that grows or shrinks by a factor on each read.
 * PhoneVisualizer supplies the capture limits that Robolectric's visualizer lacks. musicButton
 * opens L1's light screen by long-press and answers the permission request that opens the dialog.
 * song writes real WAV files into the media store, and captures fires visualizer captures and
 * records the colour L1 then shows. The song test adds a column to Robolectric's media store and
 * clears the bound music service before logging in, so the service scans the songs on login.
 */
package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.openMain;
import static com.raldazo.sheng.model.MainJobsTest.tapSegment;
import static com.raldazo.sheng.model.MainJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.provider.MediaStore.Audio.Media;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import app.Host;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.MusicService;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_music.MusicActivity;
import com.telink.bluetooth.light.SimMesh;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Music: the phone's songs and the microphone drive a light, and the audio control, from the light's music dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = {MusicJobsTest.Microphone.class, MusicJobsTest.PhoneVisualizer.class})
public class MusicJobsTest {

    // L1 and L2 share a room and L3 is in none, which the audio-control test relies on.
    private static final String L1 = "A4:C1:38:5A:21:11", L2 = "A4:C1:38:5A:21:12", L3 = "A4:C1:38:5A:21:13";

    /** The phone's microphone: the peak amplitude since the last read, the room's sound swelling or fading by gain. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static, so the values carry over between tests in the same JVM; tests set gain before
         * the screen starts reading.
         */
        static double peak = 100, gain = 1;

        @Implementation
        protected int getMaxAmplitude() {
            // Each read multiplies peak by gain: from 100 at gain 1.5 the reads give 150, 225,
            // 337; at 0.5 they halve. A double beyond the int range casts to Integer.MAX_VALUE.
            return (int) (peak *= gain);
        }
    }

    /** A phone's audio effect reports its capture range; Robolectric's Visualizer shadow leaves these two out. */
    @Implements(Visualizer.class)
    public static class PhoneVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Smallest and largest capture sizes, in bytes.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // The Visualizer API reports rates in millihertz.
            return 20000;
        }
    }

    /** Long-presses L1 on the main screen in the given segment, taps the light screen's music button and answers. */
    private static Activity musicButton(int segment, boolean granted) {
        MainActivity main = openMain("secret1");
        tapSegment(main, segment);
        View cell = find(main.getWindow().getDecorView(), "L1");
        while (!(cell.getParent() instanceof AbsListView)) {
            cell = (View) cell.getParent();
        }
        View grid = (View) cell.getParent();
        // The cell's left and top are relative to the grid, so these are the cell's centre in the
        // grid's coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second passes the long-press timeout before the finger lifts.
        Host.run(1000);
        // The up carries the current time so the press is seen as held.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Activity light = Host.next(main);
        // The music button first asks for permissions; the dialog opens only after they are
        // answered.
        light.findViewById(R.id.id_tv_base_titleright_2).performClick();
        Host.answerPermissions(light, granted);
        return light;
    }

    @Test
    public void phoneMusicListsTheSongsPlaysThemAndItsLevelColoursTheLight() throws IOException {
        // The phone's media store also lists album art, a column Robolectric's media store leaves out.
        ContentProvider mediaStore = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("media").getLocalContentProvider();
        // Adds the album_art column to the provider's own database, reached through its private
        // database supplier.
        ReflectionHelpers.<Supplier<SQLiteDatabase>>getField(mediaStore, "dbSupplier").get().execSQL("ALTER TABLE files ADD COLUMN album_art TEXT");
        // Level 255 is the loudest 8-bit sample and 128 silence.
        song("Beat", 255);
        song("Quiet", 128);
        AppManager.getInstance().setMusicService(null); // as in a new app process: login binds it, and it scans the songs
        Activity light = musicButton(0, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_rl_musicselect_dilaog_music).performClick();
        MusicActivity music = (MusicActivity) Host.next(light);
        assertTrue(texts(music.idLv, new ArrayList<>()).containsAll(List.of("Beat", "Quiet")));
        // Robolectric shadows the screen's private visualizer, so its capture data can be
        // scripted.
        ShadowVisualizer capture = Shadow.extract(ReflectionHelpers.getField(music, "visualizer"));
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                String playing = AppManager.getInstance().getSongs().get(AppManager.getInstance().getMusicService().getCurrentIndex()).getPath();
                try (RandomAccessFile file = new RandomAccessFile(playing, "r")) {
                    // Skips the 44-byte header, then 8 bytes per unit of progress, which is 8000
                    // one-byte samples a second over 1000 ms. Every sample of a song is equal, so
                    // the offset only has to stay inside the file.
                    file.seek(44 + music.idSbBar.getProgress() * 8L);
                    file.readFully(waveform);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return Visualizer.SUCCESS;
            }
        });

        music.idIvPlay.performClick();
        Host.run(1100);
        // Playback starts on "Quiet", and next moves to "Beat".
        assertEquals("Quiet", music.idTvMusicName.getText().toString());
        assertTrue(SimMesh.get(L1).musicMode);
        music.idIvNext.performClick();
        Host.run(1100);
        assertEquals("Beat", music.idTvMusicName.getText().toString());
        // The first capture after a song change shows green for both songs; the second shows red
        // for the full-level song and blue for the silent one.
        assertEquals(List.of(0x00FF00, 0xFF0000), captures(capture, 2));
        music.idIvPre.performClick();
        Host.run(1100);
        assertEquals("Quiet", music.idTvMusicName.getText().toString());
        assertEquals(List.of(0x00FF00, 0x0000FF), captures(capture, 2));
        // Headphones out: the noisy receiver asks for the service's play/pause action; the system hands the last one to it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Host.run(100);
        // Robolectric records started services without running them, so the newest intent is taken
        // and passed to the service by hand.
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent action = started.get(started.size() - 1);
        assertEquals(MusicService.ACTION_MEDIA_PLAY_PAUSE, action.getAction());
        AppManager.getInstance().getMusicService().onStartCommand(action, 0, 1);
        Host.run(1100);
        // Pausing ends music mode on L1.
        assertFalse(SimMesh.get(L1).musicMode);
        assertEquals(List.of(0x0000FF), captures(capture, 1));
        // L2 is not the light being driven, so it stays white.
        assertEquals(0xFFFFFF, SimMesh.get(L2).color);
    }

    @Test
    public void theMicrophoneLevelIsSentToTheLightAsItSwellsAndFades() {
        Activity light = musicButton(0, true);
        // From the single-light segment the dialog hides the audio-control row.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.id_rl_musicselect_dilaog_audiocontrol).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_rl_musicselect_dilaog_microphone).performClick();
        // Set before the screen opens, so the amplitude rises from the first read.
        Microphone.gain = 1.5;
        Activity mic = Host.next(light);
        Host.run(2400);
        assertTrue(SimMesh.get(L1).musicMode);
        // A swelling level turns L1 red; after gain 0.5 the fading level turns it blue.
        assertEquals(0xFF0000, SimMesh.get(L1).color);
        Microphone.gain = 0.5;
        Host.run(2000);
        assertEquals(0x0000FF, SimMesh.get(L1).color);
        // Leaving the microphone screen ends music mode.
        mic.findViewById(R.id.id_tv_base_titleleft).performClick();
        Host.run(1100);
        assertFalse(SimMesh.get(L1).musicMode);
    }

    @Test
    public void audioControlStartsOnTheRoomsLightsOnceTheMusicPermissionsAreGranted() {
        Activity light = musicButton(1, false);
        // With permissions denied, the latest dialog has no audio-control row.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.id_rl_musicselect_dilaog_audiocontrol));
        light.findViewById(R.id.id_tv_base_titleright_2).performClick();
        Host.answerPermissions(light, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_rl_musicselect_dilaog_audiocontrol).performClick();
        Host.run(500);
        assertTrue(SimMesh.get(L1).musicMode && SimMesh.get(L2).musicMode);
        // The audio control reaches only the room's lights.
        assertFalse(SimMesh.get(L3).musicMode);
    }

    @Test
    public void anInterruptedPermissionRequestDoesNotOpenTheMusicDialog() {
        Activity light = musicButton(0, false);
        light.findViewById(R.id.id_tv_base_titleright_2).performClick();
        shadowOf(light).getNextStartedActivity(); // the system's permission screen closes
        // Interrupted: the system answers with empty arrays.
        light.onRequestPermissionsResult(shadowOf(light).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.id_rl_musicselect_dilaog_music));
    }

    /** The colours L1 shows after each of the given number of audio captures. */
    private static List<Integer> captures(ShadowVisualizer capture, int count) {
        // After each capture, 400 ms lets the colour reach SimMesh before it is read.
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            capture.triggerDataCapture();
            Host.run(400);
            colours.add(SimMesh.get(L1).color);
        }
        return colours;
    }

    /** Saves a 30 s mono 8-bit WAV song to the phone's media store, every sample at the level (128 is silence). */
    private static void song(String title, int level) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(Media.DISPLAY_NAME, title + ".wav");
        row.put(Media.MIME_TYPE, "audio/x-wav");
        row.put(Media.TITLE, title);
        row.put(Media.DURATION, 30000);
        row.put(Media.IS_MUSIC, 1);
        // The insert returns the new row's URI; the query reads back the file path the media store
        // assigned.
        Cursor saved = resolver.query(resolver.insert(Media.EXTERNAL_CONTENT_URI, row), new String[]{Media.DATA}, null, null, null);
        saved.moveToFirst();
        File file = new File(saved.getString(0));
        // The assigned folder may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        // 44 header bytes plus 8000 one-byte samples a second for 30 seconds, 240000 bytes.
        byte[] wav = new byte[44 + 8000 * 30];
        // A PCM header: chunk size, 16-byte format chunk, format 1, one channel, 8000 Hz, 8000
        // bytes a second, 1-byte blocks, 8 bits, then the data size.
        ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(wav.length - 8).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(wav.length - 44);
        Arrays.fill(wav, 44, wav.length, (byte) level);
        Files.write(file.toPath(), wav);
        // Registers a 30000 ms duration with no preparation delay so ShadowMediaPlayer can play
        // the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }
}
