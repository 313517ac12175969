/*
 * Builds a new light group on screen and sends it to the devices. initData picks a group address
 * from the addresses of existing groups and prepares an empty Group with a default name. Tapping
 * add opens a popup grid of lights that belong to no group; ticked entries are copied into the
 * group's light list, which GroupLightAdapter shows, and swiping a row removes that light. Saving
 * adds the group to the Groups singleton, then persists it and sends one add-to-group command per
 * light on an IO thread, and closes the screen after timed delays. initView must run before
 * initData, since initData fills the adapter that initView creates.
 */
package com.raldazo.sheng.model.ui_group;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import app.util.DisplayUtils;
import app.util.FieldSorter;

import io.reactivex.Observable;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.CommonPopupWindow;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * GroupAddActivity_ViewBinding assigns the public view fields and wires the save and add clicks;
 * onStart registers login-stage callbacks that drive the loading text.
 */
public class GroupAddActivity extends BaseActivity {

    public EditText     idEtName;
    public ListView     idLvLight;
    public Button       idBtSave;
    public View         idVLine;
    private ComTitleBar titleBar;
    /**
     * The group being built; its light list is read by the on-screen list, the popup filter and
     * the save step, and its meshAddress equals groupAddress.
     */
    private Group        newGroup;
    private GroupLightAdapter lightAdapter;
    /**
     * Set once in initData and used as the target of every add and remove command sent from this
     * screen.
     */
    private int          groupAddress; // mesh address of the group being created
    /**
     * Lights offered in the popup; cleared and rebuilt each time the popup opens.
     */
    private List<Light>  candidateLights;
    /**
     * Tick state per light mesh address, all false when built; the picker adapter keeps its own
     * copy, so each change here is pushed again with setSelectionMap.
     */
    private Map<Integer, Boolean> checkedStates;

