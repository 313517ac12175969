/*
 * Application class that sets up app-wide services at start-up and owns the binding to the music
 * service. onCreate initializes AppManager with itself, applies one font file to four default
 * typeface names and starts crash reporting. It also moves "bin" files out of an old external
 * storage folder on a background thread and appends icon ids to IconConfig's on and off lists.
 * initDefault binds the light service and, when AppManager holds no music service, binds
 * MusicService; the connection stores that service in AppManager and starts a song scan. release
 * undoes this binding and releases the music service.
 */
package com.raldazo.sheng.appconfig;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import app.util.DisplayUtils;
import app.common.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.raldazo.sheng.model.bean.light.Mesh;
import com.telink.TelinkApplication;
import com.telink.util.Logger;
import com.telink.bluetooth.light.IconConfig;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ComLightApplication extends TelinkApplication {

    /**
     * Non-null only between the bind in initDefault and release; release uses it to tell whether
     * there is a music binding to undo.
     */
    private MusicServiceConnection serviceConnection2;

    /**
     * The current Mesh, kept here so other code can read and replace it through the accessors.
     */
    private Mesh mesh;

    public Mesh getMesh() {
        return mesh;
    }

    public void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    /**
     * The base release runs first. The music service is then unbound, told to release its player
     * and stop itself, and its reference in AppManager is cleared so that a later initDefault
     * binds again.
     */
    @Override
    public void release() {
        Logger.log("d","ComLightApplication","doDestroy()");
        super.release();
        if (serviceConnection2 != null) {
            unbindService(serviceConnection2);
            if (AppManager.getInstance().getMusicService() != null) {
                AppManager.getInstance().getMusicService().release();
                AppManager.getInstance().setMusicService(null);
            }
            serviceConnection2 = null;
        }
    }

    /**
     * The music binding is skipped while AppManager still holds a service, which keeps a second
     * connection from being made over the existing one.
     */
    @Override
    public void initDefault() {
        super.initDefault();
        Logger.log("d","ComLightApplication","doInit()");
        bindLightService(ComLightService.class);
        if (AppManager.getInstance().getMusicService() == null) {
            Intent service = new Intent(this, MusicService.class);
            serviceConnection2 = new MusicServiceConnection();
            bindService(service, serviceConnection2, BIND_AUTO_CREATE);
        }
    }

    /**
     * Appends to the static IconConfig lists without clearing them, so each call adds the same ids
     * again; it runs once from onCreate. Both lists get 1–24, 65–80, 97–108, 81 and 83–87. Of the
     * single ids after those, only 38, 40, 41, 42 and 48 also go to the off list. A call therefore
     * adds 80 ids to the on list and 63 to the off list, and every off id is also among the on
     * ids.
     */
    public void initIconIds() {
        List<Integer> onIconList = IconConfig.onIconIds;
        List<Integer> offIconList = IconConfig.offIconIds;

        int i = 1;
        for (i = 1; i <= 24; i++)
            onIconList.add(i);
        for (i = 1; i <= 24; i++)
            offIconList.add(i);
        for (i = 65; i <= 80; i++)
            onIconList.add(i);
        for (i = 65; i <= 80; i++)
            offIconList.add(i);
        for (i = 97; i <= 108; i++)
            onIconList.add(i);
        for (i = 97; i <= 108; i++)
            offIconList.add(i);
        onIconList.add(81);
        offIconList.add(81);
        onIconList.add(83);
        offIconList.add(83);
        onIconList.add(84);
        offIconList.add(84);
        onIconList.add(85);
        offIconList.add(85);
        onIconList.add(86);
        offIconList.add(86);
        onIconList.add(87);
        offIconList.add(87);
        onIconList.add(31);
        onIconList.add(32);
        onIconList.add(33);
        onIconList.add(34);
        onIconList.add(35);
        onIconList.add(36);
        onIconList.add(37);
        onIconList.add(38);
        offIconList.add(38);
        onIconList.add(39);
        onIconList.add(40);
        offIconList.add(40);
        onIconList.add(41);
        offIconList.add(41);
        onIconList.add(48);
        offIconList.add(48);
        onIconList.add(49);
        onIconList.add(42);
        offIconList.add(42);
        onIconList.add(43);
        onIconList.add(44);
        onIconList.add(45);
        onIconList.add(53);
        onIconList.add(56);
        onIconList.add(58);
        onIconList.add(62);
        onIconList.add(47);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("d","ComLightApplication","ComLightApplication onCreate()");
        // AppManager.init receives this Application, which its cast to Application requires.
        AppManager.getInstance().init(this);
        // The same Helvetica asset is passed for all four typeface names.
        DisplayUtils.setTypeface(this, "DEFAULT", "fonts/Helvetica.ttf");
        DisplayUtils.setTypeface(this, "MONOSPACE", "fonts/Helvetica.ttf");
        DisplayUtils.setTypeface(this, "SERIF", "fonts/Helvetica.ttf");
        DisplayUtils.setTypeface(this, "SANS_SERIF", "fonts/Helvetica.ttf");

        Logger.enabled = false;
        // Bugly crash reporting starts with its debug flag, the third argument, turned off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 将旧外部存储目录中的 bin 文件迁移到应用专属目录
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        // The SDK check comes first, so isExternalStorageLegacy, which exists only
                        // from API 29, is called only on API 29 and above. On newer devices
                        // without legacy storage the migration is skipped and nothing is emitted.
                        if (Build.VERSION.SDK_INT < 29 || Environment.isExternalStorageLegacy()) {
                            Logger.log("d","ComLightApplication", "迁移存储数据");
                            List<File> files = new ArrayList<>();
                            File file = new File(Environment.getExternalStorageDirectory() + "/jzota/");
                            if (file.exists()) {
                                for (File f : file.listFiles()) {
                                    // The test looks only at the end of the name, so both "fw.bin"
                                    // and "robin" match.
                                    if (f.getName().endsWith("bin")) {
                                        files.add(f);
                                    }
                                }
                                // An exception stops the copy loop and is swallowed. The old
                                // directory is then kept, so files not yet copied remain.
                                boolean copied = true;
                                try {
                                    for (File f : files) {
                                        Logger.log("d","ComLightApplication","tempFile = " + f.getAbsoluteFile());
                                        // Each source file is copied, under the same name, into
                                        // the app's own external "jzota" files directory.
                                        File tempFile = getExternalFilesDir("jzota");
                                        File file2 = new File(tempFile, f.getName());
                                        // createNewFile returns false when the target already
                                        // exists. The copy is then skipped, yet the source is
                                        // still deleted below, so an existing target is kept as it
                                        // is.
                                        if (file2.createNewFile()) {
                                            try {
                                                FileInputStream inputStream = new FileInputStream(f);
                                                try {
                                                    FileOutputStream outputStream = new FileOutputStream(file2);
                                                    try {
                                                        // Copies in 1024-byte chunks and flushes after each
                                                        // write; the nested finally blocks close the output
                                                        // before the input.
                                                        byte[] buffer = new byte[1024];
                                                        int length;
                                                        while ((length = inputStream.read(buffer)) != -1) {
                                                            outputStream.write(buffer, 0, length);
                                                            outputStream.flush();
                                                        }
                                                    } finally {
                                                        outputStream.close();
                                                    }
                                                } finally {
                                                    inputStream.close();
                                                }
                                            } catch (Exception e) {
                                                // The partly written target is deleted before the
                                                // exception goes on to the outer catch.
                                                file2.delete();
                                                throw e;
                                            }
                                        }
                                        f.delete();

                                    }
                                } catch (Exception e) {
                                    copied = false;
                                }
                                // The old folder and whatever remains in it are removed only when
                                // no copy failed.
                                if (copied && file.exists()) FileUtils.deleteDir(file);
                            }
                            // Emits true only when the migration branch ran, and never completes.
                            // The observer below ignores every signal, so the chain only serves to
                            // run this work on the io scheduler.
                            emitter.onNext(true);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Runs on the main thread while the migration may still be in progress on the io thread.
        initIconIds();

    }

    private class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.log("d","ComLightApplication","音乐服务连接成功 -> " + name.getShortClassName());
            // The cast holds because MusicService.onBind returns its MusicBinder, which hands back
            // the service object. The service is stored in AppManager before reloadSongs is called
            // through it, so the scan result lands in the shared song list.
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            MusicService musicService = binder.getService();
            AppManager.getInstance().setMusicService(musicService);
            AppManager.getInstance().getMusicService().reloadSongs();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs: AppManager keeps the previous service reference and serviceConnection2
            // stays set.
            Logger.log("d","ComLightApplication","音乐服务连接异常 -> " + name.getShortClassName());
        }
    }
}
