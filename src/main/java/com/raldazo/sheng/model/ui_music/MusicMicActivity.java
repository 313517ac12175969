/*
 * Runs a microphone-driven music mode for the device at the given mesh address. On creation it
 * sends startMicMode, records microphone audio to a file with MediaRecorder, and starts
 * SamplingThread. Every 400 ms that thread reads the peak amplitude and turns it into decibels,
 * smooths it through VolumeSmoother, posts the level to MicHandler for the SiriView and label, and
 * sends a color-step command once canSend is on. The recording flag is shared by the UI thread and
 * the sampling thread and stops the loop. Back navigation and a received event both clear it and
 * leave mic mode, and onDestroy stops and releases the recorder and deletes the file.
 */
package com.raldazo.sheng.model.ui_music;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_siriview.SiriView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.EaEventHandler;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class MusicMicActivity extends BaseActivity {

    /**
     * Filled in by MusicMicActivity_ViewBinding; MicHandler writes the current level into this
     * view and the label below.
     */
    public SiriView idSv;
    public TextView idTv;
    private ComTitleBar titleBar13;
    /**
     * Written on the UI thread and read on every pass of SamplingThread; volatile so the loop sees
     * the change and ends.
     */
    private volatile boolean recording;
    private MediaRecorder recorder;
    /**
     * Created with the activity but started only by startRecording once the recorder is running; a
     * Thread can be started once, so startRecording must not run twice.
     */
    private SamplingThread samplingThread = new SamplingThread();
    /**
     * Smoothed levels kept from earlier passes of SamplingThread; their difference picks which
     * color byte is sent.
     */
    private float currentLevel;
    private float previousLevel;
    private int meshAddress;
    private MicHandler handler2;//注意这里不是handler而是自定义的
    /**
     * Body of the 0xe2 command. Byte 0 stays 4 and bytes 1 to 3 are rewritten on each sample,
     * where -1 goes out as 0xFF.
     */
    private byte[] payload = {4, 0, 0, 0};
    private boolean canSend = false;

    /**
     * MediaRecorder needs this order: source, format and encoder, then output file, prepare and
     * start. The recording flag is set and the thread started only after start returns, so on an
     * IOException neither happens and no level is shown or sent.
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//录制的音频文件的编码格式
        try {
            //指定录制存放路径
            File file = new File(getExternalFilesDir("mic"), "MIC.3gp");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            if (!file.exists()) file.createNewFile();
            if (!file.exists()) file.createNewFile();
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();//开始录制
            recording = true;
            samplingThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EaEventHandler.getInstance().unregisterListener();
        EaEventHandler.getInstance().setCallback(null);

        // The flag is cleared under the same lock SamplingThread holds around getMaxAmplitude, so
        // any later pass breaks before touching the recorder, and stop and release below never
        // overlap a read.
        synchronized (this) {
            recording = false;
        }
        // Wakes the thread from its 400 ms sleep so it reaches the loop test and exits on the
        // cleared flag.
        if (samplingThread != null) {
            samplingThread.interrupt();
        }
        //释放工具类资源
        if (recorder != null) {
            // stop throws IllegalStateException if recording never started, for example after a
            // failed prepare; catching it lets release still run.
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            recorder.release();
        }
        // Same path startRecording wrote to, so the recording is removed when the screen closes.
        File file = new File(getExternalFilesDir("mic"), "MIC.3gp");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除屏幕常亮
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
    }

    @Override
    protected void onStart() {
        super.onStart();
        EaEventHandler.getInstance().registerEaEvent();//在这里注册自己接收
        // Set in onStart and cleared in onDestroy, so events reach this screen only while it
        // exists.
        EaEventHandler.getInstance().setCallback(new EaEventHandler.EaCallback() {
            @Override
            public void onEaReceived() {
                // Checked again inside the Runnable because the activity may start finishing
                // between the event and the UI thread running it.
                if (isFinishing()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        recording = false;//这串代码也可以关闭线程
                        canSend = false;
                        // Stops sampling and mic mode, then returns result code 10010 to the
                        // caller, which back navigation does not set.
                        DeviceCommands.stopMicMode(meshAddress, 1000);
                        setResult(10010);
                        finish();
                    }
                });
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_music_mic);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar13 = getTitleBar();
        titleBar13.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar13.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                recording = false;//这串代码也可以关闭线程
                canSend = false;
                DeviceCommands.stopMicMode(meshAddress, 1000);
                finish();
            }
        });
        // Falls back to 65535 when the starting Intent carries no MusicMeshAddress.
        meshAddress = getIntent().getIntExtra("MusicMeshAddress", 65535);
        DeviceCommands.startMicMode(meshAddress);
        // sending of level changes starts one second after entering mic mode
        handler.postDelayed(() -> canSend = true, 1000L);
        handler2 = new MicHandler(this);
        startRecording();
    }

    class SamplingThread extends Thread {
        float amplitude;

        @Override
        public void run() {
            while (recording) {
                synchronized (MusicMicActivity.this) {
                    // Rechecked inside the lock because onDestroy may clear the flag between the
                    // while test and here, after which the recorder is being stopped.
                    if (!recording) break;
                    // getMaxAmplitude gives the peak since its previous call, so each pass sees
                    // the loudest sample of roughly the last 400 ms.
                    amplitude = recorder.getMaxAmplitude();
                }
                // Zero is skipped because log10(0) is negative infinity; a skipped pass sends
                // nothing and only sleeps.
                if ((amplitude > 0) && (amplitude < 1000000)) {
                    // Example: amplitude 1000 gives 20 * 3 = 60 dB, and 100 gives 40 dB.
                    float db = (float) Math.log10(amplitude) * 20.0F;//得到音量分贝数
                    VolumeSmoother.smooth(db);
                    Message msg = Message.obtain();
                    msg.what = 1001;
                    // Truncated for display, so a level of 59.8 shows as 59.
                    int value = (int) VolumeSmoother.lastLevel;
                    msg.obj = value;
                    handler2.sendMessage(msg);
                    int changeR = -1;
                    int changeG = -1;
                    int changeB = -1;

                    // Compares levels stored on earlier passes, since currentLevel takes the new
                    // value only at the end of this pass. Example: 50 to 53 sends {4, -1, 0, 0},
                    // 50 to 50.5 sends {4, 0, -1, 0}, 53 to 50 sends {4, 0, 0, -1}, and a change
                    // of 1.5 either way matches no branch and sends -1 in all three.
                    if (currentLevel - previousLevel > 2) {
                        changeR = -1;
                        changeG = 0;
                        changeB = 0;
                    } else if (currentLevel - previousLevel <= 1 && currentLevel - previousLevel >= -1) {
                        changeR = 0;
                        changeG = -1;
                        changeB = 0;
                    } else if (currentLevel - previousLevel < -2) {
                        changeR = 0;
                        changeG = 0;
                        changeB = -1;
                    }
                    payload[1] = (byte) changeR;
                    payload[2] = (byte) changeG;
                    payload[3] = (byte) changeB;

                    if (canSend) {//每次发送间隔为400 毫秒
                        ComLightService.getInstance().sendCommand((byte) 0xe2, meshAddress, payload, null, 0);
                    }
                    previousLevel = currentLevel;
                    currentLevel = VolumeSmoother.lastLevel;
                }
                try {
                    // An interrupt from onDestroy ends the sleep early; the loop then stops on the
                    // cleared flag.
                    Thread.sleep(400);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    /**
     * Created on the main thread in initData, so it carries levels from SamplingThread to where
     * the views may be changed.
     */
    class MicHandler extends Handler {
        public WeakReference<MusicMicActivity> activityRef;

        public MicHandler(MusicMicActivity muti) {
            this.activityRef = new WeakReference<>(muti);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the update if the activity has already been garbage-collected.
            MusicMicActivity muti = this.activityRef.get();
            if (muti == null) return;
            switch (msg.what) {
                case 1001:
                    // A level of 60 shows as "60db".
                    int time = (Integer) msg.obj;
                    idSv.setVolume(time);
                    idTv.setText(time + "db");
                    break;
            }
        }
    }
}
