/*
 * Shows the stored schedules as a grid of named icons and lets the user add, refresh, toggle or
 * open them. Schedules live in the shared Schedulings singleton. A refresh copies them into its
 * buffer map by id, empties and saves the list, then sends device requests and redraws from
 * whatever has arrived four seconds later. Taps on the grid flip a schedule's enable flag and send
 * the matching command. Long presses reset the schedule's time fields and groups, request its
 * details and open the detail screen after four seconds. EventBus messages drive the loading
 * overlay, and the POST_RESET_DATA and POST_SCHE_SIZE_CHANGE events redraw the grid.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.IconUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.event.SchedulingListener;
import com.raldazo.sheng.appconfig.uibase.BaseFragment;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sche.SchedulingTActivity;
import com.raldazo.sheng.model.ui_sche.SchedulingTAddActivity;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * idIvNoSche and idGvSche are public because the view-binding class assigns them, while addButton
 * and refreshButton are built in code in onCreateView.
 */
public class SchedulingFragment extends BaseFragment {

    public ImageView addButton;
    public ImageView refreshButton;

    public ImageView idIvNoSche;

    public GridView idGvSche;

    private SchedulingAdapter adapter;
    private ComTitleBar titleBar;

    /**
     * Set on the first visible-and-connected pass of setUserVisibleHint, so that automatic fetch
     * runs once per fragment instance; refreshScheduling neither reads nor sets it.
     */
    private boolean schedulingsLoaded;//标记Schedulings是否已加载过

    public static SchedulingFragment newInstance() {
        return new SchedulingFragment();
    }

    /**
     * The checks run in order: no rooms first, then the 16-entry cap, so with no rooms the room
     * message wins even when the list is full. onViewClickedByNoSche repeats these exact steps, so
     * change both together.
     */
    public void addScheduling() {
        //检测是否存在房间
        if (Groups.getInstance().size() <= 0) {
            showSnackbarRes(R.string.snack_fm_sche_please_create_a_room_first);
            return;
        }

        //最大存储数量16，当达到最大数量时无需点击直接退出此方法
        if (Schedulings.getInstance().size() >= 16) {
            showSnackbarRes(R.string.snack_fm_sche_you_have_too_match_timer);
            return;
        }

        //遍历出可用的SchedulingID
        List<Integer> usedID = new ArrayList<>();
        List<Scheduling> scheList = Schedulings.getInstance().get();
        for (Scheduling item : scheList) {
            usedID.add(item.id);
        }

        int scheID = com.telink.b.b_2.d(usedID);
        // In this case no screen opens and no message is shown.
        if (scheID == -1) {//异常情况直接退出
            return;
        }

        Intent intent = new Intent(getActivity(), SchedulingTAddActivity.class);
        // The id travels under the key "ScheId", the same key the long-press path uses for
        // SchedulingTActivity.
        intent.putExtra("ScheId", scheID);
        startActivity(intent);
    }

