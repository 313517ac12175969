/*
 * Remote-control page for one curtain, addressed by the mesh address in the intent. Tapping open,
 * close, left, right or pause clears the highlight on all five buttons, highlights the tapped one
 * and sends the matching command. The seek bar sends a position when a drag ends, and the menu
 * icon opens the settings menu. A LoginListener callback registered in onStart turns connection
 * and login events into loading-dialog updates.
 */
package com.raldazo.sheng.model.ui_sensor.curtain;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗帘设置页面
 */
public class CurtainSettingActivity extends BaseSensorActivity {
    public static final String TAG = CurtainSettingActivity.class.getSimpleName();
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public ImageView idIvOpen;
    public ImageView idIvClose;
    public ImageView idIvLeft;
    public ImageView idIvRight;
    public ImageView idIvPause;
    public BubbleSeekBar idBsActionbar;
    private ComTitleBar titleBar26;
    private Curtain curtain;
    private int curtainMeshAddress;
    /**
     * The five command buttons, added in initData in the order open, close, left, pause, right;
     * clearSelection walks them so that only the tapped one stays selected.
     */
    private List<View> controlViews = new ArrayList<>();

    private void initSeekBar() {
        // Replaces the seek bar's section labels with five texts keyed by section index 0 to 4.
        idBsActionbar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            public SparseArray<String> onCustomize(int sectionCount,
                                                   SparseArray<String> array) {
                array.clear();
                array.put(0, "trun off");
                array.put(1, "25%");
                array.put(2, "50%");
                array.put(3, "75%");
                array.put(4, "trun on");
                return array;
            }
        });
        // Only getProgressOnFinally sends anything; the other two callbacks just print the
        // progress.
        idBsActionbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v,
                                          boolean b) {
                System.out.println(TAG + "onProgressChanged i = " + i + " v = " + v + " boolean = " + b);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v,
                                             boolean b) {
                System.out.println(TAG + "getProgressOnFinally i = " + i + " v = " + v + " boolean = " + b);
                // The identity check ties the command to this page's bar; the final integer
                // progress i is passed unchanged to setCurtain.
                if (bubbleSeekBar == idBsActionbar) {
                    DeviceCommands.setCurtain(curtainMeshAddress, i);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
                System.out.println(TAG + "getProgressOnActionUp i = " + i + " v = " + v);
            }
        });
    }

    /**
     * 清空所有按钮选中状态
     */
    public void clearSelection() {
        if (controlViews == null) return;
        for (View view : controlViews) {
            view.setSelected(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both failure events show the failure text, and the connecting, connected, login and data
        // events update the loading dialog.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onLightsUpdated() {

            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onDeviceNotified() {
            }
        });
    }

    /**
     * Each command handler clears the other buttons before highlighting its own, so the highlight
     * shows the last command sent from this page.
     */
    public void onViewClickedByClose() {
        clearSelection();
        idIvClose.setSelected(true);
        DeviceCommands.closeCurtain(curtainMeshAddress);
    }

    public void onViewClickedByLeft() {
        clearSelection();
        idIvLeft.setSelected(true);
        DeviceCommands.moveCurtainLeft(curtainMeshAddress);
    }

    /**
     * The menu icon sends no command and leaves the highlight as it is.
     */
    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    public void onViewClickedByOpen() {
        clearSelection();
        idIvOpen.setSelected(true);
        DeviceCommands.openCurtain(curtainMeshAddress);
    }

    public void onViewClickedByPause() {
        clearSelection();
        idIvPause.setSelected(true);
        DeviceCommands.pauseCurtain(curtainMeshAddress);
    }

    public void onViewClickedByRight() {
        clearSelection();
        idIvRight.setSelected(true);
        DeviceCommands.moveCurtainRight(curtainMeshAddress);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_curtain);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        // 初始化TitleBar
        showTitleBar();
        titleBar26 = getTitleBar();
        // 设置标题栏左侧图标
        titleBar26.setTitleLeftResource(R.drawable.ic_all_back);
        // 设置标题栏标题颜色
        titleBar26.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // 设置标题栏监听
        titleBar26.setOnTitleItemListener(v -> {
            // Here the back icon closes the page at once, with no confirmation step.
            int vId = v.getId();
            if (vId == R.id.id_tv_base_titleleft) {
                // 左侧按钮
                finish();
            }
        });
        controlViews.add(idIvOpen);
        controlViews.add(idIvClose);
        controlViews.add(idIvLeft);
        controlViews.add(idIvPause);
        controlViews.add(idIvRight);
        // Every command on this page goes to this address; -1 is stored when the extra is absent.
        curtainMeshAddress = getIntent().getIntExtra("CurtainMeshAddress", -1);
        curtain = Curtains.getInstance().getByMeshAddress(curtainMeshAddress);
        // The icon is a fixed drawable, not one chosen from the curtain's state.
        idIvIcon.setImageResource(R.drawable.ic_accessories_curtain_on);
        initSeekBar();
    }

    /**
     * Nothing on this page is held for saving, so a confirmed back sends no command.
     */
    @Override
    protected void onBackConfirmed() {
        // 没有设置
    }
}
