/*
 * Shows the song list held by AppManager and drives the MusicService through play/pause, previous,
 * next, list taps and seeking, while the service's PlaybackListener callbacks update the seek bar,
 * time labels, play icon and list highlight. The play mode (0, 1 or 2) is read from and saved to
 * the "mesh_data"/"MusicMode" preference. A Visualizer on the service's audio session samples
 * waveform bytes; when captureEnabled is set and 300 ms have passed since the last send, one byte
 * goes to a single-thread executor, which compares volume levels and sends a 0xE2 light command to
 * meshAddress. Each playback control clears captureEnabled and re-enables it 1 s later, and
 * leaving the screen releases the visualizer and detaches the listener.
 */
package com.raldazo.sheng.model.ui_music;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.PreferenceUtils;
import app.util.SystemUtils;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import app.media.model.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.MusicService;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.EaEventHandler;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音乐播放界面
 */
public class MusicActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, TextWatcher {

    public EditText idEtSearch;
    public ListView idLv;
    public TextView idTvStartTime;
    public TextView idTvMusicName;
    public TextView idTvStopTime;
    public ImageView idIvRepeat;
    public ImageView idIvPre;
    public ImageView idIvPlay;
    public ImageView idIvNext;
    public ImageView idIvRandom;
    public SeekBar idSbBar;

    private ComTitleBar titleBar;
    /**
     * 播放模式, 0顺序循环，1随机播放，2单曲循环
     */
    private int playMode;
    /**
     * 适配器
     */
    private MusicListAdapter musicAdapter;
    /**
     * 上一次刷新显示的播放进度
     */
    private int lastShownProgress;

    /*
     * 网格地址
     * */
    private int meshAddress;

    /*
     * 音乐播放可视化
     * */
    private Visualizer visualizer;
    /**
     * Both levels are 0..255, and they are shifted only after a command is sent, so each
     * comparison uses the two samples taken before the current one.
     */
    private int previousLevel; // 上一次音量
    private int currentLevel;// 当前音量
    /**
     * Reused for every send: byte 0 stays 0x04, and bytes 1 to 3 are rewritten with 0 or -1 (0xFF)
     * before each command.
     */
    private byte[] lightCommand = new byte[]{
            0x04, 0, 0, 0
    };
    /**
     * Written on the visualizer callback thread to throttle sends to one per 300 ms; it starts at
     * 0, so the first sample always passes.
     */
    private long lastSendTime = 0L;
    private long lastCaptureTime = 0L;
    /**
     * Starts false and is set true only by the delayed task posted from a playback control, so no
     * light command goes out until one of those controls has been used.
     */
    private boolean captureEnabled = false;
    /**
     * Written on the executor thread just before each command is built.
     */
    private boolean isPlaying;

    // ==================== 可视化 ====================
    private final ExecutorService ioExecutor =
            Executors.newSingleThreadExecutor();

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        setContentView(R.layout.activity_music);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        // Only the left title item is handled: it stops playback, releases the visualizer,
        // detaches this screen's PlaybackListener so callbacks stop reaching released views, calls
        // DeviceCommands for the target address, then closes.
        titleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                AppManager.getInstance().getMusicService().stop();
                // ==================== 可视化 ====================
                try {
                    if (visualizer != null) {
                        visualizer.setEnabled(false);
                        visualizer.release();
                    }
                } catch (Exception ignored) {}

                // 退出时停止播放并解除监听
                MusicService svc = AppManager.getInstance().getMusicService();
                if (svc != null) {
                    svc.setPlaybackListener(null);
                    svc.stop();
                }

                DeviceCommands.sendWithDelay(meshAddress, 1000);

