/*
 * Plays a cycling colour fade on the lights. The user fills up to five colour slots through a
 * picker popup, and the play button fades from each filled slot toward the next on a timer whose
 * period follows the speed seek bar. Slot colours and speed are stored per login name in a
 * SettingData row, loaded in initData and rewritten after every edit or speed change. An RxJava
 * interval computes and sends each colour on a worker thread and previews it on the main thread.
 * stopPlaying and sendColor share the activity's lock so no colour is sent after the lights are
 * turned off.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.util.DisplayUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.functions.Function;

import com.dalvora.widget.s_circleimageview.CircleImageView;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.CommonPopupWindow;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.ixteren.lib.EasySeekBar;
import com.telink.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

public class AutoActivity extends BaseActivity implements View.OnClickListener, EasySeekBar.SeekBarProgressListener {


    private ComTitleBar titleBar7;
    public CircleImageView viewCurrentColor;

    public CircleImageView viewColor1;

    public CircleImageView viewColor2;

    public CircleImageView viewColor3;

    public CircleImageView viewColor4;

    public CircleImageView viewColor5;

    public ImageView idIvPlay;
    public EasySeekBar idEsb;

    /**
     * colorItems holds the five slots in order once initData has run, with -1 meaning empty.
     * selectedItems is rebuilt on each start with only the filled slots and is what playback
     * indexes. colorViews is the parallel list of slot views used to restore colorView after
     * saving.
     */
    List<ColorItem> colorItems = new ArrayList<>();
    List<ColorItem> selectedItems = new ArrayList<>();
    List<CircleImageView> colorViews = new ArrayList<>();

    /**
     * Positions in selectedItems of the segment being faded, from currentIndex's colour toward
     * nextIndex's; both wrap to 0 past the end.
     */
    int nextIndex;

    int currentIndex;

    int nextColor;

    int currentColor;

    int stepCount;

    /**
     * Running channel values of the colour being sent; they start at currentColor and move a
     * quarter of the gap each tick.
     */
    int curRed;

    int curGreen;

    int curBlue;

    /**
     * Phase within a segment: 0 sends the start colour, 1 to stepCount take steps, and any larger
     * value moves on to the next pair.
     */
    int stepCounter;
    /**
     * Checked under the activity's lock by sendColor, which runs on the interval's worker thread,
     * and cleared under the same lock by stopPlaying.
     */
    boolean playing;

    io.reactivex.disposables.Disposable disposable;

    /**
     * Writes the current slot colours and seek bar speed for the logged-in account. colorView is
     * cleared on every item before ListToJson serialises the list and put back afterwards.
     */
    private void saveSettings() {
        for (ColorItem item : colorItems) {
            item.colorView = null;
        }
        // Settings are keyed by the login name kept in preferences; the first matching row is
        // updated, otherwise a new row is inserted.
        String name = PreferenceUtils.getString("mesh_data", "LoginName");
        List<SettingData> datas = DataSupport.where("AccountName = ?", name).find(SettingData.class);
        if (datas != null && datas.size() > 0) {
            SettingData data = datas.get(0);
            data.setAccountName(name);
            data.setAutoSpeed((int)idEsb.getProgress());
            data.setAutoColorsListJson(SettingData.ListToJson(colorItems));
            data.save();
        } else {
            SettingData data = new SettingData();
            data.setAccountName(name);
            data.setAutoSpeed((int)idEsb.getProgress());
            data.setAutoColorsListJson(SettingData.ListToJson(colorItems));
            data.save();
        }

        // Restores each item's view by position, which depends on colorItems and colorViews having
        // the same order and length.
        for (int i = 0; i < colorItems.size(); i++) {
            colorItems.get(i).colorView = colorViews.get(i);
        }
    }

    /**
     * Ends playback: turns the lights off, cancels the interval and resets the play icon. The
     * turn-off command is sent even when nothing is playing.
     */
    private void stopPlaying() {
        // Clearing playing and turning off the lights in one locked block means a sendColor
        // already waiting on the lock sees playing as false and cannot relight them afterwards.
        synchronized (this) {
            playing = false;
            DeviceCommands.turnOffLight(65535);
        }
        idIvPlay.setImageResource(R.drawable.ic_music_pause);
        if (disposable != null){
            disposable.dispose();
        }
    }

    private synchronized void sendColor(int rgb) {
        if (playing) {
            DeviceCommands.setColor(65535, rgb);
        }
    }

    private void startPlaying() {


        // Counting first guarantees that selectedItems has at least indices 0 and 1 below. With
        // exactly two colours the fade alternates 0→1, then 1→0.
        int count = 0;
        for (int i = 0; i < colorItems.size(); i++) {
            if (colorItems.get(i).color != -1) {
                count++;
            }
        }
        if (count < 2) {
            ToastUtils.show("Two or more colors are required");
            return;
        }

        DeviceCommands.turnOnLight(65535);
        playing = true;
        idIvPlay.setImageResource(R.drawable.ic_music_play);
        currentIndex = 0;
        nextIndex = 1;
        stepCounter = 0;



        selectedItems.clear();

        for (ColorItem item: colorItems) {
            if(item.color != -1){
                selectedItems.add(item);
            }
        }

        currentColor = selectedItems.get(currentIndex).color;

        curRed = Color.red(currentColor);
        curGreen = Color.green(currentColor);
        curBlue = Color.blue(currentColor);

        nextColor = selectedItems.get(nextIndex).color;


        // Each segment takes four steps, so every channel moves by (next − current) / 4 per tick.
        // Java's division truncates: red 0→10 goes 0, 2, 4, 6, 8 and then jumps to 10 when the
        // next segment starts.
        stepCount = 4;

        // On each tick the colour moves a step toward the next one and is sent to the lights while playing
        io.reactivex.Observable.interval(2000L, 3200 - (int)idEsb.getProgress(), TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong){
                        int rrr = Color.red(currentColor);
                        int ggg = Color.green(currentColor);
                        int bbb = Color.blue(currentColor);

                        int red2 = Color.red(nextColor);
                        int green2 = Color.green(nextColor);
                        int blue2 = Color.blue(nextColor);

                        int rgb = Color.rgb(curRed, curGreen, curBlue);

                        // Trace for one segment: tick 0 sends the start colour, ticks 1–4 each add
                        // a quarter of the gap, and the tick with stepCounter 5 switches to the
                        // next pair.
                        if(stepCounter == 0){
                            sendColor(rgb);
                        }else{
                            curRed = curRed + (red2 - rrr) / stepCount;
                            curGreen = curGreen + (green2 - ggg) / stepCount;
                            curBlue = curBlue + (blue2 - bbb) / stepCount;
                            // Once stepCounter passes stepCount the segment is done. Both indexes
                            // advance with wraparound, the channels reset to the new current
                            // colour (the old next), and that colour is sent exactly, absorbing
                            // any truncation left by the steps.
                            if(stepCounter > stepCount){
                                stepCounter = -1;
                                currentIndex++;
                                if(currentIndex > selectedItems.size() - 1){
                                    currentIndex = 0;
                                }
                                nextIndex++;
                                if(nextIndex > selectedItems.size() - 1){
                                    nextIndex = 0;
                                }
                                Logger.log("d",("手机发送与接收 发送下标"), ("currentIndex = " + currentIndex + " nextIndex = " + nextIndex));
                                currentColor = selectedItems.get(currentIndex).color;

                                nextColor = selectedItems.get(nextIndex).color;

                                curRed = Color.red(currentColor);
                                curGreen = Color.green(currentColor);
                                curBlue = Color.blue(currentColor);

                                rgb = Color.rgb(curRed, curGreen, curBlue);

                                sendColor(rgb);

                                // The counter is also increased after the branch, so the next
                                // segment resumes at 1.
                                stepCounter++;
                            }else{
                                rgb = Color.rgb(curRed, curGreen, curBlue);

                                sendColor(rgb);
                            }
                        }
                        stepCounter++;

                        // The returned colour is what the main-thread subscriber shows in the
                        // preview circle.
                        return rgb;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Kept so stopPlaying and onDestroy can cancel the interval.
                        disposable = d;
                    }
                    @Override
                    public void onNext(Integer color) {
                        viewCurrentColor.setImageDrawable(new ColorDrawable(color));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The play icon toggles playback; every other registered view is a colour slot.
        if (v == idIvPlay) {
            if (playing) {
                stopPlaying();
            } else {
                startPlaying();
            }
            return;
        }
        // Slot views carry their ColorItem as a tag set in initData. Playback stops before the
        // picker opens, so the slot being edited is not being played.
        Object tag = v.getTag();
        if (tag instanceof ColorItem) {
            if (this.playing) {
                this.stopPlaying();
            }
            this.showColorPicker((ColorItem) tag);
        }
    }

    /**
     * One colour slot. index is its fixed position and is used to match stored items back to slots
     * on load; color is an ARGB int, or -1 for an empty slot.
     */
    public class ColorItem {
        public int index;
        public int color;
        // Transient: Gson cannot build an adapter for a View type even when the field is null.
        public transient CircleImageView colorView;

        public ColorItem(CircleImageView colorView, int index, int color) {
            this.colorView = colorView;
            this.index = index;
            this.color = color;
        }


        /**
         * Needs colorView to be set, so it must not run while saveSettings has it cleared.
         */
        public void updateView() {
            if (color != -1) {
                colorView.setImageDrawable(new ColorDrawable(color));
            } else {
                colorView.setImageResource(R.drawable.ic_group_add);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(disposable != null){
            disposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // While this screen is shown, maps mesh connection events to messages in the base
        // activity's loading dialog; the last three events need no UI here.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLightsUpdated() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onDeviceNotified() {

            }
        });
    }

    @Override
    protected void onKeyBack() {
        super.onKeyBack();
        stopPlaying();
        finish();
    }

    @Override
    public void onStartTrackingTouch(EasySeekBar easySeekBar, float v) {
        if(playing){
            stopPlaying();
        }
    }

    /**
     * Every progress change rewrites the whole settings row, so the speed persists even if the
     * screen is closed mid-drag.
     */
    @Override
    public void onProgressChanged(EasySeekBar easySeekBar, float v) {
        saveSettings();
    }

    @Override
    public void onStopTrackingTouch(EasySeekBar easySeekBar, float v) {

    }



    /**
     * Assumes the view already has layout params, as views from the inflated layout do.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_auto);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar7 = getTitleBar();
        titleBar7.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar7.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar7.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                // 返回
                stopPlaying();
                finish();
            }
        });

        // The five slots share the screen width minus a 94 dp margin. With a 1080 px screen and 94
        // dp = 282 px, each slot is (1080 − 282) / 5 = 159 px.
        int size = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 94f))/ 5;
        setViewSize(viewColor1, size, size);
        setViewSize(viewColor2, size, size);
        setViewSize(viewColor3, size, size);
        setViewSize(viewColor4, size, size);
        setViewSize(viewColor5, size, size);

        // All five slots start empty (-1) and are filled from stored settings further down.
        colorItems.add(new ColorItem(viewColor1, 0, -1));
        colorItems.add(new ColorItem(viewColor2, 1, -1));
        colorItems.add(new ColorItem(viewColor3, 2, -1));
        colorItems.add(new ColorItem(viewColor4, 3, -1));
        colorItems.add(new ColorItem(viewColor5, 4, -1));

        colorViews.add(viewColor1);
        colorViews.add(viewColor2);
        colorViews.add(viewColor3);
        colorViews.add(viewColor4);
        colorViews.add(viewColor5);



        for (int i = 0; i < colorItems.size(); i++) {
            ColorItem item = colorItems.get(i);
            CircleImageView colorView = colorViews.get(i);
            colorView.setOnClickListener(this);

            // The tag lets onClick find the slot's item without a lookup.
            colorView.setTag(item);

            if (item.color == -1) {
                colorViews.get(i).setImageResource(R.drawable.ic_group_add);
            } else {
                colorViews.get(i).setImageDrawable(new ColorDrawable(colorItems.get(i).color));
            }
        }

        idIvPlay.setOnClickListener(this);

        idEsb.setSeekBarProgressListener(this);

        // Speed used when this login has no stored row.
        int autoSpeed = 250;
        List<SettingData> datas = DataSupport.where("AccountName = ?", PreferenceUtils.getString("mesh_data", "LoginName")).find(SettingData.class);
        if (datas != null && datas.size() > 0) {
            SettingData data = datas.get(0);
            autoSpeed = data.getAutoSpeed();
            String autoColorListJson = data.getAutoColorsListJson();
            if (!TextUtils.isEmpty(autoColorListJson)) {
                // Stored items are matched to slots by index, not by list position, so unknown
                // indexes are ignored and missing ones stay empty.
                List<ColorItem> dbColors = SettingData.ListFromJson(autoColorListJson);
                if (dbColors != null && dbColors.size() > 0) {
                    for (ColorItem dbItem : dbColors) {
                        for (ColorItem localItem : colorItems) {
                            if (localItem.index == dbItem.index) {
                                localItem.color = dbItem.color;
                            }
                        }
                    }
                }
            }
        }

        idEsb.setProgress(autoSpeed);

        // Redraws every slot after loading, replacing the placeholders set above with stored
        // colours.
        for (ColorItem item : colorItems) {
            item.updateView();
        }



    }

    /**
     * Opens a popup colour picker for one slot. OK stores the picked colour and Clear empties the
     * slot, both redrawing it and saving; Cancel leaves it unchanged.
     */
    private void showColorPicker(ColorItem item) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_autocolor, null);
        CommonPopupWindow popupWindow = new CommonPopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 94f));
        // The division happens first: a 1920 px screen gives 1920 / 3 * 2 = 1280 px.
        popupWindow.setHeight(DisplayUtils.getScreenHeight(this)/3 * 2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.LightNoInAnim2);

        // Shows a backdrop behind the popup; the dismiss listener hides it again however the popup
        // closes.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap)
                .setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        popupWindow.setOnDismissListener(() -> {
            titleBar7.getTitleRight2Tv().setVisibility(View.VISIBLE);
            getWindow().getDecorView()
                    .findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
        });

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        ColorPickerView colorPicker = (ColorPickerView) contentView.findViewById(R.id.id_cpv);
        Button btCancel = (Button) contentView.findViewById(R.id.id_bt_cancel);
        Button btOk = (Button) contentView.findViewById(R.id.id_bt_ok);
        Button btTrash = (Button) contentView.findViewById(R.id.id_bt_clear);

        setRoundBackground(btCancel, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        setRoundBackground(btOk, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        setRoundBackground(btTrash, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);


        btTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing sets the -1 sentinel, so the slot shows the add icon and is skipped by
                // the next playback.
                item.color = -1;
                item.updateView();
                popupWindow.dismiss();
                saveSettings();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.color = colorPicker.getColor();
                item.updateView();
                popupWindow.dismiss();
                saveSettings();
            }
        });
    }
}