    /**
     * Pushes newGroup's light list into the list adapter again after a removal; the null check
     * covers calls made before initView has created the adapter.
     */
    private void refreshLightList() {
        if (lightAdapter != null) {
            lightAdapter.setData(newGroup.lightList);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the login callback on every start so that connection stages drive this screen's
        // loading text. onConnecting is the only stage that also opens the loading dialog, and the
        // offline and error-limit stages call showLoading instead of showLoadingMessage.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onLightsUpdated() {
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onDeviceNotified() {
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout is set before initView and initData because both use its views, and initData
        // writes into the adapter that initView creates; running initData first would call setData
        // on a null adapter.
        setContentView(R.layout.activity_group);
        initStatusBar();
        initView();
        initData();
    }

    private void initStatusBar() {
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
    }


    private void initView() {
        // The left item and the right-2 item both close the screen, and neither one saves the
        // group.
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    finish();
                } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                    finish();
                }
            }
        });
        hideView(R.id.id_v_top_line);
        hideView(R.id.id_v_bottom_line);


        // Starts with no data; initData then supplies the group's light list.
        lightAdapter = new GroupLightAdapter(this, R.layout.adapter_item_scene_light_lv, null);
        idLvLight.setAdapter(lightAdapter);

    }

    private void initData() {
        // Collects the mesh address of every existing group so the new group's address can be
        // chosen against them.
        List<Integer> ids = new ArrayList<>();
        for (Group group : Groups.getInstance().get()) {
            ids.add(group.meshAddress);
        }
        // groupAddress is whatever c returns for that list of existing addresses.
        groupAddress = com.telink.b.b_2.c(ids);

        newGroup = new Group();
        newGroup.meshAddress = groupAddress;
        newGroup.isLightExpandable = true;
        newGroup.isSceneExpandable = true;
        // The default name is the string resource followed by groupAddress minus 0x8000, so an
        // address of 0x8003 gives the suffix 3.
        newGroup.name = getString(R.string.group_default_name) + (groupAddress - 0x8000);
        idEtName.setText(newGroup.name);
        // Puts the cursor after the default name so the user can edit it straight away.
        idEtName.setSelection(newGroup.name.length());
        lightAdapter.setData(newGroup.lightList);

        candidateLights = new ArrayList<>();
        checkedStates = new HashMap<>();

    }

    /**
     * Opens the picker popup. The right-2 title item is hidden and the full-window wrap view is
     * shown with a tint while the popup is up; the dismiss listener restores both, so every way of
     * closing, including an outside touch, undoes them.
     */
    public void onViewClickedByAdd() {
        titleBar.getTitleRight2Tv().setVisibility(View.GONE);
        // The popup takes the width of the anchor line view and the full height below it.
        int pppWidth = idVLine.getWidth();

        View parentView = LayoutInflater.from(this).inflate(R.layout.ppw_com_light_no_in_gv, null);
        CommonPopupWindow ppw = new CommonPopupWindow();
        ppw.setContentView(parentView);
        ppw.setWidth(pppWidth);
        ppw.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        ppw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ppw.setAnimationStyle(R.style.LightNoInAnim);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        ppw.setOnDismissListener(() -> {
            titleBar.getTitleRight2Tv().setVisibility(View.VISIBLE);
            getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
        });

        ppw.showAsDropDown(idVLine, 0, 0, Gravity.BOTTOM);

        GridView gridView = parentView.findViewById(R.id.id_ac_groupsetting_pop_gv);
        // Columns fit 100 dp cells into the screen width less 20 dp and 17 dp on each side; at 3
        // px per dp on a 1080 px screen that is (1080 - 120 - 102) / 300 = 2 after integer
        // division.
        int gridCount = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 20 * 2) - DisplayUtils.dp2px(this, 17f * 2)) / DisplayUtils.dp2px(this, 100);
        int gvPaddingLength = DisplayUtils.dp2px(this, 20);
        gridView.setPadding(gvPaddingLength, 0, gvPaddingLength, 0);
        gridView.setNumColumns(gridCount);
        LightPickerAdapter adapter = new LightPickerAdapter(this, R.layout.adapter_item_com_gv, null);
        gridView.setAdapter(adapter);

        // Reset here so that ticks and candidates from an earlier opening do not carry over.
        candidateLights.clear();
        checkedStates.clear();


        // Only lights that are not yet in any group can be picked
        List<Light> allLightList = new ArrayList<>();
        // Works on a copy, so removals below leave the Lights singleton's list unchanged.
        allLightList.addAll(Lights.getInstance().get());
        // For each light, every light of every existing group is compared, and a match on mesh
        // address removes it from the copy.
        for (Iterator<Light> it = allLightList.iterator(); it.hasNext(); ) {
            Light light = it.next();
            for (Group group : Groups.getInstance().get()) {
                for (Light light1 : group.getLightList()) {
                    if (light.meshAddress == light1.meshAddress) {
                        try {
                            it.remove();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }

        // Lights already added to newGroup in an earlier popup session are left out as well, and
        // each remaining light starts unticked.
        for (Light light : allLightList) {
            if (!newGroup.containsLight(light.meshAddress)) {
                candidateLights.add(light);
                checkedStates.put(light.meshAddress, false);
            }
        }

        // Sorted ascending by meshAddress, then the same list is handed to
        // Lights.clearOffLineLight, so any change that call makes applies to what the grid shows.
        FieldSorter.sortByFields(candidateLights, new String[]{"meshAddress"}, new boolean[]{true});
        Lights.clearOffLineLight(candidateLights);
        adapter.setData(candidateLights);
        adapter.setSelectionMap(checkedStates);


        // A tap flips the tick for that light in checkedStates and copies the whole map into the
        // adapter again, which redraws the grid.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Light light = adapter.getItem(position);
            if (checkedStates.get(light.meshAddress)) {
                checkedStates.put(light.meshAddress, false);
                adapter.setSelectionMap(checkedStates);
            } else {
                checkedStates.put(light.meshAddress, true);
                adapter.setSelectionMap(checkedStates);
            }
        });

        ImageView iv_add = parentView.findViewById(R.id.id_iv_add);
        // The add icon closes the popup, then copies every ticked light into newGroup. Each light
        // is fetched from the Lights singleton by mesh address, and containsLight stops a light
        // from being added twice.
        iv_add.setOnClickListener(v -> {
            ppw.dismiss();

            // Reads the adapter's copy, which matches checkedStates after every tap.
            Map<Integer, Boolean> map = adapter.getSelectionMap();
            Iterator<Integer> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                Integer meshAddr = iter.next();
                if (map.get(meshAddr)) {
                    Light light = Lights.getInstance().getByMeshAddress(meshAddr);
                    if (!newGroup.containsLight(meshAddr)) {
                        newGroup.getLightList().add(light);
                    }
                }
            }

            // Redraws the group list so the newly added lights appear.
            lightAdapter.setData(newGroup.getLightList());
        });
    }

    /**
     * Saves the group. A name that is empty after trimming stops here with a snackbar and changes
     * nothing.
     */
    public void onViewClickedBySave() {
        String name = idEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showSnackbarRes(R.string.snack_ac_group_add_the_name_is_not_empty);
            return;
        }


        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_group_adding_lamp_to_room));
        // The typed name replaces the default one before the group goes into the Groups singleton.
        newGroup.name = name;

        Groups.getInstance().add(newGroup);
        // Keeps Groups in ascending meshAddress order once the new entry is in.
        FieldSorter.sortByFields(Groups.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});

        // Save the group and assign its lights off the main thread
        Observable.create((io.reactivex.ObservableOnSubscribe<Boolean>) (emitter) -> {
            // Runs on an IO thread: the group is persisted under the current account, then one
            // addToGroup command is sent per light with groupAddress and a third argument of 200,
            // and a single true is emitted after the loop ends.
            LocalDataStore.saveGroup(MainActivity.accountName, newGroup);
            for (Light light : newGroup.getLightList()) {
                DeviceCommands.addToGroup(light.meshAddress, groupAddress, 200);
            }
            emitter.onNext(true);

        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Boolean>) (item) -> {
                    // Back on the main thread, the success message waits 1000 ms plus 250 ms per
                    // light, so 4 lights give 2000 ms, and the screen closes 1000 ms after that.
                    handler.postDelayed(() -> {
                        updateLoading(getString(R.string.loading_ac_group_lamp_successfully_added_to_room));
                        handler.postDelayed(() -> {
                            finish();
                        }, 1000);
                    }, 1000 + newGroup.getLightList().size() * 250);

                });
    }

    /**
     * Grid adapter for the popup; it draws each cell's tick state from its own selectionMap.
     */
    class LightPickerAdapter extends BaseListAdapter<Light> {
        private Map<Integer, Boolean> selectionMap = new HashMap<>();

        public LightPickerAdapter(Context context, int layoutRes, List<Light> mDatas) {
            super(context, layoutRes, mDatas);
        }

        /**
         * Copies the entries instead of keeping the caller's map, then redraws every cell.
         */
        void setSelectionMap(Map<Integer, Boolean> map) {
            selectionMap.clear();
            selectionMap.putAll(map);
            notifyDataSetChanged();
        }

        Map<Integer, Boolean> getSelectionMap() {
            return selectionMap;
        }

        @Override
        protected void convert(ViewHolder holder, Light item, int position) {
            TextView tvi = (TextView) holder.getView(R.id.id_tv_adapter_com);
            tvi.setText(item.name);
            holder.setImageResource(R.id.id_iv_adapter_com, item.icon);
            ImageView iv = (ImageView) holder.getView(R.id.id_iv_adapter_com_choose);


            // A ticked light gets the pressed text colour and the tick icon; the others get the
            // normal colour with the tick hidden. Each shown light needs an entry here, which the
            // candidate loop gives it.
            if (selectionMap.get(item.meshAddress)) {
                tvi.setTextColor(GroupAddActivity.this.getResources().getColor(R.color.ac_all_item_text_press_color));
                iv.setVisibility(View.VISIBLE);
            }else {
                tvi.setTextColor(GroupAddActivity.this.getResources().getColor(R.color.ac_all_item_text_normal_color));
                iv.setVisibility(View.GONE);
            }


        }
    }

    /**
     * List adapter for the lights in newGroup; each row has a swipe menu whose action removes that
     * light from the group.
     */
    class GroupLightAdapter extends BaseListAdapter<Light> {

        public GroupLightAdapter(Context context, int layoutRes, List<Light> mDatas) {
            super(context, layoutRes, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, Light item, int i) {
            // The third icon and the seek control of the shared scene row layout are hidden on
            // this screen.
            holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
            holder.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);
            holder.setTextColorRes(R.id.id_tv_adapter_ac_scene_item_1, R.color.ac_group_item_tv_text_color);
            holder.setText(R.id.id_tv_adapter_ac_scene_item_1, item.name);

            // Modes 81, 83, 86, 87 and 48 get fixed icons; any other mode picks both icons from
            // its low byte below. For 83 the relay mode is read from the Lights singleton's entry
            // with the same mesh address.
            int deviceType = item.getMode();
            if (deviceType == 81) {
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
            } else if (deviceType == 83) {
                Light.RelayMode item1 = Lights.getInstance().getByMeshAddress(item.getMeshAddress())
                        .relayMode;
                if (item1 == Light.RelayMode.Light) {
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                } else {
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                }
            } else if (item.mode == 86) {
                holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
            } else if (item.mode == 87) {
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
            } else if (item.mode == 48) {
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.ic_accessories_curtain_on);
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
            } else {
                // The mode byte divided by 4 selects the light icon
                switch ((item.mode & 0xFF) / 4) {
                    case 0:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        break;
                    case 1:
                        if ((item.mode & 0xFF) == 4 || (deviceType & 0xFF) == 100) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        }
                        break;
                    case 2:
                        if ((item.mode & 0xFF) == 8 || (deviceType & 0xFF) == 104) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        }
                        break;
                    case 3:
                        if ((item.mode & 0xFF) == 12 || (deviceType & 0xFF) == 108) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        }
                        break;
                    case 4:
                        if ((item.mode & 0xFF) == 16) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                        }
                        break;
                    case 5:
                        if ((item.mode & 0xFF) == 20) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                        }
                        break;
                    case 6:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);

                        break;
                    // Rows 24 to 27 cover modes 96 to 111 and give the same icon choices as rows 0
                    // to 3.
                    case 24:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        break;
                    case 25:
                        if ((item.mode & 0xFF) == 4 || (deviceType & 0xFF) == 100) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);

                        }
                        break;
                    case 26:
                        if ((item.mode & 0xFF) == 8 || (deviceType & 0xFF) == 104) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        }
                        break;
                    case 27:
                        if ((item.mode & 0xFF) == 12 || (deviceType & 0xFF) == 108) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        }
                        break;
                    case 16:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);

                        break;
                    case 17:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);

                        break;
                    case 18:
                        if ((item.mode & 0xFF) == 72) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                        }
                        break;
                    case 19:
                        if ((item.mode & 0xFF) == 76) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                        }
                        break;
                    case 20:
                        // Row 20 covers modes 80 to 83; only 80 and 81 set an icon here.
                        if ((item.mode & 0xFF) == 80) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                        } else {
                            if ((item.mode & 0xFF) == 81) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);

                            }
                        }
                        break;
                }
                // The mode byte modulo 4 selects the color type icon
                switch ((item.mode & 0xFF) % 4) {
                    case 0:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
                        break;
                    case 1:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                        break;
                    case 2:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                        break;
                    case 3:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgb);
                        break;
                }
            }



            // The swipe action closes the menu, sends removeFromGroup for this light and
            // groupAddress, then drops the light from newGroup and redraws through
            // refreshLightList. The action view's parent is cast to SwipeMenuLayout, so the row
            // layout must nest it directly.
            holder.getView(R.id.id_tv_adapter_scene_item_2).setOnClickListener(v -> {
                SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.getView(R.id.id_tv_adapter_scene_item_2).getParent();
                swipeLayout.closeMenu();

                int lightMeshAddr = item.meshAddress;
                DeviceCommands.removeFromGroup(lightMeshAddr, groupAddress);
                if (newGroup.containsLight(lightMeshAddr)) {
                    Light light = newGroup.getLightBymesh(lightMeshAddr);
                    if (light != null) {
                        newGroup.getLightList().remove(light);
                        refreshLightList();
                    }
                }

            });


        }

        @Override
        public void setData(List<Light> mDatas) {
            if (mDatas != null && mDatas.size() >= 0) {
                this.items.clear();
                this.items.addAll(mDatas);
                Lights.clearOffLineLight(items);
                notifyDataSetChanged();
            }
        }

    }
}
