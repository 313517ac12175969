/*
 * Shows the mesh's groups as a name-sorted list whose expanded rows can hold a grid of their
 * devices, and turns taps on those devices into on, off or curtain commands. sortGroups refills
 * the shared sortedGroups list from the Groups registry, and the refresh paths in onCreateView,
 * onResume, the debounced EventBus handler and reloadGroups each re-sort and hand that list to
 * GroupAdapter. A stored login type decides whether GroupAdapter adds a trailing row for the
 * static unassignedGroup, whose devices are those in the Lights registry that no group row
 * contains. Each device grid uses a LightAdapter that is kept on the row's view holder and reused.
 * The selector idTbChoose is read at tap time and decides whether a command goes to the device,
 * its group or address 0xFFFF.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.android.adapter.common.BaseGroupAdapter;
import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.GroupViewHolder;
import base.android.adapter.common.ViewHolder;
import app.util.DisplayUtils;
import app.util.PreferenceUtils;

import butterknife.ButterKnife;

import io.reactivex.ObservableOnSubscribe;

import com.dalvora.widget.s_comview.AllShowGridView;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.uibase.BaseFragment;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.ui_group.GroupActivity;
import com.raldazo.sheng.model.ui_group.GroupAddActivity;
import com.raldazo.sheng.model.ui_main.ac.AddLightActivity;
import com.raldazo.sheng.model.ui_main.ac.LightSettingActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.LightService;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreateView must run before anything else can refresh, since it creates groupAdapter and
 * unassignedGroup. The event handler, onResume and the reloadGroups subscriber skip their refresh
 * while groupAdapter is still null, and onDestroy drops the EventBus registration that
 * onCreateView made.
 */
public class LightFragment extends BaseFragment {
    public final String TAG = LightFragment.class.getSimpleName();

    public static LightFragment newInstance() {
        return new LightFragment();
    }

    public ImageView idIvOpen;

    public ImageView idIvRefresh;  //刷新键

    /**
     * Hidden with INVISIBLE in onCreateView when the stored login type is "2", so it keeps its
     * space in the title layout.
     */
    public ImageView idIvAdd;     //添加键
    public
    ListView idLvGroup;
    /**
     * The device grids read getChooseIndex() at the moment of each tap, not when the row is bound.
     * Index 0 targets the tapped device, 1 its group and 2 address 0xFFFF, as the click handlers
     * in GroupAdapter show.
     */
    public TouchButton idTbChoose;
    /**
     * Sized in onCreateView to the system status bar height, so the content below it starts under
     * the status bar.
     */
    public View mStateView;

    // 未分配灯的默认组
    public static Group unassignedGroup;


    /**
     * Stays null until onCreateView builds it; every refresh path checks for null before touching
     * it.
     */
    private GroupAdapter groupAdapter;


    /**
     * Always the same list instance: sortGroups clears and refills it, so each refresh hands
     * GroupAdapter this same object with new contents.
     */
    List<Group> sortedGroups = new ArrayList<>();