    /**
     * Manual refresh that spins the refresh icon, shows the loading overlay and rebuilds the list
     * from device replies. Unlike setUserVisibleHint, it ignores the connection state and the
     * schedulingsLoaded flag.
     */
    public void refreshScheduling() {
        // Clearing first restarts the rotation if an earlier refresh animation is still running.
        refreshButton.clearAnimation();
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scene_rotate_refresh);
        refreshButton.startAnimation(operatingAnim);

        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.loading_fm_sche_fetching_scheduling_details)));//更新状态显示

        SchedulingListener.getInstance().clearPendingIds();
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // An empty list means an earlier fetch already moved the schedules into the buffer.
            if (Schedulings.getInstance().size() > 0) Schedulings.getInstance().getBufferMap().clear();//为了更新，需要清空这个缓存Map

            // Size is read once and each schedule is put into the buffer map under its id, so two
            // entries with the same id leave only the later one.
            int size = Schedulings.getInstance().size();
            for (int index = 0; index < size; index++) {
                Scheduling scheduling = Schedulings.getInstance().get(index);
                Schedulings.getInstance().getBufferMap().put(scheduling.id, scheduling);
            }

            // After this only schedules that devices report back can reappear, while the buffer
            // map still holds the previous entries.
            Schedulings.getInstance().clear();//清空Schedulings中的数据

            // Persists the now-empty list for the current account, so stored schedules stay empty
            // until replies come in.
            LocalDataStore.saveSchedulings(MainActivity.accountName);

            // Exactly one value is emitted and onComplete is never called; the subscriber acts on
            // this single emission on the main thread.
            emitter.onNext(true);
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) result -> {
            //批量更新
            SchedulingListener.getInstance().setBusy(false);
            // Replies are not awaited here: the fixed 4000 ms delay below is the only wait, so the
            // grid shows only what has arrived by then unless a later event or resume redraws it.
            DeviceCommands.requestSchedule(0xFFFF, 0xFF);
            DeviceCommands.queryAlarm(0xFFFF, 0xFE, 200);
            handler.postDelayed(() -> {
                // An empty list after the wait shows the no-schedule image instead of the grid;
                // e.g. no replies within 4 s leaves size 0 and the image visible.
                if (Schedulings.getInstance().size() <= 0) {
                    idGvSche.setVisibility(View.GONE);
                    idIvNoSche.setVisibility(View.VISIBLE);
                } else {
                    idGvSche.setVisibility(View.VISIBLE);
                    idIvNoSche.setVisibility(View.GONE);
                }
                // adapter is created only in onCreateView, hence the null check.
                if (adapter != null) adapter.setData(Schedulings.getInstance().get());
                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", getString(R.string.loading_fm_sche_scheduling_details_successfully_loaded)));
            }, 4000);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // idGvSche is read later in this method, so it must already be bound once these base calls
        // return.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_sche);
        setStatusColor(0);
        showTitleBar();

        titleBar = getTitleBar();
        titleBar.setTitleCenter(getResources().getString(R.string.fm_sche_scheduling));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setTitleLeftResource(R.drawable.ic_main_menu);
        titleBar.getTitleCenterTv().setTextSize(20);
        titleBar.setOnTitleItemListener(view1 -> {
            if (view1.getId() == R.id.id_tv_base_titleleft) {
                EventBus.getDefault().post(new MessageEvent("OPEN_MENU", ""));
            }
        });

        // Both toolbar icons share this padding and a square size of toolbar_img_width.
        int padding = (int) getResources().getDimension(R.dimen.toolbar_img_padding);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.toolbar_img_width), (int) getResources().getDimension(R.dimen.toolbar_img_width));
        lp1.rightMargin = (int) getResources().getDimension(R.dimen.toolbar_item_margin);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The add button is anchored to the right edge, and its id must be set before lp2 refers
        // to it.
        addButton = new ImageView(getActivity());
        addButton.setId(R.id.fragment_sche_right_add);
        addButton.setLayoutParams(lp1);
        addButton.setImageResource(R.drawable.ic_main_add);
        addButton.setPadding(padding, padding, padding, padding);
        addButton.setVisibility(View.VISIBLE);
        titleBar.getTitleContentView().addView(addButton);

        addButton.setOnClickListener(view2 -> {
            addScheduling();
        });

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.toolbar_img_width), (int) getResources().getDimension(R.dimen.toolbar_img_width));
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        // LEFT_OF puts refresh directly left of add, which is why addButton gets its id first.
        lp2.addRule(RelativeLayout.LEFT_OF, addButton.getId());

        refreshButton = new ImageView(getActivity());
        refreshButton.setId(R.id.fragment_sche_right_refresh);
        refreshButton.setLayoutParams(lp2);
        refreshButton.setImageResource(R.drawable.ic_main_refresh);
        refreshButton.setPadding(padding, padding, padding, padding);
        refreshButton.setVisibility(View.VISIBLE);
        titleBar.getTitleContentView().addView(refreshButton);

        refreshButton.setOnClickListener(view2 -> {
            refreshScheduling();
        });

        //GridView网格布局的设置----START
        int margin_left_and_right = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
        int margin_top_and_bottom = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
        int item_width = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);
        // Column count is the usable width divided by the item width, rounded down; e.g. a 1080 px
        // screen with 30 px side padding and 240 px items gives 1020 / 240 = 4 columns.
        int gv_main_bg_width = DisplayUtils.getScreenWidth(getActivity()) - 2 * margin_left_and_right;
        int itemNum = gv_main_bg_width / item_width;
        idGvSche.setPadding(margin_left_and_right, margin_top_and_bottom, margin_left_and_right, margin_top_and_bottom);
        idGvSche.setNumColumns(itemNum);
        // The adapter starts with null data and is filled from the current list on the next line.
        adapter = new SchedulingAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
        adapter.setData(Schedulings.getInstance().get());
        idGvSche.setAdapter(adapter);
        //GridView网格布局的设置----END

        //注册事件监听器
        if (!EventBus.getDefault().isRegistered(SchedulingFragment.this)) EventBus.getDefault().register(SchedulingFragment.this);
        return view;
    }

    /**
     * Pairs with the guarded registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销事件监听器
        EventBus.getDefault().unregister(SchedulingFragment.this);
    }

    /**
     * Runs on the main thread, so views may be changed here. POST_RESET_DATA shows the empty image
     * whatever the list size, POST_SCHE_SIZE_CHANGE picks the view from the current size, and
     * other event names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MessageEvent event) {
        switch (event.getEventName()) {
            case "POST_RESET_DATA":
                idGvSche.setVisibility(View.GONE);
                idIvNoSche.setVisibility(View.VISIBLE);
                if (adapter != null) adapter.setData(Schedulings.getInstance().get());
                break;
            case "POST_SCHE_SIZE_CHANGE":
                if (Schedulings.getInstance().size() <= 0) {
                    idGvSche.setVisibility(View.GONE);
                    idIvNoSche.setVisibility(View.VISIBLE);
                } else {
                    idGvSche.setVisibility(View.VISIBLE);
                    idIvNoSche.setVisibility(View.GONE);
                }
                if (adapter != null) adapter.setData(Schedulings.getInstance().get());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is refreshed only when the list is non-empty; with an empty list the grid is
        // hidden and keeps its old data.
        if (Schedulings.getInstance().size() <= 0) {
            idGvSche.setVisibility(View.GONE);
            idIvNoSche.setVisibility(View.VISIBLE);
        } else {
            idGvSche.setVisibility(View.VISIBLE);
            idIvNoSche.setVisibility(View.GONE);
            if (adapter != null) adapter.setData(Schedulings.getInstance().get());
        }
    }

    /**
     * An inner class, so convert can use the fragment's resources and activity.
     */
    class SchedulingAdapter extends BaseListAdapter<Scheduling> {

        public SchedulingAdapter(Context context, int layoutId, List<Scheduling> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Scheduling scheStub, int position) {
            TextView tvName = (TextView) holder.getView(R.id.id_tv_adapter_com);
            // enable 0 draws the name in the normal colour; any other value uses the pressed
            // colour.
            if (scheStub.enable == 0) {
                tvName.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));
            } else {
                tvName.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
            }
            holder.setText(R.id.id_tv_adapter_com, scheStub.name);
            // The icon comes from the schedule's stored icon value, which onViewItemClicked
            // recomputes whenever it flips the state.
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(getActivity(), scheStub.icon));
        }
    }

    /**
     * The binding class wires this to clicks on the no-schedule image; it repeats addScheduling's
     * checks and launch.
     */
    public void onViewClickedByNoSche() {
        //检测是否存在房间
        if (Groups.getInstance().size() <= 0) {
            showSnackbarRes(R.string.snack_fm_sche_please_create_a_room_first);
            return;
        }

        //最大存储数量16，当达到最大数量时无需点击直接退出此方法
        if (Schedulings.getInstance().size() >= 16) {
            showSnackbarRes(R.string.snack_fm_sche_you_have_too_match_timer);
            return;
        }

        //遍历出可用的SchedulingID
        List<Integer> usedID = new ArrayList<>();
        List<Scheduling> scheList = Schedulings.getInstance().get();
        for (Scheduling item : scheList) {
            usedID.add(item.id);
        }

        int scheID = com.telink.b.b_2.d(usedID);
        if (scheID == -1) {//异常情况直接退出
            return;
        }

        Intent intent = new Intent(getActivity(), SchedulingTAddActivity.class);
        intent.putExtra("ScheId", scheID);
        startActivity(intent);
    }

    /**
     * Flips the tapped schedule locally, sends the matching command and redraws at once without
     * waiting for a device reply. An enable value other than 0 or 1 changes nothing and sends no
     * command, yet the overlay still shows and later reports success.
     */
    public void onViewItemClicked(int position) {
        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.loading_fm_sche_change_scheduling_state)));
        Scheduling sche = adapter.getItem(position);
        if (sche.enable == 0) {//任务未开启，前往开启此任务
            sche.enable = 1;
            sche.icon = Scheduling.getIconBySche(sche);
            DeviceCommands.enableSchedule(0xFFFF, sche.id);
        } else if (sche.enable == 1) {//任务已开启，前往关闭此任务
            sche.enable = 0;
            sche.icon = Scheduling.getIconBySche(sche);
            DeviceCommands.disableSchedule(0xFFFF, sche.id);
        }
        // notifyDataSetChanged redraws the colour and icon from the changed object; the success
        // message follows after a fixed 3 s, not after a reply.
        adapter.notifyDataSetChanged();

        //3秒后显示成功提示
        handler.postDelayed(() -> EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", getString(R.string.loading_fm_sche_change_scheduling_state_success))), 3000);
    }

    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    public boolean onViewItemLongClicked(int position) {
        Scheduling sche = adapter.getItem(position);

        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; e.g. March gives 2 + 1 = 3.
        sche.month = instance.get(Calendar.MONTH) + 1;
        sche.day = instance.get(Calendar.DATE);
        sche.hour = instance.get(Calendar.HOUR_OF_DAY);
        sche.min = instance.get(Calendar.MINUTE);
        // The schedule's group list starts empty before the detail request below.
        sche.mScheGroup.clear();

        //清除Group里存放的临时的SceneID
        for (int index = 0; index < Groups.getInstance().size(); index++) {
            // The cast is needed because Groups.get does not return a Group type.
            Group group = (Group) Groups.getInstance().get(index);
            group.mScheSceneId = 0;
        }

        SchedulingListener.getInstance().setBusy(false);
        DeviceCommands.requestSchedule(0xFFFF, sche.id);//获取指定的任务配置
        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.loading_fm_sche_fetching_scheduling_details)));

        // The detail screen opens after the fixed 4 s wait whether or not a reply has arrived;
        // only the id captured from sche is passed.
        handler.postDelayed(() -> {
            EventBus.getDefault().post(new MessageEvent("LOADING_DISMISS", ""));
            Intent intent = new Intent(getActivity(), SchedulingTActivity.class);
            intent.putExtra("ScheId", sche.id);
            startActivity(intent);
        }, 4000);
        return true;
    }

    /**
     * Runs the first automatic fetch when the tab becomes visible with the service connected. Once
     * loaded, later visible calls return early. If the service is null or disconnected, the flag
     * stays false and the next visible call tries again. Hiding the tab never starts anything.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && schedulingsLoaded) return;
        if (isVisibleToUser && ComLightService.getInstance() != null && ComLightService.getInstance().isConnected()) {
            // The flag is set before the background work starts, so a quick second visible call
            // cannot start another fetch.
            schedulingsLoaded = true;

            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.loading_fm_sche_fetching_scheduling_details)));//更新状态显示

            SchedulingListener.getInstance().clearPendingIds();
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                // The buffer map is locked while it is cleared and refilled, so other code that
                // synchronizes on the same map sees either the old entries or the full new set.
                synchronized (Schedulings.getInstance().getBufferMap()) {
                    if (Schedulings.getInstance().size() > 0) Schedulings.getInstance().getBufferMap().clear();//为了更新，需要清空这个缓存Map

                    int size = Schedulings.getInstance().size();
                    for (int index = 0; index < size; index++) {
                        Scheduling scheduling = Schedulings.getInstance().get(index);
                        Schedulings.getInstance().getBufferMap().put(scheduling.id, scheduling);
                    }
                }
                Schedulings.getInstance().clear();//清空Schedulings中的数据

                LocalDataStore.saveSchedulings(MainActivity.accountName);

                emitter.onNext(true);
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) result -> {
                //批量更新
                SchedulingListener.getInstance().setBusy(false);
                DeviceCommands.requestSchedule(0xFFFF, 0xFF);
                DeviceCommands.queryAlarm(0xFFFF, 0xFE, 200);
                // Same 4 s wait and redraw as in refreshScheduling.
                handler.postDelayed(() -> {
                    if (Schedulings.getInstance().size() <= 0) {
                        idGvSche.setVisibility(View.GONE);
                        idIvNoSche.setVisibility(View.VISIBLE);
                    } else {
                        idGvSche.setVisibility(View.VISIBLE);
                        idIvNoSche.setVisibility(View.GONE);
                    }
                    if (adapter != null) adapter.setData(Schedulings.getInstance().get());
                    EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", getString(R.string.loading_fm_sche_scheduling_details_successfully_loaded)));
                }, 4000);
            });
        }
    }
}