                finish();
            }
        });

        MusicService musicService = AppManager.getInstance().getMusicService();
        // Without a service, the screen closes before the listener, adapter and visualizer are set
        // up, so none of them exist in that case.
        if (musicService == null) {
            finish();
            return;
        }

        // 0xFFFF is used when the intent carries no address; the same value is handed to the
        // service and to every light command below.
        meshAddress = getIntent().getIntExtra("MusicMeshAddress", 0xFFFF);
        AppManager.getInstance().getMusicService().setTargetId(meshAddress);
        // 设置播放状态回调
        AppManager.getInstance().getMusicService().setPlaybackListener(new MusicService.PlaybackListener() {

            @Override
            public void onProgress(int posMs) {
                // The callback may arrive off the main thread, so all view updates are posted to
                // the UI thread.
                runOnUiThread(() -> {
                    idSbBar.setProgress(posMs);
                    // The bar moves on every tick, but the label refreshes only after at least
                    // 1000 ms more: with lastShownProgress 0, position 950 leaves the label
                    // unchanged and 1020 updates it and stores 1020.
                    if (posMs - lastShownProgress >= 1000) {
                        idTvStartTime.setText(SystemUtils.formatDuration("mm:ss", posMs));
                        lastShownProgress = posMs;
                    }
                });
            }

            @Override
            public void onResumed() {
                // ic_music_play is the icon shown while playing and ic_music_pause the one shown
                // while paused; onSongChanged and onPaused use the same mapping.
                runOnUiThread(() -> idIvPlay.setImageResource(R.drawable.ic_music_play));
            }

            @Override public void onPlaylistLoaded() {}

            @Override
            public void onSongChanged(MusicInfo song) {
                runOnUiThread(() -> {
                    if (song == null) return;
                    idTvMusicName.setText(song.getTitle());
                    idSbBar.setProgress(0);
                    idSbBar.setSecondaryProgress(0);
                    // The bar's maximum is the song duration in milliseconds, so its progress is
                    // in the same units as onProgress and seekTo.
                    idSbBar.setMax((int) song.getDuration());
                    idTvStartTime.setText("00:00");
                    idTvStopTime.setText(
                            SystemUtils.formatDuration("mm:ss", song.getDuration()));
                    lastShownProgress = 0;
                    // A track that is neither playing nor preparing gets the paused icon;
                    // otherwise it gets the playing icon.
                    if (!AppManager.getInstance().getMusicService().isPlaying()
                            && !AppManager.getInstance().getMusicService().isPreparing()) {
                        idIvPlay.setImageResource(R.drawable.ic_music_pause);
                    } else {
                        idIvPlay.setImageResource(R.drawable.ic_music_play);
                    }
                    // Resetting the data redraws the rows, so convert moves the highlight to the
                    // service's new current index.
                    musicAdapter.setData(AppManager.getInstance().getSongs());
                });
            }

            @Override
            public void onPaused() {
                runOnUiThread(
                        () -> idIvPlay.setImageResource(R.drawable.ic_music_pause));
            }
        });

        // The search field is hidden, yet it stays wired to this screen's TextWatcher below.
        idEtSearch.setVisibility(View.GONE);
        setRoundBackground(idEtSearch, 0, R.color.white, R.color.white);
        musicAdapter = new MusicListAdapter(MusicActivity.this,
                R.layout.adapter_item_ac_music_lv,
                null);
        idLv.setAdapter(musicAdapter);
        musicAdapter.setData(AppManager.getInstance().getSongs());
        // The LOOP value is the default when nothing has been saved; the switch knows only 0, 1
        // and 2, so any other stored value leaves the layout's icons as they are.
        playMode = PreferenceUtils.getIntOrDefault(
                "mesh_data",
                "MusicMode",
                MusicService.PlayMode.LOOP.value());

        switch (playMode) {
            case 0:
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_all);
                idIvRandom.setImageResource(R.drawable.ic_music_random_no);
                break;
            case 1:
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_no);
                idIvRandom.setImageResource(R.drawable.ic_music_random);
                break;
            case 2:
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_once);
                idIvRandom.setImageResource(R.drawable.ic_music_random_no);
                break;
        }
        idSbBar.setOnSeekBarChangeListener(this);
        idEtSearch.addTextChangedListener(this);
        // Hardware volume keys then adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // ==================== 可视化 ====================
        initVisualizer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try block also absorbs errors when the title-bar handler has already released this
        // visualizer.
        try {
            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
            }
        } catch (Exception ignored) {}
        MusicService svc = AppManager.getInstance().getMusicService();
        if (svc != null) {
            svc.setPlaybackListener(null);
        }
        // Further capture work cannot be queued once the executor is shut down.
        ioExecutor.shutdown();
        // Undoes the registration and callback set up in onStart.
        EaEventHandler.getInstance().unregisterListener();
        EaEventHandler.getInstance().setCallback(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EaEventHandler.getInstance().registerEaEvent();
        // When EaEventHandler fires the callback, playback is paused and DeviceCommands is called
        // for the target address, but only if music is currently playing.
        EaEventHandler.getInstance().setCallback(() -> {
            runOnUiThread(() -> {
                if (AppManager.getInstance().getMusicService().isPlaying()) {
                    AppManager.getInstance().getMusicService().pause();
                    DeviceCommands.sendWithDelay(meshAddress, 1000);
                }
            });
        });
    }

    /**
     * Cycles the mode 0 → 2, 1 → 0, 2 → 0, always clears the random icon, and saves the new mode.
     */
    public void onViewClickedByRepeat() {
        idIvRandom.setImageResource(R.drawable.ic_music_random_no);
        switch (playMode) {
            case 0: // 顺序循环 → 单曲循环
                playMode = 2;
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_once);
                break;
            case 1: // 随机播放 → 顺序循环
                playMode = 0;
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_all);
                break;
            case 2: // 单曲循环 → 顺序循环
                playMode = 0;
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_all);
                break;
        }
        PreferenceUtils.putInt("mesh_data", "MusicMode", playMode);
    }

    public void onViewClickedByPre() {
        // With an empty song list, the tap is ignored.
        if (AppManager.getInstance().getSongs().size() <= 0) return;

        if (AppManager.getInstance().getMusicService().isStopped() || AppManager.getInstance().getMusicService().isPaused()) {
            // Pending device commands for this address are cancelled only when playback is stopped
            // or paused.
            DeviceCommands.cancelPending(meshAddress);
        }
        // 取消所有待执行的任务
        handler.removeCallbacksAndMessages(null);
        // 暂停采集处理，1秒后恢复
        captureEnabled = false;
        // removeCallbacksAndMessages(null) drops every pending task, including an earlier
        // re-enable, so only the newest timer counts: two taps 600 ms apart resume capture 1000 ms
        // after the second tap, or 1600 ms after the first.
        handler.postDelayed(() -> captureEnabled = true, 1000);

        // 跳转到上一首自动播放
        AppManager.getInstance().getMusicService().playPrevious();
    }

    public void onViewClickedByPlay() {
        if (AppManager.getInstance().getSongs().size() <= 0) return;

        // Unlike previous, next and item taps, this path never cancels pending device commands.
        AppManager.getInstance().getMusicService().togglePlayPause();

        handler.removeCallbacksAndMessages(null);
        // 暂停采集处理，1秒后恢复
        captureEnabled = false;
        handler.postDelayed(() -> captureEnabled = true, 1000);
    }

    public void onViewClickedByNext() {
        if (AppManager.getInstance().getSongs().size() <= 0) return;

        if (AppManager.getInstance().getMusicService().isStopped() || AppManager.getInstance().getMusicService().isPaused()) {
            DeviceCommands.cancelPending(meshAddress);
        }
        // 取消所有待执行的任务
        handler.removeCallbacksAndMessages(null);
        // 暂停采集处理，1秒后恢复
        captureEnabled = false;
        handler.postDelayed(() -> captureEnabled = true, 1000);

        // 跳转到下一首自动播放
        AppManager.getInstance().getMusicService().playNextByMode();
    }

    /**
     * Always sets mode 1, so tapping again does not turn random off; only the repeat button leaves
     * mode 1 (it goes to 0).
     */
    public void onViewClickedByRandom() {
        playMode = 1;
        idIvRepeat.setImageResource(R.drawable.ic_music_repeat_no);
        idIvRandom.setImageResource(R.drawable.ic_music_random);
        PreferenceUtils.putInt("mesh_data", "MusicMode", playMode);
    }

    public void onViewItemClicked(int position) {
        if (AppManager.getInstance().getSongs().size() <= 0) return;

        if (AppManager.getInstance().getMusicService().isStopped() || AppManager.getInstance().getMusicService().isPaused()) {
            DeviceCommands.cancelPending(meshAddress);
        }
        // The list position matches the service index because the adapter's data is the same
        // AppManager song list; tapping the current song toggles it, and any other row starts that
        // song.
        if (AppManager.getInstance().getMusicService().getCurrentIndex() == position) {
            AppManager.getInstance().getMusicService().togglePlayPause();
        } else {
            AppManager.getInstance().getMusicService().playAt(position);
        }
        handler.removeCallbacksAndMessages(null);
        // 暂停采集处理，1秒后恢复
        captureEnabled = false;
        handler.postDelayed(() -> captureEnabled = true, 1000);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == idSbBar) {
            // Seeking is applied only while playing or paused; otherwise the bar snaps back to 0.
            // Storing lastShownProgress also keeps the 1000 ms label check in onProgress working
            // after a backward seek.
            if (AppManager.getInstance().getMusicService().isPlaying() || AppManager.getInstance().getMusicService().isPaused()) {
                int progress = seekBar.getProgress();
                AppManager.getInstance().getMusicService().seekTo(progress);
                idTvStartTime.setText(SystemUtils.formatDuration("mm:ss", progress));
                lastShownProgress = progress;
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The match is a case-sensitive substring test on the file name, and a scroll is started
        // for each match in turn, so with several matches the final call targets the last one.
        if (!TextUtils.isEmpty(s)) {
            List<MusicInfo> songs = AppManager.getInstance().getSongs();
            for (int i = 0; i < songs.size(); i++) {
                if (songs.get(i).getFileName().contains(s)) {
                    idLv.smoothScrollToPosition(i);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Rows come from AppManager's song list; the row at the service's current index is drawn at
     * size 18 in the pressed color with its icon shown, and every other row at size 16 in the
     * normal color with the icon hidden.
     */
    class MusicListAdapter extends BaseListAdapter<MusicInfo> {

        public MusicListAdapter(Context context, int layoutId, List<MusicInfo> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, MusicInfo musicInfo, int position) {
            TextView tvName = (TextView) holder.getView(R.id.id_tv_adapter_music_1);
            TextView tvArtist = (TextView) holder.getView(R.id.id_tv_adapter_music_2);
            // 高亮当前播放的条目
            if (AppManager.getInstance().getMusicService().getCurrentIndex() == position) {
                tvName.setTextSize(18);
                tvName.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
                tvArtist.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));

                holder.getView(R.id.id_iv_adapter_music).setVisibility(View.VISIBLE);
                holder.setText(R.id.id_tv_adapter_music_1, musicInfo.getTitle());
                holder.setText(R.id.id_tv_adapter_music_2, musicInfo.getArtist());
            } else {
                tvName.setTextSize(16);
                tvName.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));
                tvArtist.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));

                holder.getView(R.id.id_iv_adapter_music).setVisibility(View.GONE);
                holder.setText(R.id.id_tv_adapter_music_1, musicInfo.getTitle());
                holder.setText(R.id.id_tv_adapter_music_2, musicInfo.getArtist());
            }
        }
    }

    // ==================== 可视化 ====================
    private void initVisualizer() {
        // The visualizer is kept disabled while configured, since its capture size can be changed
        // only when it is not enabled; the smallest allowed capture size is used.
        visualizer = new Visualizer(AppManager.getInstance().getMusicService().getAudioSessionId());
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                // 不处理 FFT 数据
            }

            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int waveFormRate) {
                // 音乐稳定输出后，才允许处理灯光
                if (!captureEnabled) {
                    // Samples arriving before the 1 s settle timer has fired are dropped.
                    return;
                }

                // 控制发送速度
                lastCaptureTime = System.currentTimeMillis();
                // Throttles to one send per 300 ms: captures at 1000, 1100, 1200 and 1300 ms send
                // at 1000 and 1300 and drop the two between.
                if (lastCaptureTime - lastSendTime < 300) return;
                lastSendTime = lastCaptureTime;

                // 在单线程执行器上处理
                Observable.just((byte) bytes[64])
                        .subscribeOn(io.reactivex.schedulers.Schedulers.from(ioExecutor))
                        .observeOn(io.reactivex.schedulers.Schedulers.from(ioExecutor))
                        .subscribe(new Observer<Byte>() {

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {}

                            @Override
                            public void onNext(Byte volumeLevel) {
                                // Samples taken while nothing is playing are skipped without
                                // shifting previousLevel and currentLevel.
                                if (AppManager.getInstance().getMusicService() == null) return;
                                isPlaying = AppManager.getInstance().getMusicService().isPlaying();
                                if (!isPlaying) return;

                                int lightLevel = 0;
                                int lightTemperature = 0;
                                int lightHue = 0;

                                // 判断音量变化率
                                if (currentLevel - previousLevel > 10) {
                                    lightLevel = -1;
                                    lightTemperature = 0;
                                    lightHue = 0;
                                } else if (currentLevel - previousLevel <= 10 && currentLevel - previousLevel >= -10) {
                                    lightLevel = 0;
                                    lightTemperature = -1;
                                    lightHue = 0;
                                } else {
                                    if (currentLevel - previousLevel < -10) {
                                        lightLevel = 0;
                                        lightTemperature = 0;
                                        lightHue = -1;
                                    } else {
                                        lightLevel = -1;
                                        lightTemperature = -1;
                                        lightHue = -1;
                                    }
                                }
                                lightCommand[1] = (byte) lightLevel;
                                lightCommand[2] = (byte) lightTemperature;
                                lightCommand[3] = (byte) lightHue;

                                // 发送灯光命令
                                ComLightService.getInstance().sendCommand((byte) 0xE2,
                                        meshAddress,
                                        lightCommand,
                                        null,
                                        0);

                                // Only byte 64 of the waveform buffer is used, masked to 0..255
                                // because waveform samples are unsigned 8-bit.
                                previousLevel = currentLevel;
                                currentLevel = volumeLevel & 0xFF;
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            }
        }, Visualizer.getMaxCaptureRate(), true, false);
        // Captures at the maximum rate with waveform data only; the FFT callback does nothing.
        visualizer.setEnabled(true);
    }
}