    /**
     * 添加键弹出框  创建视图
     */
    private void showAddPopup() {
        // The popup is 160 dp wide and is later shown at x = screenWidth / 2 - 80 dp, which
        // centres it. For example, on a 1080 px screen at density 3, 160 dp is 480 px and x is 540
        // - 240 = 300, so it spans 300 to 780. Its top sits at one eighth of the screen height,
        // which is 240 px on a 1920 px screen.
        PopupWindow popupWindow = new PopupWindow(DisplayUtils.dp2px(getActivity(), 160.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        //1.创建View
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.ppw_ac_addgroup_menu, null);
        popupWindow.setContentView(popView);//设置视图
        //2.设置点击其他区域小时
        popupWindow.setFocusable(true);
        //3.设置点击外部取消显示
        popupWindow.setOutsideTouchable(true);
        //4.设置没有背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //添加   布局
        LinearLayout idLlPopAddmenu = (LinearLayout) popView.findViewById(R.id.id_ll_pop_lightsetting_menu_1);

        //添加灯组布局
        LinearLayout idLlPopAddmenuAddgroup = (LinearLayout) popView.findViewById(R.id.id_ll_pop_lightsetting_menu_2);

        //5.修改弹出框 背景色
        setRoundBackground(idLlPopAddmenu,
                2,
                R.color.ac_main_fm_light_menu_bg_box_color,
                R.color.ac_main_fm_light_menu_bg_box_color);

        setRoundBackground(idLlPopAddmenuAddgroup,
                2,
                R.color.ac_main_fm_light_menu_bg_box_color,
                R.color.ac_main_fm_light_menu_bg_box_color);

        // The popup is dismissed before the check, so the overlay is hidden whichever branch runs.
        idLlPopAddmenuAddgroup.setOnClickListener(v -> {
            popupWindow.dismiss();

            // Groups are capped at eight. With eight or more already in the Groups registry, a
            // snackbar is shown instead of opening GroupAddActivity.
            if (Groups.getInstance().size() >= 8) {
                showSnackbarRes(R.string.snack_fm_light_you_have_too_match_room);
            } else {
                startActivity(new Intent(getActivity(), GroupAddActivity.class));
            }
        });
        idLlPopAddmenu.setOnClickListener(v -> {
            popupWindow.dismiss();

            Intent it = new Intent(getActivity(), AddLightActivity.class);
            // Started through the activity rather than the fragment, so the result for request
            // code 1004 is delivered to the host activity's onActivityResult.
            getActivity().startActivityForResult(it, 1004);
        });
        // 设置一个透明灰背景蒙版，让原来的背景变色
        getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        // The shared overlay in the window's decor view is made visible and tinted while the popup
        // shows. The dismiss listener below is the only place in this class that hides it again,
        // so the two must stay paired.
        getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(this.getResources().getColor(R.color.ac_all_window_bg_color));
        //设置弹出框出现的动画
        popupWindow.setAnimationStyle(R.style.MainMenuAnim);
        // Dismissal comes from the outside-touch setting as well as from the two menu clicks, and
        // each of these routes passes through here to hide the overlay.
        popupWindow.setOnDismissListener(() -> {
            /**popwindow 一旦被dismiss 就将背景隐藏*/
            getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
        });
        // 水平方向居中于屏幕，垂直方向位于屏幕高度的 1/8 处
        popupWindow.showAtLocation(idIvAdd, Gravity.NO_GRAVITY,
                (DisplayUtils.getScreenWidth(getActivity()) / 2) - DisplayUtils.dp2px(getActivity(), 80.0F),
                (DisplayUtils.getScreenHeight(getActivity()) / 8));
    }

    /**
     * Order matters here: the status view and selector are set up first, then the groups are
     * sorted and the adapter created, then the EventBus subscription is made, and unassignedGroup
     * is built last. That is still in time, because the list binds its rows only at a later layout
     * pass.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate;
        // Inflated with a null parent, so the root's own layout_* attributes are not applied and
        // the fragment manager attaches the returned view.
        inflate = inflater.inflate(R.layout.fragment_light, null);
        unbinder = ButterKnife.bind(LightFragment.this, inflate);

        /**
         * 获取系统状态栏的高度，设置成我们自己状态栏view的高度，主要是要平铺下来
         */
        ViewGroup.LayoutParams layoutParams = mStateView.getLayoutParams();
        // Copies the real status bar height into the placeholder view's layout params.
        // setLayoutParams is then called so the change takes effect.
        layoutParams.height = DisplayUtils.getStatusBarHeight(getActivity());
        mStateView.setLayoutParams(layoutParams);
        mStateView.setVisibility(View.VISIBLE);

        //设置选择按钮的选项
        idTbChoose.setItems(getActivity().getResources().getStringArray(R.array.fm_touchbutton_select));

        //初始化适配器
        sortGroups(Groups.getInstance().get());
        // Built with a null list and filled right after through setData with the freshly sorted
        // groups.
        groupAdapter = new GroupAdapter(getActivity(), R.layout.adapter_item_fm_light_group_lv, null);
        idLvGroup.setAdapter(groupAdapter);
        groupAdapter.setData(sortedGroups);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreateView on this instance from failing. Registration lasts until onDestroy, not just
        // until the view is destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 未分配灯的默认组
        unassignedGroup = new Group();
        // unassignedGroup is static, so each onCreateView replaces the instance that every
        // GroupAdapter reads. It is rebuilt with both expand flags set to true, which means the
        // unassigned row starts expanded again.
        unassignedGroup.name = getString(R.string.group_default_unassignedlights);
        Group defaultGroup = unassignedGroup;
        // 0xFFFF is the same address the click handlers use for the selector's third choice.
        defaultGroup.meshAddress = 0xFFFF;
        defaultGroup.isLightExpandable = true;
        defaultGroup.isSceneExpandable = true;

        //获取登录的类型
        String type = PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");
        // Only login type "2" hides the add button; the adapter treats types "1", "2" and "3"
        // alike when deciding whether to show the unassigned row.
        if (type.equals("2")) {
            //隐藏添加
            idIvAdd.setVisibility(View.INVISIBLE);
        }

        return inflate;
    }
    /**
     * Unregistering here rather than in onDestroyView means events can still arrive after the view
     * is gone. That is why the refresh paths check groupAdapter for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //eventbus防抖刷新
    public boolean refreshPending = false;
    /**
     * Time of the first event in the current burst, or of the last forced refresh; the handler
     * compares new events against it.
     */
    public long lastRefreshTime = 0L;
    public long currentTime = 0L;
    /**
     * The delayed half of the debounce. It clears refreshPending so the next event starts a new
     * burst, then re-sorts and rebinds the list.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPending = false;
            if (groupAdapter != null) {
                sortGroups(Groups.getInstance().get());
                groupAdapter.setData(sortedGroups);
            }
        }
    };
    /**
     * Only the four listed event names refresh; any other name falls through the switch. Worked
     * example with events 300 ms apart: at t=0 the event sets pending and schedules the runnable
     * for 400. At 300 and 600 the runnable is rescheduled to 700 and 1000. If the events stop
     * there, it fires at 1000. If they keep coming, the one at 1200 finds 1200 - 0 > 1000 and
     * refreshes at once, so a steady stream still refreshes roughly every one to one and a half
     * seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MessageEvent messageEvent) {
        String eventType = messageEvent.getEventName();
        switch (eventType) {
            case "POST_MESH_OFF_LINE":// mesh离线
            case "POST_RESET_DATA":// 重置数据
            case "POST_LOGOUT"://退出登录
            case "POST_LIGHT_NOTIFY":
                //防抖刷新
                if (!refreshPending) {
                    // 第一次，立即准备刷新
                    refreshPending = true;
                    lastRefreshTime = System.currentTimeMillis();
                    // Cancels a runnable that may still be queued from a forced refresh in the
                    // previous burst, before a new one is posted below.
                    handler.removeCallbacks(refreshRunnable);
                } else {
                    // 后续事件，判断是否需要强制刷新
                    handler.removeCallbacks(refreshRunnable);
                    currentTime = System.currentTimeMillis();
                    // The check is strictly greater than 1000 ms, so an event exactly 1000 ms
                    // after the burst start only reschedules.
                    if (currentTime - lastRefreshTime > 1000L) {
                        // 距离上次刷新已超过1000ms，强制刷新
                        lastRefreshTime = System.currentTimeMillis();
                        refreshPending = false;
                        if (groupAdapter != null) {
                            sortGroups(Groups.getInstance().get());
                            groupAdapter.setData(sortedGroups);
                        }
                    }
                }
                // Runs on every handled event, including right after a forced refresh. A trailing
                // refresh 400 ms after the last event is therefore always scheduled.
                handler.postDelayed(refreshRunnable, 400L);
                break;
        }
    }
    /**
     * Re-sorts on each return to the screen, so changes made in the group and device screens
     * opened from here appear without waiting for an event.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (groupAdapter != null) {
            sortGroups(Groups.getInstance().get());
            groupAdapter.setData(sortedGroups);
        }
    }
    /**
     * Opens the add menu anchored to idIvAdd, which must already be laid out because
     * showAtLocation uses its window token.
     */
    public void onViewClickedByTitleRight() {
        showAddPopup();
    }

