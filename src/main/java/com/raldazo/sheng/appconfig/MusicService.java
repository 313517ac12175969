/*
 * Plays songs from the list it shares with AppManager through one MediaPlayer, driven by bound
 * clients through MusicBinder or by action intents in onStartCommand. A state number moves from
 * stopped to preparing in playSong, then to playing once the prepared callback starts the player,
 * then to paused, and back to stopped through stop; each control method checks it first. Audio
 * focus and the noisy-output receiver are taken when playback starts and given back on pause, and
 * focus changes pause or resume playback. A PlaybackListener hears about song changes, progress,
 * pause, resume and finished scans. onCreate must run before playback, because it sets the audio
 * manager and the completion handler.
 */
package com.raldazo.sheng.appconfig;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import app.media.MediaScanner;
import app.media.model.MusicInfo;
import app.util.PreferenceUtils;

import com.raldazo.sheng.appconfig.command.DeviceCommands;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Actions handled in onStartCommand; sendAction delivers them through startService.
     */
    public static final String ACTION_MEDIA_NEXT = "com.raldazo.sheng.appconfig.ACTION_MEDIA_NEXT";
    public static final String ACTION_MEDIA_PREVIOUS = "com.raldazo.sheng.appconfig.ACTION_MEDIA_PREVIOUS";
    public static final String ACTION_MEDIA_PLAY_PAUSE = "com.raldazo.sheng.appconfig.ACTION_MEDIA_PLAY_PAUSE";

    /**
     * Registered and unregistered in pairs: startPlayback registers it only when the player really
     * starts, and pause, which acts only from the playing state, unregisters it.
     */
    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final NoisyReceiver noisyReceiver = new NoisyReceiver();
    private PlaybackListener playbackListener;
    private MusicBinder binder = new MusicBinder();
    private Handler handler = new Handler();
    /**
     * The same list object as AppManager's songs, so reloadSongs refilling that list changes what
     * playAt sees without this field being reassigned.
     */
    private List<MusicInfo> playlist = AppManager.getInstance().getSongs();

    /**
     * 音频管理器
     */
    private AudioManager audioManager;
    private MediaPlayer player = new MediaPlayer();

    /**
     * Stays -1 until a song is chosen; playAt(-1) wraps to the last song.
     */
    private int currentIndex = -1;

    /** 0：未准备，1：准备中，2:准备完成[播放中]，3：暂停中 */
    private int state = 0;

    /** 播放目标Id */
    private int targetId;

    /** Set while pausing for a transient focus loss, so focus is kept and its return resumes. */
    private boolean keepFocusOnPause;

    /**
     * Starts playback only while still preparing, so a prepared callback that arrives after stop
     * or another state change does nothing.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            if (isPreparing())
                startPlayback();
        }
    };

    /**
     * Posts itself again every 100 ms as long as it stays queued, and reports the position only
     * while playing. pause removes it and startPlayback queues it again.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && playbackListener != null)
                playbackListener.onProgress(player.getCurrentPosition());
            handler.postDelayed(this, 100L);
        }
    };

    /**
     * Goes through startService, so the action reaches onStartCommand even when no client is
     * bound.
     */
    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * 播放暂停
     */
    public void togglePlayPause() {
        // While preparing, the load is cancelled. Playing pauses and paused resumes, and each also
        // sends a command to the device at targetId through DeviceCommands, whether or not the
        // resume really started. When stopped, it sends play and starts currentIndex, so on first
        // use -1 starts the last song, index 4 of five.
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
            DeviceCommands.sendPause(targetId, 1000);
        } else if (isPaused()) {
            resume();
            DeviceCommands.sendPlay(targetId, 1000);
        } else {
            DeviceCommands.sendPlay(targetId, 1000);
            playAt(getCurrentIndex());
        }
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * 是否是在准备播放
     * @return 是否准备
     */
    public boolean isPreparing() {
        return state == 1;
    }

    /**
     * 是否已停止
     * @return 是否停止
     */
    public boolean isStopped() {
        return state == 0;
    }

    /**
     * 播放暂停
     * @return 是否暂停
     */
    public boolean isPaused() {
        return state == 3;
    }

    /**
     * 播放指定索引音乐
     * @param index 音乐索引
     */
    public void playAt(int index) {
        // Wraps one step at either end: with five songs, -1 becomes 4, 5 becomes 0 and 9 also
        // becomes 0. An empty list leaves currentIndex and playback untouched.
        if (playlist.isEmpty()) {
            return;
        }
        if (index < 0) {
            index = playlist.size() - 1;
        } else if (index >= playlist.size()) {
            index = 0;
        }
        currentIndex = index;
        playSong(playlist.get(currentIndex));
    }

    /**
     * 真正进行播放
     * @param song 音乐
     */
    public void playSong(MusicInfo song) {
        // stop first returns the current song's focus, receiver and ticker. state becomes 1 only
        // after prepareAsync returns; on an IOException the state stays stopped and the listener
        // hears nothing.
        stop();
        try {
            player.reset();
            player.setDataSource(song.getPath());
            player.prepareAsync();
            state = 1;
            player.setOnPreparedListener(preparedListener);
            if (playbackListener != null) {
                playbackListener.onSongChanged(song);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上一首
     */
    public void playPrevious() {
        if (playlist.isEmpty()) {
            return;
        }
        // The mode is read from preferences on every call, so a change takes effect at the next
        // skip. SHUFFLE draws from 0 to size-1 and may pick the current song again; SINGLE replays
        // currentIndex.
        PlayMode playMode = PlayMode.valueOf(PreferenceUtils.getInt2("mesh_data", "MusicMode"));
        switch (playMode) {
            case LOOP:
                playAt(currentIndex -1);
                break;
            case SHUFFLE:
                Random rand = new Random();
                currentIndex = rand.nextInt(playlist.size());
                playAt(currentIndex);
                break;
            case SINGLE:
                playAt(currentIndex);
                break;
        }
    }

    /**
     * 播放下一首
     */
    public void playNextByMode() {
        if (playlist.isEmpty()) {
            return;
        }
        // The same rules as playPrevious, except that LOOP moves forward. This is also the
        // completion handler's path, so in SINGLE mode a finished song starts again.
        PlayMode playMode = PlayMode.valueOf(PreferenceUtils.getInt2("mesh_data", "MusicMode"));
        switch (playMode) {
            case LOOP:
                playAt(currentIndex + 1);
                break;
            case SHUFFLE:
                Random rand = new Random();
                currentIndex = rand.nextInt(playlist.size());
                playAt(currentIndex);
                break;
            case SINGLE:
                playAt(currentIndex);
                break;
        }
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 重新扫描音乐列表
     */
    public void reloadSongs() {
        // Scans on a background thread into a new list, then fills the shared list and notifies the
        // listener on the main thread.
        new AsyncTask<Void, Void, ArrayList<MusicInfo>>() {
            @Override
            protected ArrayList<MusicInfo> doInBackground(Void... params) {
                ArrayList<MusicInfo> songs = new ArrayList<MusicInfo>();
                MediaScanner.loadMusicList(MusicService.this, songs);
                return songs;
            }

            @Override
            protected void onPostExecute(ArrayList<MusicInfo> songs) {
                // currentIndex is not changed here, so after a rescan it may name a different song
                // or lie past the end, where playAt wraps it to 0.
                List<MusicInfo> shared = AppManager.getInstance().getSongs();
                shared.clear();
                shared.addAll(songs);
                if (playbackListener != null) {
                    playbackListener.onPlaylistLoaded();
                }
            }
        }.execute();
    }


    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Ignored unless a song is playing or paused; the listener gets the requested position at once
     * instead of waiting for the next tick.
     */
    public void seekTo(int pos) {
        if (isPlaying() || isPaused()) {
            player.seekTo(pos);
            if (playbackListener != null) {
                playbackListener.onProgress(pos);
            }
        }
    }

    /**
     * After this the player is gone and stopSelf has been called, so no playback method may be
     * used on this instance again. ComLightApplication calls it when releasing the music binding.
     */
    public void release() {
        stop();
        player.reset();
        player.release();
        player = null;
        stopSelf();
    }

    public void stop() {
        if (isStopped()) {
            return;
        }
        // From preparing, pause returns at once because nothing is playing, and reset drops the
        // pending preparation. From playing, pause first gives up focus and the receiver.
        pause();
        player.reset();
        state = 0;
    }

    public boolean isPlaying() {
        return state == 2;
    }

    /**
     * Focus and the noisy receiver are taken only when the player really started. pause() gives
     * both back, except that focus is kept across a transient loss so its return can resume.
     */
    private boolean startPlayback() {
        player.start();
        // If start leaves the player not playing, state keeps its previous value and false is
        // returned, so resume then skips its listener call.
        if (player.isPlaying()) {
            state = 2;
            handler.post(progressTicker);
            // request audio focus
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // register noisy receiver
            registerReceiver(noisyReceiver, noisyFilter);
        }
        return player.isPlaying();
    }

    /**
     * On ACTION_AUDIO_BECOMING_NOISY, sent when audio output is about to change (for example when
     * headphones are unplugged), it routes a play/pause action back through onStartCommand, which
     * pauses playing music and tells the device.
     */
    class NoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendAction(context, ACTION_MEDIA_PLAY_PAUSE);
        }
    }

    /**
     * Acts only from paused, and the listener hears onResumed only if the player really started.
     */
    private void resume() {
        if (!isPaused()) {
            return;
        }
        if (startPlayback() && playbackListener != null) {
            playbackListener.onResumed();
        }
    }

    /**
     * Acts only from playing. The ticker is removed before focus is given up, and focus is kept
     * only while onAudioFocusChange has set keepFocusOnPause.
     */
    public void pause() {
        if (!isPlaying()) {
            return;
        }
        player.pause();
        state = 3;
        handler.removeCallbacks(progressTicker);

        if (!keepFocusOnPause)
            audioManager.abandonAudioFocus(this);
        unregisterReceiver(noisyReceiver);

        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    /* ----- AudioManager.OnAudioFocusChangeListener ----- */

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A permanent loss pauses and gives up focus. Both transient kinds, the duckable one
        // included, pause instead of lowering the volume, with keepFocusOnPause set only around
        // that pause. A gain resumes only if playback is paused.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                keepFocusOnPause = true;
                pause();
                keepFocusOnPause = false;
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
                resume();
                break;

            default:
                break;
        }
    }

    /* ----- Service ----- */

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Completion leaves state at 2, so the stop in playNextByMode goes through pause and
        // returns focus, receiver and ticker before the next song is prepared.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                playNextByMode();
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY asks the system not to recreate the service after it is killed; unknown
        // actions fall through and do nothing.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        switch (intent.getAction()) {
            case ACTION_MEDIA_NEXT:
                playNextByMode();
                break;
            case ACTION_MEDIA_PLAY_PAUSE:
                togglePlayPause();
                break;
            case ACTION_MEDIA_PREVIOUS:
                playPrevious();
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * 播放模式
     */
    public enum PlayMode {
        LOOP(0),
        SHUFFLE(1),
        SINGLE(2);

        private int value;

        PlayMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Maps a stored number to a mode: 1 is SHUFFLE, 2 is SINGLE, and 0 or any other number,
         * such as 7, is LOOP. It is an overload next to the built-in valueOf(String).
         */
        public static PlayMode valueOf(int value) {
            switch (value) {
                case 1:
                    return SHUFFLE;
                case 2:
                    return SINGLE;
                default:
                    return LOOP;
            }
        }
    }

    /**
     * Only one listener is held, and setPlaybackListener replaces it. onProgress receives
     * milliseconds, from MediaPlayer.getCurrentPosition or from the position passed to seekTo.
     */
    public interface PlaybackListener {
        void onSongChanged(MusicInfo song);
        void onPlaylistLoaded();
        void onResumed();
        void onPaused();
        void onProgress(int progress);
    }

    /**
     * Hands bound clients the service instance itself; ComLightApplication casts the binder it
     * receives to this class.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }
}
