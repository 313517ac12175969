/*
 * Scans for lights that advertise a given mesh name, lets the user select some in a grid, and then
 * updates the selected lights one at a time. initData reads the app mesh, stops login events,
 * registers scan events and starts a 5 * 60 scan. The callbacks set in onStart then fill
 * searchLights and chooseMaps from scan results, and drive the update queue from connect and
 * disconnect events. onViewClickedByAdd builds updataDeviceInfos from the selected entries and
 * starts at index 0. Each success or exhausted retry advances connectIndex through a delayed
 * handler post, until a dialog shows the success and failure counts. A result from the edit screen
 * (request 1003) restarts the scan under the returned name.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.DeviceStatusNotifier;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.ScanEventHandler;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.bean.light.SearchLight;
import com.raldazo.sheng.model.bean.light.SearchLights;
import com.raldazo.sheng.model.bean.light.UpdataDeviceinfos;
import com.telink.TelinkApplication;
import com.telink.util.Logger;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;
import com.telink.bluetooth.light.model.DeviceStatus;

import app.util.DisplayUtils;
import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddLightActivity extends BaseActivity {
    public static final String TAG = AddLightActivity.class.getSimpleName();
    public Button idBtAdd;  // 添加
    public GridView idGvLight;  // 灯泡网格布局
    public LinearLayout idLlSearch;  // 搜索布局
    public TextView idTvCancel;  // 取消
    private ComTitleBar titleBar5;
    private LightGridAdapter adapter;  // 灯泡适配器
    /**
     * Mesh name and password that initData switches to just before the first scan, replacing the
     * values it took from the app mesh; the edit screen's default button returns the same pair.
     */
    private String defaultMeshName = "Radiant";  // 默认网络名
    private String defaultPassword = "123";  // 默认密码
    /**
     * Credentials of the app mesh, set once in initData and passed first to updateDevice for every
     * light.
     */
    private String originalMeshName;  // 原网络名
    private String originalPassword;  // 原网络密码
    /**
     * Credentials of the mesh being scanned; set by initData's defaults and replaced by the edit
     * screen's result.
     */
    private String currentMeshName;  // 当前灯网络名
    private String currentPassword;  // 当前灯网络密码
    private SearchLights searchLights;  // 搜索到的灯
    /**
     * Keyed by mesh address. An address enters as false when first scanned and is removed once its
     * light is updated; the grid marks and the add button colour are both derived from it.
     */
    private Map<Integer, Boolean> chooseMaps;  // 选中列表
    private UpdataDeviceinfos updataDeviceInfos;  // 等待更新的对象列表
    private int successCount;  // 成功计数，用于提示最后的结果
    private int failureCount;  // 失败计数，用于提示最后的结果
    /**
     * Index into updataDeviceInfos of the light being updated; it rises on every success and on
     * every exhausted retry, and each delayed post re-checks it against the queue size.
     */
    private int connectIndex;  // 串行修改网络的标识变量
    /**
     * Sent back to the caller as isAutoConnect when the back title item is used.
     */
    private boolean autoConnect;  // 是否允许自动连接

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1003 is the edit screen. Its back item sets no result, so data is null and the
        // running scan is left as it is.
        switch (requestCode) {
            case 1003:  // 从编辑网络回来
                if (data != null) {
                    currentMeshName = data.getStringExtra("oldMeshName");
                    currentPassword = data.getStringExtra("oldPassword");
                    // 重扫网络
                    setRoundBackground(idBtAdd, 2, R.color.ac_add_light_bt_bg_box_normal_color, R.color.ac_add_light_bt_bg_inner_normal_color);
                    idBtAdd.setTextColor(getResources().getColor(R.color.ac_add_light_bt_text_normal_color));
                    autoConnect = true;
                    // 重置UI
                    searchLights.clear();
                    chooseMaps.clear();
                    adapter.setData(searchLights.get());
                    adapter.updateChosen(chooseMaps);
                    titleBar5.getTitleRight2Tv().setVisibility(View.GONE);
                    idLlSearch.setVisibility(View.VISIBLE);
                    idLlSearch.clearAnimation();
                    idLlSearch.setAnimation(AnimationUtils.loadAnimation(this, R.anim.search_enter_anim));
                    // 重新扫描
                    LoginListener.getInstance().unregisterEvents();  // 取消掉登入处理
                    ScanEventHandler.getInstance().registerScanEvents();  // 重新监听扫描事件
                    ScanEventHandler.getInstance().startScanForMesh(60, currentMeshName);
                }
                break;
        }
    }

    /*---------------------SELF LIFE CYCLE-----------------------*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are reached through getInstance and outlive this screen, so their listeners
        // and callbacks are released here.
        ScanEventHandler.getInstance().unregisterListener();
        DeviceStatusNotifier.getInstance().unregister();
        ScanEventHandler.getInstance().setCallback(null);
        DeviceStatusNotifier.getInstance().setCallback(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Results are merged by mesh address. A light is added to searchLights only the first time
        // its address is seen, and a new address gets an unselected chooseMaps entry; the grid is
        // refreshed on every scan event, repeats included.
        ScanEventHandler.getInstance().setCallback(new ScanEventHandler.ScanCallback2() {
            @Override
            public void onDeviceScanned(DeviceInfo deviceInfo) {
                String macAddress = deviceInfo.macAddress;
                int meshAddress = deviceInfo.meshAddress;
                int model_uuid = deviceInfo.productUUID;
                System.out.println("addlight scan == ");
                // 如果不包含灯列表中和选中表中 则手动加入
                try {
                    System.out.println("addlight try == ");
                    if (!searchLights.contains(meshAddress)) {
                        SearchLight light = new SearchLight();
                        light.meshAddress = meshAddress;
                        light.macAddress = macAddress;
                        light.mode = model_uuid;
                        light.updateIcon();
                        light.updateName();
                        searchLights.add(light);
                    }
                } catch (Exception e) {
                    System.out.println("addlight CATCH == ");
                    // A failure while building or adding the entry is only logged, and the event
                    // is still processed below.
                    Logger.log(TAG, "Try-->", e.toString());
                }
                if (!chooseMaps.containsKey(meshAddress)) {
                    chooseMaps.put(meshAddress, false);
                    System.out.println("addlight try !mChooseMaps == ");
                }
                if (adapter != null) {
                    adapter.setData(searchLights.get());
                    adapter.updateChosen(chooseMaps);
                }
            }

            @Override
            public void onScanCompleted() {

            }

            @Override
            public void onScanTimeout() {

            }
        });
        /*-------------------------网络修改失败回调-----------------------------*/
        /*|  重试超过三次则计为失败                                              */
        /*---------------------------------------------------------------------*/
        DeviceStatusNotifier.getInstance().setCallback(new DeviceStatusNotifier.DeviceCallback() {
            @Override
            public void onDeviceConnected(DeviceInfo deviceInfo) {
                // A connect event for a queued light that is not yet updated counts as one failed
                // attempt. Attempts one and two (retryCount 1, 2) retry the same light after 1000
                // ms. Attempt three (retryCount 3) counts a failure and moves to the next light or
                // finishes.
                if (searchLights.contains(deviceInfo.meshAddress) && connectIndex < updataDeviceInfos.size()) {  // 如果灯列表包含这个目标
                    UpdataDeviceInfo updataDeviceInfo = updataDeviceInfos.getByMeshAddress(deviceInfo.meshAddress);
                    if (updataDeviceInfo != null && !updataDeviceInfo.updated) {  // 如果正在处理有效
                        updataDeviceInfo.retryCount ++;
                        if (updataDeviceInfo.retryCount < 3) {
                            // Pending posts are removed first, so an earlier delayed step does not
                            // run next to this one.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(() -> {
                                if (updataDeviceInfos.size() > connectIndex) {
                                    addDevice(updataDeviceInfos.get(connectIndex));  // 重新处理
                                }
                            }, 1000);
                        } else {
                            failureCount ++;
                            connectIndex ++;
                            // The run ends when the index passes the end of the queue or every
                            // light is counted; for example, with 3 queued, 2 successes plus 1
                            // failure reach 3 and stop.
                            if (connectIndex < updataDeviceInfos.size() && successCount + failureCount < updataDeviceInfos.size()) {
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(() -> {
                                    if (updataDeviceInfos.size() > connectIndex) {
                                        addDevice(updataDeviceInfos.get(connectIndex));  // 处理下一个
                                    }
                                }, 1000);
                            } else {
                                // Finishing stops loop connect and unsubscribes status events
                                // before showing the counts.
                                ComLightService.getInstance().setLoopConnect(false);  // 不循环连接
                                DeviceStatusNotifier.getInstance().unregister();
                                updateLoading(getString(R.string.loading_ac_add_light_lights_added_successfully));
                                showResultDialog(successCount, failureCount);
                            }
                        }
                    }
                }
            }
            /*-------------------------网络修改完成回调-----------------------------*/
            @Override
            public void onDeviceDisconnected(DeviceInfo deviceInfo) {
                // A disconnect event for a queued light not yet updated counts as one success and
                // advances the queue; other disconnect events are ignored.
                UpdataDeviceInfo updataDeviceInfo = updataDeviceInfos.getByMeshAddress(deviceInfo.meshAddress);
                if (updataDeviceInfo != null && !updataDeviceInfo.updated) {  // 如果还没处理过
                    updataDeviceInfo.updated = true;
                    connectIndex ++;
                    successCount ++;
                } else {
                    return;
                }
                // 地址已被占用时重新分配地址
                if (LoginListener.getInstance().onlineMeshAddresses.contains(deviceInfo.meshAddress)) {
                    int address = LoginListener.getInstance().allocateMeshAddress(LoginListener.getInstance().onlineMeshAddresses);
                    DeviceCommands.updateMeshAddress(deviceInfo.meshAddress, deviceInfo.macAddress, address);
                } else {
                    LoginListener.getInstance().onlineMeshAddresses.add(deviceInfo.meshAddress);
                }
                // 重绘UI
                if (searchLights.contains(deviceInfo.meshAddress)) {
                    searchLights.remove(searchLights.getByMeshAddress(deviceInfo.meshAddress));  // 从列表移除
                    if (chooseMaps.containsKey(deviceInfo.meshAddress)) {
                        chooseMaps.remove(deviceInfo.meshAddress);
                        if (adapter != null) {
                            adapter.setData(searchLights.get());  // 更新列表
                            adapter.updateChosen(chooseMaps);  // 添加新的选择列表
                            // 如果还有选中项 则按钮变为可点击颜色
                            boolean allChosen = false;
                            // The flag turns true as soon as any remaining entry is selected, so
                            // it means at least one is chosen, not all.
                            for (int id : chooseMaps.keySet()) {
                                if (chooseMaps.get(id)) {
                                    allChosen = true;
                                    break;
                                }
                            }
                            if (allChosen) {
                                setRoundBackground(idBtAdd, 2, R.color.ac_add_light_bt_bg_box_press_color, R.color.ac_add_light_bt_bg_inner_press_color);
                                idBtAdd.setTextColor(getResources().getColor(R.color.ac_add_light_bt_text_press_color));
                            } else {
                                setRoundBackground(idBtAdd, 2, R.color.ac_add_light_bt_bg_box_normal_color, R.color.ac_add_light_bt_bg_inner_normal_color);
                                idBtAdd.setTextColor(getResources().getColor(R.color.ac_add_light_bt_text_normal_color));
                            }
                        }
                    }
                }
                // connectIndex now equals the number of lights handled so far; for example, after
                // the first of 3 succeeds the text shows 1 and light 2 is posted after 1000 ms.
                if (connectIndex < updataDeviceInfos.size() && successCount + failureCount < updataDeviceInfos.size()) {
                    showLoadingMessage(getString(R.string.loading_ac_add_light_change_count) + connectIndex);
                    handler.removeCallbacksAndMessages(null);
                    // 1秒后处理下一个
                    handler.postDelayed(() -> {
                        if (updataDeviceInfos.size() > connectIndex) {
                            addDevice(updataDeviceInfos.get(connectIndex));  // 处理下一个
                        }
                    }, 1000);
                } else {
                    // 1秒后显示结果
                    handler.postDelayed(() -> {
                        updateLoading(getString(R.string.loading_ac_add_light_lights_added_successfully));
                        ComLightService.getInstance().setLoopConnect(false);  // 不循环连接
                        DeviceStatusNotifier.getInstance().unregister();
                        showResultDialog(successCount, failureCount);  // 全部处理完成
                    }, 1000);
                }
            }
        });
    }

    /*-------------------------------UITC------------------------*/
    public void onViewClickedByAdd() {  // 添加
        if (idLlSearch != null && idLlSearch.getVisibility() != View.GONE) {  // 扫描中不能点击
            return;
        }
        // 清除处理
        successCount = 0;
        failureCount = 0;
        connectIndex = 0;
        updataDeviceInfos.clear();
        // Scan results stop arriving here, so searchLights no longer changes while the queue is
        // built from it.
        ScanEventHandler.getInstance().unregisterListener();  // 取消掉扫描处理
        // 加入要处理的数组
        for (int id : chooseMaps.keySet()) {
            if (chooseMaps.get(id)) {
                DeviceInfo originDeviceInfo = searchLights.getByMeshAddress(id);
                UpdataDeviceInfo updataDeviceInfo = new UpdataDeviceInfo();
                updataDeviceInfo.meshAddress = originDeviceInfo.meshAddress;
                updataDeviceInfo.macAddress = originDeviceInfo.macAddress;
                updataDeviceInfo.updated = false;  // 首次默认未完成
                updataDeviceInfo.retryCount = 0;  // 首次重连为0
                updataDeviceInfos.add(updataDeviceInfo);
            }
        }
        // With nothing selected, the user is asked to choose a device, and no status events are
        // subscribed.
        if (updataDeviceInfos == null || updataDeviceInfos.size() == 0) {
            showSnackbarRes(R.string.custom_please_choose_one_device);
            return;
        }
        // Subscribing before the first addDevice lets that light's connect and disconnect events
        // reach the callbacks set in onStart.
        DeviceStatusNotifier.getInstance().subscribeEvents();  // 监听连接和断开事件
        // 逐个串行处理
        addDevice(updataDeviceInfos.get(0));
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_add_light_change_count) + connectIndex);
    }

    public void onViewClickedByCancel() {  // 取消
        // Hiding the search panel unlocks the add button and shows the back and edit title items.
        // Scanning stops, but the lights and selections found so far are kept.
        titleBar5.getTitleRight2Tv().setVisibility(View.VISIBLE);  // 显示标题修改事件
        titleBar5.getTitleLeftTv().setVisibility(View.VISIBLE);
        idLlSearch.setVisibility(View.GONE);
        idLlSearch.clearAnimation();
        idLlSearch.setAnimation(AnimationUtils.loadAnimation(this, R.anim.search_exit_anim));  // 结束动画
        ScanEventHandler.getInstance().unregisterListener();  // 取消扫描回调
        ComLightService.getInstance().setLoopConnect(false);  // 取消循环扫描
    }

    public void onViewItemClicked(int position) {  // 选择某项
        // The tapped cell's position gives its light; the selection for that mesh address is
        // flipped. The button then shows the pressed colours if at least one light is selected,
        // otherwise the normal ones.
        int meshAddress = ((SearchLight) adapter.getItem(position)).meshAddress;
        boolean isChoose = chooseMaps.get(meshAddress);
        if (isChoose) {
            chooseMaps.put(meshAddress, false);
        } else {
            chooseMaps.put(meshAddress, true);
        }
        boolean allChosen = false;
        for (int id : chooseMaps.keySet()) {
            if (chooseMaps.get(id)) {
                allChosen = true;
                break;
            }
        }
        adapter.updateChosen(chooseMaps);
        if (allChosen) {
            setRoundBackground(idBtAdd, 2, R.color.ac_add_light_bt_bg_box_press_color, R.color.ac_add_light_bt_bg_inner_press_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_add_light_bt_text_press_color));
        } else {
            setRoundBackground(idBtAdd, 2, R.color.ac_add_light_bt_bg_box_normal_color, R.color.ac_add_light_bt_bg_inner_normal_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_add_light_bt_text_normal_color));
        }
    }

    /*-----------------------------UTILS-------------------------------*/
    /**
     * 显示结果
     *
     * @param successCount 成功
     * @param failureCount 失败
     */
    private void showResultDialog(int successCount, int failureCount) {
        // The dialog is modal: a touch outside does nothing, and the key listener consumes every
        // key, Back included, so only its button closes it. The activity stays open afterwards.
        Dialog dialog = DialogFactory.show(this, R.layout.base_dialog_item_1);
        TextView idTvBaseDialogItem11 = (TextView) dialog.findViewById(R.id.id_tv_base_dialog_item_1_1);
        TextView idTvBaseDialogItem12 = (TextView) dialog.findViewById(R.id.id_tv_base_dialog_item_1_2);
        Button idBtBaseDialogItem11 = (Button) dialog.findViewById(R.id.id_bt_base_dialog_item_1_1);
        idTvBaseDialogItem11.setText(getString(R.string.ac_add_light_pop_info_title));
        idTvBaseDialogItem12.setText(getString(R.string.ac_add_light_pop_success_count) + successCount + "\n" + getString(R.string.ac_add_light_pop_failure_count) + failureCount);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog2, keyCode, event) -> {
            return true;  // 禁止返回
        });
        idBtBaseDialogItem11.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /// 初始化
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 1、UI
        setContentView(R.layout.activity_addlight);
        System.out.println("addlight run === ");
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar5 = getTitleBar();
        titleBar5.setTitleCenter(getString(R.string.ac_add_light_add_new_devices));
        titleBar5.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar5.setTitleRight2(getString(R.string.ac_add_light_no_devices));
        titleBar5.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The back item clears the Lights store and returns result 1005 with autoConnect; the
        // right item opens the edit screen with request 1003.
        titleBar5.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                Lights.getInstance().clear();  // 移除与存储列表的绑定消除
                Intent intent = new Intent();
                intent.putExtra("isAutoConnect", autoConnect);
                setResult(1005, intent);
                finish();
            } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                startActivityForResult(new Intent(this, AddLightEditActivity.class), 1003);
            }
        });
        setRoundBackground(idBtAdd, 2, R.color.ac_add_light_bt_bg_box_normal_color, R.color.ac_add_light_bt_bg_inner_normal_color);
        idBtAdd.setTextColor(getResources().getColor(R.color.ac_add_light_bt_text_normal_color));
        // UI适配
        int gvNum = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40.0F)) / DisplayUtils.dp2px(this, 100.0F);
        int dp30 = DisplayUtils.dp2px(this, 30.0F);
        int dp20 = DisplayUtils.dp2px(this, 20.0F);
        idGvLight.setPadding(dp20, dp30, dp20, dp30);
        idGvLight.setNumColumns(gvNum);
        // The grid starts with no data; setData fills it below and in each callback.
        adapter = new LightGridAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvLight.setAdapter(adapter);
        // 2、DATA
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        // Without an app mesh the activity closes before any scan or callback state is set up.
        if (mesh == null) {
            finish();
            return;
        }
        String meshName = mesh.name;
        // Two mesh names are stored as RADIANT_NAME, the same mapping the edit screen applies to
        // typed names.
        if (meshName.equals(Mesh.AURORA_NAME) || meshName.equals(Mesh.LAMPTITUDE_NAME)) {
            meshName = Mesh.RADIANT_NAME;
        }
        currentMeshName = meshName;
        originalMeshName = meshName;
        currentPassword = mesh.password;
        originalPassword = currentPassword;
        searchLights = SearchLights.newInstance();
        chooseMaps = new HashMap<>();
        updataDeviceInfos = UpdataDeviceinfos.newInstance();
        autoConnect = true;
        // 修改所有的设备状态为不可控
        for (Group group : Groups.getInstance().get()) {
            for (Light light : group.getLightList()) {
                light.status = DeviceStatus.OFFLINE;
            }
        }
        // 更新列表界面
        adapter.setData(searchLights.get());
        adapter.updateChosen(chooseMaps);
        // Back and edit title items are hidden while scanning; Cancel shows them again.
        titleBar5.getTitleRight2Tv().setVisibility(View.GONE);  // 取消掉编辑
        titleBar5.getTitleLeftTv().setVisibility(View.GONE);
        idLlSearch.setVisibility(View.VISIBLE);
        idLlSearch.clearAnimation();
        idLlSearch.setAnimation(AnimationUtils.loadAnimation(this, R.anim.search_enter_anim));
        LoginListener.getInstance().unregisterEvents();  // 取消掉登入处理
        ScanEventHandler.getInstance().registerScanEvents();  // 监听扫描事件
        // 开始扫描
        currentMeshName = defaultMeshName;
        currentPassword = defaultPassword;
        ScanEventHandler.getInstance().startScanForMesh(5 * 60, currentMeshName);
    }

    /*-----------------------发送给灯泡配置网络-------------------------*/
    private void addDevice(UpdataDeviceInfo deviceInfo) {
        // Passes the app mesh credentials and the scanned credentials; the outcome arrives later
        // through the DeviceStatusNotifier callbacks, not as a return value.
        DeviceStatusNotifier.getInstance().updateDevice(deviceInfo, originalMeshName, originalPassword, currentMeshName, currentPassword);
    }

    // 灯泡适配器
    class LightGridAdapter extends BaseListAdapter<SearchLight> {
        private Map<Integer, Boolean> chosenMap = new HashMap<>();

        public LightGridAdapter(Context mContext, int layoutId, List<SearchLight> mDatas) {
            super(mContext, layoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, SearchLight bean, int position) {
            System.out.println("addlight item sieze = : " + chosenMap.size());
            holder.setText(R.id.id_tv_adapter_com, bean.name);
            holder.setImageResource(R.id.id_iv_adapter_com, bean.icon);
            // Selected cells get the pressed text colour and a visible check mark; unselected
            // cells get the normal colour and no mark.
            if (chosenMap.get(bean.meshAddress)) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        /**
         * Replaces the whole copy and redraws, so removed addresses also leave the copy.
         */
        void updateChosen(Map map) {
            chosenMap.clear();
            chosenMap.putAll(map);
            notifyDataSetChanged();
        }
    }
}