    /**
     * clearAnimation first, so a tap while the icon is still spinning restarts the rotation
     * instead of stacking a second one.
     */
    public void onViewClickedByTitleRightRefresh() {
        //按钮出现翻转等待动画
        idIvRefresh.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scene_rotate_refresh);
        idIvRefresh.startAnimation(animation);
        reloadGroups();
    }

    /**
     * 重置本地组数据，再获取灯的状态值
     */
    public void reloadGroups() {
        // Two reload paths. When the light service exists and reports mode 1, only a new login is
        // started and the list is left as it is. Otherwise every group's device list is emptied
        // and saved, and fresh status is requested. Both paths show the loading indicator first.
        LightService lightService = ComLightService.getInstance();
        if (lightService != null && lightService.getMode() == 1) {
            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", LightFragment.this.getString(R.string.loading)));
            LoginListener.getInstance().login();
        } else {

            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", LightFragment.this.getString(R.string.loading)));

            // The clear-and-save loop runs on a new thread, and the follow-up runs on the main
            // thread. Only a consumer for onNext is given, so an exception in the loop goes to
            // RxJava's global error handler.
            io.reactivex.Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                int size = Groups.getInstance().size();
                for (int i = 0; i < size; i++) {
                    Group group = Groups.getInstance().get(i);
                    // Locks group.lightList, the same monitor the adapter's offline scan holds. A
                    // row being bound does not read a list while it is being cleared here.
                    synchronized (group.lightList) {
                        group.getLightList().clear();
                        LocalDataStore.saveGroupLights(MainActivity.accountName, group);
                    }
                }
                // Emits a single true and never completes; the subscriber acts only on this one
                // value.
                emitter.onNext(true);
            }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((io.reactivex.functions.Consumer<Boolean>) reset -> {
                        // Rebinds straight after the lists are emptied, so the grids collapse
                        // until status replies fill the groups again.
                        if (groupAdapter != null) {
                            sortGroups(Groups.getInstance().get());
                            groupAdapter.setData(sortedGroups);
                        }

                        // 再读取一下所有的对象信息，看看对象的状态是什么
                        DeviceCommands.requestStatus(0xFFFF);
                        // The success message is posted on a fixed 3 s timer, whether or not any
                        // status reply has arrived by then.
                        handler.postDelayed(() -> EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", LightFragment.this.getString(R.string.loading_get_data_success))), 3 * 1000L);
                    });
        }
    }

    /**
     * Opening the side menu is left to whoever handles OPEN_MENU; this fragment only posts the
     * request.
     */
    public void onViewClickerByTitleLeft() {
        //打开主界面的 左边弹出框
        EventBus.getDefault().post(new MessageEvent("OPEN_MENU", ""));
    }

    /**
     * lightFragment group适配器
     */
    class GroupAdapter extends BaseGroupAdapter<Group> {
        /**
         * Scratch list used only while binding the unassigned row: it starts as a copy of every
         * known device and is pruned down to those that no group row contains.
         */
        private List<Light> lights = new ArrayList<>();

        public GroupAdapter(Context context, int resourceId, List<Group> groups) {
            super(context, resourceId, groups);
        }

        /**
         * Login types "1", "2" and "3" show only the real groups. Any other stored value adds one
         * trailing row for unassigned devices, so five groups give a count of 6.
         */
        @Override
        public int getCount() {
            String type = PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");
            if (type.equals("1") || type.equals("2")
                    || type.equals("3")) {
                return super.getCount();

            } else {
                // 多出一项 默认未分配组
                return super.getCount() + 1;
            }
        }

        /**
         * 判断集合中有没有特定地址的 灯
         *
         * @param meshAddress
         * @return
         */
        boolean containsLight(int meshAddress) {
            // Linear scan by mesh address that stops at the first match. With n devices and m
            // grouped lights, the unassigned-row rebuild costs about n·m comparisons.
            boolean itContains = false;
            for (int i = 0; i < lights.size(); i++) {
                if (lights.get(i).meshAddress == meshAddress) {
                    itContains = true;
                    break;
                }
            }
            return itContains;
        }

        /**
         * For login types other than "1", "2" and "3", the extra last row reports a null item.
         * Callers must test the position before dereferencing the result.
         */
        @Override
        public Group getItem(int i) {
            String type = PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");
            if (!type.equals("1") && !type.equals("2")
                    && !type.equals("3") && i == getCount() - 1) {
                //最后一项是 默认未分配组
                return null;
            }
            System.out.println(TAG + " getitem = : " + i);
            return (Group) super.getItem(i);
        }

        /**
         * 删除集合中对应 address的 灯对象
         *
         * @param meshAddress
         */
        void removeLightByAddress(int meshAddress) {
            // Removes only the first device with this address. That is enough because
            // containsLight is checked first and each address is removed once per grouped light.
            Iterator<Light> iterator = lights.iterator();
            while (iterator.hasNext()) {
                Light light = iterator.next();
                if (light.meshAddress == meshAddress) {
                    iterator.remove();
                    break;
                }
            }
        }

        /**
         * 这个方法使用频率比较高
         *
         * @param holder
         * @param group
         * @param position
         */
        @Override
        protected void convert(GroupViewHolder holder, Group group, final int position) {
            /**
             * 重用的话点击事件 要重新绑定一下
             */
            String type = PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");

            // In login types "1", "2" and "3" every row is a real group and the right-hand arrow
            // is hidden. The else branch further down handles the trailing unassigned row and the
            // other custom rows.
            if (type.equals("1") || type.equals("2")
                    || type.equals("3")) {
                //没有外面的箭头
                holder.getView(R.id.id_iv_adapter_right).setVisibility(View.GONE);
                //设置名字
                holder.setText(R.id.id_tv_adapter_left, group.name);
                // Expanded rows show the expandable icon and can show a grid; collapsed rows hide
                // both the grid and the no-data image.
                if (group.isLightExpandable) {
                    // 如果列表是可扩展的
                    holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_light_expandable);

                    ImageView imageView = (ImageView) holder.getView(R.id.id_iv_adapter_nodata);
                    GridView gridView = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);
                    boolean allOffLine = true;
                    //遍历时 相应的list 上锁
                    try {
                        // Holds the list's monitor while scanning, because reloadGroups clears
                        // these lists on a background thread under the same lock. A failure during
                        // the scan is only printed and leaves allOffLine as it stood.
                        synchronized (group.lightList) {
                            for (Light light : group.lightList) {
                                if (light.status != DeviceStatus.OFFLINE) {
                                    // 改变总的值是false
                                    allOffLine = false;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The grid shows only when the group has at least one device that is not
                    // OFFLINE. A group of two offline devices, or an empty group, gets no grid, no
                    // no-data image and no underline.
                    if (group.lightList.size() > 0 && !allOffLine) {
                        //如果不是空
                        holder.getView(R.id.id_v_adapter_underline).setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        int gvPaddingLR = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
                        int gvPaddingTB = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
                        int colWidth = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);
                        // Integer division sets how many fixed-width cells fit between the
                        // paddings. For example, a width of 1080 px with 30 px padding and 200 px
                        // cells gives 1020 / 200 = 5 columns. A screen narrower than one cell plus
                        // padding gives 0.
                        int cols = (DisplayUtils.getScreenWidth(getActivity()) - 2 * gvPaddingLR) / colWidth;
                        gridView.setPadding(gvPaddingLR, gvPaddingTB, gvPaddingLR, gvPaddingTB);
                        gridView.setNumColumns(cols);
                        LightAdapter lightAdapter;
                        // The row's holder keeps its LightAdapter across binds. Binding therefore
                        // creates at most one grid adapter per recycled row view and only swaps
                        // its data after that.
                        if (holder.adapter == null) {
                            //第一次加载 创建adapter
                            lightAdapter = new LightAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                            gridView.setAdapter(lightAdapter);
                            holder.setAdapter(lightAdapter);
                        } else {
                            lightAdapter = (LightAdapter) holder.adapter;
                            gridView.setAdapter(lightAdapter);
                        }
                        // Passes the group's live list, and LightAdapter copies it into its own
                        // items.
                        lightAdapter.setData(group.lightList);
                        LightAdapter finalLightAdapter = lightAdapter;
                        // Returning true consumes the long press, so the item click that sends
                        // commands does not also fire. The settings screen receives the device
                        // address, the group address and the current selector index.
                        gridView.setOnItemLongClickListener((parent1, view12, position1, id1) -> {
                            Light light = finalLightAdapter.getItem(position1);
                            Intent intent = new Intent(getActivity(), LightSettingActivity.class);
                            intent.putExtra("isInDefaultRoom", false);
                            intent.putExtra("LightMeshAddress", light.meshAddress);
                            intent.putExtra("GroupMeshAddress", group.meshAddress);
                            intent.putExtra("index", idTbChoose.getChooseIndex());
                            startActivity(intent);
                            return true;
                        });
                        // Drops from the unassigned group's list any device whose address also
                        // appears in this group, comparing every pair of addresses.
                        for (int i = 0; i < group.getLightList().size(); i++) {
                            for (int j = 0; j < unassignedGroup.getLightList().size(); j++) {
                                if (unassignedGroup.getLightList().get(j).meshAddress == group.getLightList().get(i).meshAddress) {
                                    unassignedGroup.getLightList().remove(j);
                                }
                            }
                        }
                        // The tap target is chosen from the selector at tap time. Offline devices
                        // are ignored entirely.
                        gridView.setOnItemClickListener((parent1, view12, position1, id1) -> {
                            int chooseIndex = idTbChoose.getChooseIndex();
                            Light light = finalLightAdapter.getItem(position1);
                            int meshAddress = light.meshAddress;
                            int pid = light.mode;
                            DeviceStatus deviceState = light.status;
                            // An OFFLINE device sends nothing. Any other status that is neither
                            // OFF nor ON skips the on/off part but still reaches the curtain check
                            // below.
                            if (deviceState == DeviceStatus.OFFLINE) return;
                            //chooseIndex 0 控制单个灯
                            //chooseIndex 1 控制整组
                            //chooseIndex 2 控制所有灯
                            if (chooseIndex == 0) {
                                if (deviceState == DeviceStatus.OFF) {
                                    // Mode 81 uses socket commands and mode 83 chooses by relay
                                    // mode; every other mode uses light commands. A mode 48 device
                                    // therefore gets a light on or off command here as well as the
                                    // curtain command below.
                                    if (pid == 81) {
                                        DeviceCommands.turnOnSocket(meshAddress);
                                    } else if (pid == 83) {
                                        // For mode 83, the relay mode is read from the entry that
                                        // the Lights registry returns for this address, not from
                                        // the tapped item.
                                        Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                        if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                            DeviceCommands.turnOnLight(meshAddress);
                                        } else {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        }
                                    } else {
                                        DeviceCommands.turnOnLight(meshAddress);
                                    }
                                } else if (deviceState == DeviceStatus.ON) {
                                    if (light.getMode() == 81) {
                                        DeviceCommands.turnOffSocket(meshAddress);
                                    } else if (pid == 83) {
                                        Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                        if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                            DeviceCommands.turnOffLight(meshAddress);
                                        } else {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        }
                                    } else {
                                        DeviceCommands.turnOffLight(meshAddress);
                                    }
                                }
                                // Mode 48 toggles on the enable field. 0x0B sends position 100 and
                                // sets enable to 0x0A; any other value sends 0 and sets 0x0B. The
                                // icon is then updated, and the whole group list rebinds, because
                                // notifyDataSetChanged here is GroupAdapter's.
                                if (pid == 48) {
                                    if (light.enable == 0x0B) {
                                        DeviceCommands.setCurtain(meshAddress, 100);
                                        light.curtainconer = 100;
                                        light.enable = 0x0A;
                                        light.updateIcon();
                                        notifyDataSetChanged();
                                    } else {
                                        DeviceCommands.setCurtain(meshAddress, 0);
                                        light.curtainconer = 0;
                                        light.enable = 0x0B;
                                        light.updateIcon();
                                        notifyDataSetChanged();
                                    }
                                }
                            } else if (chooseIndex == 1) {
                                // Group scope: light commands go to the group's address, while
                                // socket commands for modes 81 and 83 stay on the tapped device's
                                // own address.
                                if (deviceState == DeviceStatus.OFF) {
                                    if (pid == 81) {
                                        DeviceCommands.turnOnSocket(meshAddress);
                                    } else if (pid == 83) {
                                        Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                        if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                            DeviceCommands.turnOnLight(group.meshAddress);
                                        } else {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        }
                                    } else {
                                        DeviceCommands.turnOnLight(group.meshAddress);
                                    }
                                } else if (deviceState == DeviceStatus.ON) {
                                    if (light.getMode() == 81) {
                                        DeviceCommands.turnOffSocket(meshAddress);
                                    } else if (pid == 83) {
                                        Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                        if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                            DeviceCommands.turnOffLight(group.meshAddress);
                                        } else {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        }
                                    } else {
                                        DeviceCommands.turnOffLight(group.meshAddress);
                                    }
                                }
                                if (pid == 48) {
                                    if (light.enable == 0x0B) {
                                        DeviceCommands.setCurtain(group.meshAddress, 100);
                                        light.curtainconer = 100;
                                        light.enable = 0x0A;
                                        light.updateIcon();
                                        notifyDataSetChanged();
                                    } else {
                                        DeviceCommands.setCurtain(group.meshAddress, 0);
                                        light.curtainconer = 0;
                                        light.enable = 0x0B;
                                        light.updateIcon();
                                        notifyDataSetChanged();
                                    }
                                }
                            } else if (chooseIndex == 2) {
                                // Third scope: light commands and curtain commands go to 0xFFFF,
                                // while socket commands still go only to the tapped device.
                                if (deviceState == DeviceStatus.OFF) {
                                    if (pid == 81) {
                                        DeviceCommands.turnOnSocket(meshAddress);
                                    } else if (pid == 83) {
                                        Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                        if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                            DeviceCommands.turnOnLight(0xFFFF);
                                        } else {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        }
                                    } else {
                                        DeviceCommands.turnOnLight(0xFFFF);
                                    }
                                } else if (deviceState == DeviceStatus.ON) {
                                    if (light.getMode() == 81) {
                                        DeviceCommands.turnOffSocket(meshAddress);
                                    } else if (pid == 83) {
                                        Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                        if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                            DeviceCommands.turnOffLight(0xFFFF);
                                        } else {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        }
                                    } else {
                                        DeviceCommands.turnOffLight(0xFFFF);
                                    }
                                }
                                if (pid == 48) {
                                    if (light.enable == 0x0B) {
                                        DeviceCommands.setCurtain(0xFFFF, 100);
                                        light.curtainconer = 100;
                                        light.enable = 0x0A;
                                        light.updateIcon();
                                        notifyDataSetChanged();
                                    } else {
                                        DeviceCommands.setCurtain(0xFFFF, 0);
                                        light.curtainconer = 0;
                                        light.enable = 0x0B;
                                        light.updateIcon();
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    } else {
                        // Expanded but with nothing shown: the grid, image and underline are all
                        // hidden, so the row looks like a bare header.
                        imageView.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        holder.getView(R.id.id_v_adapter_underline).setVisibility(View.GONE);
                    }
                } else {
                    //isLightExpandable false 的话
                    holder.getView(R.id.id_v_adapter_underline).setVisibility(View.GONE);
                    // The underline is hidden along with the grid for collapsed rows.
                    holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_light_collapse);

                    ImageView imageView = (ImageView) holder.getView(R.id.id_iv_adapter_nodata);
                    GridView gridView = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);

                    imageView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            } else {
                //最后一项是 默认未分配组 单独处理
                if (position == getCount() - 1) {
                    // This branch handles the trailing unassigned row, which exists only for login
                    // types other than "1", "2" and "3". Its group item is null, so only the
                    // static unassignedGroup is read here.
                    holder.getView(R.id.id_iv_adapter_right).setVisibility(View.GONE);
                    // the last one is default group

                    holder.getView(R.id.id_v_adapter_underline).setVisibility(View.VISIBLE);
                    // Expansion is tracked on the static unassignedGroup, so it is reset each time
                    // onCreateView rebuilds that group.
                    if (unassignedGroup.isLightExpandable) {
                        holder.setText(R.id.id_tv_adapter_left, getString(R.string.group_default_unassignedlights));
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_light_expandable);
                        ImageView imageView = (ImageView) holder.getView(R.id.id_iv_adapter_nodata);
                        GridView gridView = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);
                        // Rebuilt on every bind of this row. The scratch list starts with every
                        // known device and then loses each address found in a group row. For
                        // example, with devices 1, 2 and 3, one group holding 1 and another
                        // holding 3, only 2 remains.
                        this.lights.clear();
                        this.lights.addAll(Lights.getInstance().get());
                        // Iterates only the real group rows, since the last index is this row
                        // itself and getItem returns null for it.
                        for (int i = 0; i < getCount() - 1; i++) {
                            Group group1 = getItem(i);
                            List<Light> lights = group1.getLightList();
                            for (int ii = 0, jj = lights.size(); ii < jj; ii++) {
                                int meshAddress = lights.get(ii).meshAddress;
                                if (containsLight(meshAddress)) {
                                    removeLightByAddress(meshAddress);
                                }
                            }
                        }
                        // The unassigned group's list is replaced only when something is left
                        // over; with no unassigned devices it keeps whatever it held before.
                        if (this.lights.size() > 0) {
                            unassignedGroup.getLightList().clear();
                            unassignedGroup.getLightList().addAll(this.lights);
                        }
                        // With no unassigned devices the grid and the no-data image are both
                        // hidden, although the header and underline stay visible.
                        if (this.lights.size() <= 0) {
                            imageView.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            int gvPaddingLR = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
                            int gvPaddingTB = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
                            int colWidth = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);
                            int cols = (DisplayUtils.getScreenWidth(getActivity()) - 2 * gvPaddingLR) / colWidth;
                            gridView.setPadding(gvPaddingLR, gvPaddingTB, gvPaddingLR, gvPaddingTB);
                            gridView.setNumColumns(cols);
                            //获取holder 中的适配器
                            LightAdapter lightAdapter;
                            if (holder.adapter == null) {
                                lightAdapter = new LightAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                                gridView.setAdapter(lightAdapter);
                                holder.setAdapter(lightAdapter);
                            } else {
                                lightAdapter = (LightAdapter) holder.adapter;
                                gridView.setAdapter(lightAdapter);
                            }
                            // The grid shows the scratch list, not unassignedGroup's own list.
                            // LightAdapter copies it, so later rebuilds of the scratch list do not
                            // change what a grid already holds.
                            lightAdapter.setData(this.lights);
                            LightAdapter finalLightAdapter = lightAdapter;
                            // Marks the device as coming from the unassigned row and sends no
                            // group address, since this row has none.
                            gridView.setOnItemLongClickListener((parent1, view12, position12, id1) -> {
                                Light light = finalLightAdapter.getItem(position12);
                                Intent intent = new Intent(getActivity(), LightSettingActivity.class);
                                //如果是默认未分配
                                intent.putExtra("isInDefaultRoom", true);
                                intent.putExtra("LightMeshAddress", light.meshAddress);
                                intent.putExtra("index", idTbChoose.getChooseIndex());
                                startActivity(intent);
                                return true;
                            });
                            // Same offline guard and selector as the group grids, but the order
                            // differs: in scopes 0 and 2 the curtain command is sent before the
                            // on/off command.
                            gridView.setOnItemClickListener((parent1, view12, position12, id1) -> {
                                Light light = finalLightAdapter.getItem(position12);
                                int meshAddress = light.meshAddress;
                                int pid = light.mode;
                                DeviceStatus deviceState = light.status;
                                if (deviceState == DeviceStatus.OFFLINE) return;
                                int chooseIndex = idTbChoose.getChooseIndex();
                                if (chooseIndex == 0) {
                                    if (pid == 48) {
                                        if (light.enable == 0x0B) {
                                            DeviceCommands.setCurtain(meshAddress, 100);
                                            light.curtainconer = 100;
                                            light.enable = 0x0A;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        } else {
                                            DeviceCommands.setCurtain(meshAddress, 0);
                                            light.curtainconer = 0;
                                            light.enable = 0x0B;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        }
                                    }
                                    if (deviceState == DeviceStatus.OFF) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOnLight(meshAddress);
                                            } else {
                                                DeviceCommands.turnOnSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOnLight(meshAddress);
                                        }
                                    } else if (deviceState == DeviceStatus.ON) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOffLight(meshAddress);
                                            } else {
                                                DeviceCommands.turnOffSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOffLight(meshAddress);
                                        }
                                    }
                                } else if (chooseIndex == 1) {
                                    // In group scope this row has no group address to use, so
                                    // every command goes to the tapped device's own address, just
                                    // as in scope 0.
                                    if (deviceState == DeviceStatus.OFF) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOnLight(meshAddress);
                                            } else {
                                                DeviceCommands.turnOnSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOnLight(meshAddress);
                                        }
                                        System.out.println("lightfm === open adr == : " + meshAddress);
                                    } else if (deviceState == DeviceStatus.ON) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOffLight(meshAddress);
                                            } else {
                                                DeviceCommands.turnOffSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOffLight(meshAddress);
                                        }
                                        System.out.println("lightfm === close adr == : " + meshAddress);
                                    }
                                    if (pid == 48) {
                                        if (light.enable == 0x0B) {
                                            DeviceCommands.setCurtain(meshAddress, 100);
                                            light.curtainconer = 100;
                                            light.enable = 0x0A;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        } else {
                                            DeviceCommands.setCurtain(meshAddress, 0);
                                            light.curtainconer = 0;
                                            light.enable = 0x0B;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        }
                                    }
                                } else if (chooseIndex == 2) {
                                    // Scope 2 from this row still reaches 0xFFFF for curtain and
                                    // light commands, while socket commands stay on the tapped
                                    // device.
                                    if (pid == 48) {
                                        if (light.enable == 0x0B) {
                                            DeviceCommands.setCurtain(0xFFFF, 100);
                                            light.curtainconer = 100;
                                            light.enable = 0x0A;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        } else {
                                            DeviceCommands.setCurtain(0xFFFF, 0);
                                            light.curtainconer = 0;
                                            light.enable = 0x0B;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        }
                                    }
                                    if (deviceState == DeviceStatus.OFF) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOnLight(0xFFFF);
                                            } else {
                                                DeviceCommands.turnOnSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOnLight(0xFFFF);
                                        }
                                    } else if (deviceState == DeviceStatus.ON) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOffLight(0xFFFF);
                                            } else {
                                                DeviceCommands.turnOffSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOffLight(0xFFFF);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // The collapsed unassigned row gets its label and collapse icon, and the
                        // grid and image are hidden; its underline was already made visible above.
                        holder.setText(R.id.id_tv_adapter_left, getString(R.string.group_default_unassignedlights));
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_light_collapse);
                        holder.getView(R.id.id_iv_adapter_nodata).setVisibility(View.GONE);
                        holder.getView(R.id.id_gv_adapter_light).setVisibility(View.GONE);
                    }

                }else{
                    //不是未分组
                    holder.getView(R.id.id_iv_adapter_right).setVisibility(View.VISIBLE);
                    // the other are custom
                    holder.setText(R.id.id_tv_adapter_left, group.name);
                    // Custom group rows for other login types behave like the rows for types "1"
                    // to "3". The difference is that the arrow is visible, so the right-hand area
                    // opens the group screen.
                    if (group.isLightExpandable) {
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_light_expandable);
                        ImageView imageView = (ImageView) holder.getView(R.id.id_iv_adapter_nodata);
                        GridView gridView = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);
                        boolean allOffLine = true;
                        try {
                            synchronized (group.lightList) {
                                for (Light light : group.lightList) {
                                    if (light.status != DeviceStatus.OFFLINE) {
                                        // 改变总的值是false
                                        allOffLine = false;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // As in the other branch, the grid shows only when the group has at least
                        // one device that is not OFFLINE.
                        if (group.lightList.size() > 0 && !allOffLine) {
                            //如果不是空
                            holder.getView(R.id.id_v_adapter_underline).setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            int gvPaddingLR = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
                            int gvPaddingTB = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
                            int colWidth = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);
                            int cols = (DisplayUtils.getScreenWidth(getActivity()) - 2 * gvPaddingLR) / colWidth;
                            gridView.setPadding(gvPaddingLR, gvPaddingTB, gvPaddingLR, gvPaddingTB);
                            gridView.setNumColumns(cols);
                            LightAdapter lightAdapter;
                            // The same per-holder reuse of the grid adapter as above: the first
                            // bind of this row view creates the adapter and later binds only
                            // rebind its data.
                            if (holder.adapter == null) {
                                //第一次加载 创建adapter
                                lightAdapter = new LightAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                                gridView.setAdapter(lightAdapter);
                                holder.setAdapter(lightAdapter);
                            } else {
                                lightAdapter = (LightAdapter) holder.adapter;
                                gridView.setAdapter(lightAdapter);
                            }
                            lightAdapter.setData(group.lightList);
                            LightAdapter finalLightAdapter = lightAdapter;
                            gridView.setOnItemLongClickListener((parent1, view12, position1, id1) -> {
                                Light light = finalLightAdapter.getItem(position1);
                                Intent intent = new Intent(getActivity(), LightSettingActivity.class);
                                intent.putExtra("isInDefaultRoom", false);
                                intent.putExtra("LightMeshAddress", light.meshAddress);
                                intent.putExtra("GroupMeshAddress", group.meshAddress);
                                intent.putExtra("index", idTbChoose.getChooseIndex());
                                startActivity(intent);
                                return true;
                            });
                            // Also prunes the unassigned group's list of devices that belong to
                            // this group, so the unassigned row does not keep showing them.
                            for (int i = 0; i < group.getLightList().size(); i++) {
                                for (int j = 0; j < unassignedGroup.getLightList().size(); j++) {
                                    if (unassignedGroup.getLightList().get(j).meshAddress == group.getLightList().get(i).meshAddress) {
                                        unassignedGroup.getLightList().remove(j);
                                    }
                                }
                            }
                            // Tap dispatch identical to the group rows for types "1" to "3": the
                            // offline guard comes first, then on/off, then the curtain toggle,
                            // with the target chosen by the selector at tap time.
                            gridView.setOnItemClickListener((parent1, view12, position1, id1) -> {
                                int chooseIndex = idTbChoose.getChooseIndex();
                                Light light = finalLightAdapter.getItem(position1);
                                int meshAddress = light.meshAddress;
                                int pid = light.mode;
                                DeviceStatus deviceState = light.status;
                                if (deviceState == DeviceStatus.OFFLINE) return;
                                if (chooseIndex == 0) {
                                    if (deviceState == DeviceStatus.OFF) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOnLight(meshAddress);
                                            } else {
                                                DeviceCommands.turnOnSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOnLight(meshAddress);
                                        }
                                    } else if (deviceState == DeviceStatus.ON) {
                                        if (light.getMode() == 81) {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOffLight(meshAddress);
                                            } else {
                                                DeviceCommands.turnOffSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOffLight(meshAddress);
                                        }
                                    }
                                    if (pid == 48) {
                                        if (light.enable == 0x0B) {
                                            DeviceCommands.setCurtain(meshAddress, 100);
                                            light.curtainconer = 100;
                                            light.enable = 0x0A;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        } else {
                                            DeviceCommands.setCurtain(meshAddress, 0);
                                            light.curtainconer = 0;
                                            light.enable = 0x0B;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        }
                                    }
                                } else if (chooseIndex == 1) {
                                    // Group scope sends light and curtain commands to the group's
                                    // address. Sockets, and mode 83 devices whose relay mode is
                                    // not Light, are still switched on their own address.
                                    if (deviceState == DeviceStatus.OFF) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOnLight(group.meshAddress);
                                            } else {
                                                DeviceCommands.turnOnSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOnLight(group.meshAddress);
                                        }
                                    } else if (deviceState == DeviceStatus.ON) {
                                        if (light.getMode() == 81) {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOffLight(group.meshAddress);
                                            } else {
                                                DeviceCommands.turnOffSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOffLight(group.meshAddress);
                                        }
                                    }
                                    if (pid == 48) {
                                        if (light.enable == 0x0B) {
                                            DeviceCommands.setCurtain(group.meshAddress, 100);
                                            light.curtainconer = 100;
                                            light.enable = 0x0A;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        } else {
                                            DeviceCommands.setCurtain(group.meshAddress, 0);
                                            light.curtainconer = 0;
                                            light.enable = 0x0B;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        }
                                    }
                                } else if (chooseIndex == 2) {
                                    // All scope: light and curtain commands go to 0xFFFF, while
                                    // socket commands reach only the tapped device.
                                    if (deviceState == DeviceStatus.OFF) {
                                        if (pid == 81) {
                                            DeviceCommands.turnOnSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOnLight(0xFFFF);
                                            } else {
                                                DeviceCommands.turnOnSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOnLight(0xFFFF);
                                        }
                                    } else if (deviceState == DeviceStatus.ON) {
                                        if (light.getMode() == 81) {
                                            DeviceCommands.turnOffSocket(meshAddress);
                                        } else if (pid == 83) {
                                            Light lightByAddress = Lights.getInstance().getByMeshAddress(meshAddress);
                                            if (lightByAddress.relayMode == Light.RelayMode.Light) {
                                                DeviceCommands.turnOffLight(0xFFFF);
                                            } else {
                                                DeviceCommands.turnOffSocket(meshAddress);
                                            }
                                        } else {
                                            DeviceCommands.turnOffLight(0xFFFF);
                                        }
                                    }
                                    // The enable field is flipped on the tapped item only; other
                                    // members reached through the group or 0xFFFF address keep
                                    // their stored values until new status arrives.
                                    if (pid == 48) {
                                        if (light.enable == 0x0B) {
                                            DeviceCommands.setCurtain(0xFFFF, 100);
                                            light.curtainconer = 100;
                                            light.enable = 0x0A;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        } else {
                                            DeviceCommands.setCurtain(0xFFFF, 0);
                                            light.curtainconer = 0;
                                            light.enable = 0x0B;
                                            light.updateIcon();
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        } else {
                            // Hides the grid, image and underline when the group is empty or all
                            // its devices are offline.
                            imageView.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                            holder.getView(R.id.id_v_adapter_underline).setVisibility(View.GONE);
                        }
                    } else {
                        //isLightExpandable false 的话
                        holder.getView(R.id.id_v_adapter_underline).setVisibility(View.GONE);
                        // Collapsed custom rows show the collapse icon and nothing beneath the
                        // header.
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_light_collapse);

                        ImageView imageView = (ImageView) holder.getView(R.id.id_iv_adapter_nodata);
                        GridView gridView = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);


                        imageView.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }
                }
            }
            // Tapping the header toggles expansion and rebinds the whole list. The last row
            // toggles the static unassignedGroup, because its own group item is null in that case.
            holder.getView(R.id.id_ll_adapter_left).setOnClickListener(v -> {
                // Tests the login type that was read when this row was bound, so a type stored
                // later takes effect only after the row is bound again.
                if (!type.equals("1") && !type.equals("2") && !type.equals("3")
                        && position == getCount() - 1) {
                    // the last one is default group
                    unassignedGroup.isLightExpandable = !unassignedGroup.isLightExpandable;
                    notifyDataSetChanged();
                } else {
                    group.isLightExpandable = !group.isLightExpandable;
                    notifyDataSetChanged();
                }
            });
            // The last row does nothing here. Any other row opens the group screen for its group's
            // address, but in login types "1" to "3" this area's arrow is hidden.
            holder.getView(R.id.id_ll_adapter_right).setOnClickListener(v -> {
                if (position == getCount() - 1) {
                    // the last one is default group
                } else {
                    // the other are custom
                    Intent intent = new Intent(getActivity(), GroupActivity.class);
                    intent.putExtra("GroupMeshAddress", group.meshAddress);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 组内灯的 gridview 适配器
     */
    class LightAdapter extends BaseListAdapter<Light> {

        public LightAdapter(Context context, int resourceId, List<Light> items) {
            super(context, resourceId, items);
        }

        /**
         * Text colour rules, in order: red for the device at LoginListener.localMeshAddress; the
         * normal colour for a device that is OFF; the pressed colour for any other status.
         */
        @Override
        protected void convert(ViewHolder holder, Light light, int position) {
            TextView idTvAdapterCom = (TextView) holder.getView(R.id.id_tv_adapter_com);
            if (light.meshAddress == LoginListener.localMeshAddress) {
                idTvAdapterCom.setTextColor(Color.RED);
            } else if (light.status == DeviceStatus.OFF) {
                idTvAdapterCom.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));
            } else {
                idTvAdapterCom.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
            }
            holder.setText(R.id.id_tv_adapter_com, light.name);
            holder.setImageResource(R.id.id_iv_adapter_com, light.icon);
        }

        /**
         * 更新数据，并去掉离线的灯
         */
        @Override
        public void setData(List<Light> data) {
            // A null list returns at once and leaves the current items and display unchanged.
            if (data == null || data.size() < 0) {
                return;
            }
            // The caller's list is copied into items, and only this copy is passed on to
            // clearOffLineLight and displayed, so the group's own list is not modified here.
            items.clear();
            items.addAll(data);
            Lights.clearOffLineLight(items);
            notifyDataSetChanged();
        }
    }


    /**
     * Orders the groups by name in natural String order. Worked example: groups named B, A and B
     * give the sorted names A, B, B. A is added once. The first B adds both B groups in their
     * source order, and the second B is skipped as a duplicate. Every group therefore appears
     * exactly once.
     */
    public void sortGroups(List<Group> source) {
        List<Group> s = new ArrayList<>();
        sortedGroups.clear();
        // Raw list of the group names, sorted with Collections.sort; it only ever holds Strings.
        List list = new ArrayList();
        System.out.println(" list ==== : " + list.toString());
        for (int i = 0; i < source.size(); i++) {
            // Calls toString on each name, so a group with a null name throws a
            // NullPointerException and aborts the sort.
            list.add(source.get(i).name.toString());
        }

        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            // Repeated names are skipped, because the inner loop already added every group with
            // that name the first time it was seen.
            if (i > 0 && list.get(i).equals(list.get(i - 1))) {
                continue;
            }
            // Scans all groups for each distinct name, so the cost grows with the square of the
            // group count. That is small here, since group creation stops at eight.
            for (int j = 0; j < source.size(); j++) {
                if (source.get(j).name.equals(list.get(i))) {
                    sortedGroups.add(source.get(j));
                }
            }
        }
    }
}
