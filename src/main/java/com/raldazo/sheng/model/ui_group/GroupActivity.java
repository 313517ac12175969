/*
 * Edits one lighting group, chosen by the "GroupMeshAddress" intent extra. initData looks the
 * group up in the Groups singleton, shows its name and lights, and snapshots the light list into
 * originalLights. Adding goes through a popup grid of online lights that belong to no group, with
 * their toggles kept in selectionMap; swiping a row removes a light at once with a device command.
 * Save writes the name and lights to LocalDataStore and sends an add command per light off the
 * main thread, while the back arrow restores the snapshot and the delete dialog removes the group
 * everywhere. initData must run before the click handlers, since they use the lists and map it
 * creates.
 */
package com.raldazo.sheng.model.ui_group;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;
import app.util.DisplayUtils;
import app.util.FieldSorter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.CommonPopupWindow;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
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

public class GroupActivity extends BaseActivity {


    public EditText idEtName;
    public ListView idLvLight;
    public Button idBtSave;
    public View idVLine;

    private SceneLightAdapter lightAdapter;


    /**
     * Snapshot of the group's lights taken in initData. The back arrow copies it back into the
     * group, and a swipe removal also drops the light from it, so a removal already sent to the
     * device is not undone.
     */
    private List<Light> originalLights;
    /**
     * Lights offered in the add popup; cleared and refilled each time the popup opens.
     */
    private List<Light> candidateLights;
    /**
     * Maps mesh address to checked state for the add popup. Every candidate gets a false entry
     * when the popup opens, which ChooseLightAdapter needs because it unboxes the value for each
     * cell.
     */
    private Map<Integer, Boolean> selectionMap;

    private ComTitleBar titleBar3;
    /**
     * Mesh address from the intent, or -1 when the extra is absent; it is the group target of
     * every add and remove command.
     */
    private int groupMeshAddress;
    /**
     * Group being edited, taken from the Groups singleton; light list edits act on it directly.
     */
    private Group group;


    /**
     * Asks for confirmation before deleting the group. The confirm button removes it from the
     * devices, the Groups singleton and local storage, then closes the activity.
     */
    private void showDeleteDialog() {
        final Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_2,
                DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds, DisplayUtils.dp2px(this, 180));
        TextView t3 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1);
        t3.setText(R.string.dialog_ac_group_warning);
        TextView t2 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2);
        t2.setText(R.string.dialog_ac_group_do_you_want_to_delete_this_room);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key, so together with setCanceledOnTouchOutside(false) the
                // dialog closes only through its two buttons.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 0xffff as the light address with this group's address, then drops the
                // group from memory and storage before finishing.
                DeviceCommands.removeFromGroup(0xffff, groupMeshAddress);
                Groups.getInstance().remove(group);
                LocalDataStore.deleteGroup(MainActivity.accountName, group);
                dialog.dismiss();
                GroupActivity.this.finish();
            }
        });

        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Rebinds the list after a swipe removal. setData copies the list and drops offline lights, so
     * the rows shown can be fewer than group.lightList.
     */
    private void refreshLightAdapter() {
        if (lightAdapter != null)
            lightAdapter.setData(group.lightList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers on every start and replaces the shared callback, so login and connection
        // progress drive this screen's loading dialog; the last three events do nothing here.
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
            public void onDeviceNotified() {

            }

            @Override
            public void onRetry() {

            }
        });
    }

    /**
     * Opens the add popup anchored under idVLine and fills its grid with lights the group can
     * take. Candidates start from every known light, skip any light already in some group, get
     * sorted ascending by meshAddress and lose offline lights. Tapping a cell flips its entry, and
     * the add icon appends the checked lights to the group in memory only, so nothing reaches the
     * devices until save.
     */
    public void onViewClickedByAdd() {
        // Hides the delete action while the popup is up; onDismiss shows it again and hides the
        // dimming overlay.
        titleBar3.getTitleRight2Tv().setVisibility(View.GONE);
        final int width = idVLine.getWidth();
        final View v = LayoutInflater.from(this).inflate(R.layout.ppw_com_light_no_in_gv, null);
        final CommonPopupWindow popupWindow = new CommonPopupWindow();
        popupWindow.setContentView(v);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.LightNoInAnim);
        // Shows the shared overlay in the window background color to dim the screen behind the
        // popup.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                GroupActivity.this.titleBar3.getTitleRight2Tv().setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        popupWindow.showAsDropDown(idVLine, 0, 0, Gravity.BOTTOM);
        GridView gv = v.findViewById(R.id.id_ac_groupsetting_pop_gv);
        // Column count is the screen width minus 40dp and 34dp, divided by a 100dp cell with
        // integer division; e.g. at 1px per dp on a 360px screen, (360 - 40 - 34) / 100 = 2
        // columns.
        int num = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40) - DisplayUtils.dp2px(this, 34)) / DisplayUtils.dp2px(this, 100);
        int padding = DisplayUtils.dp2px(this, 20);
        gv.setPadding(padding, 0, padding, 0);
        gv.setNumColumns(num);
        final ChooseLightAdapter adapter = new ChooseLightAdapter(this, R.layout.adapter_item_com_gv, null);
        gv.setAdapter(adapter);
        candidateLights.clear();
        selectionMap.clear();
        // Works on a copy, so removing entries leaves the Lights singleton's list unchanged.
        List<Light> allLights = new ArrayList<>();
        allLights.addAll(Lights.getInstance().get());
        // Drops each light whose address is in any group, this one included. When a light is in
        // more than one group, the repeated it.remove() throws and the exception is swallowed, so
        // the light is still removed once.
        for (Iterator<Light> it = allLights.iterator(); it.hasNext(); ) {
            Light l1 = it.next();
            for (Group g : Groups.getInstance().get()) {
                for (Light l2 : g.getLightList()) {
                    if (l1.meshAddress == l2.meshAddress) {
                        try {
                            it.remove();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        for (Light light : allLights) {
            if (!group.containsLight(light.meshAddress)) {
                candidateLights.add(light);
                // Every candidate starts unchecked, which gives each grid cell a map entry before
                // the adapter draws it.
                selectionMap.put(light.meshAddress, false);
            }
        }
        FieldSorter.sortByFields(candidateLights, new String[]{"meshAddress"}, new boolean[]{true});
        // Runs after the map is filled, so offline lights keep a false entry but are never shown.
        Lights.clearOffLineLight(candidateLights);
        adapter.setData(candidateLights);
        adapter.setSelection(selectionMap);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Light l = (Light) adapter.getItem(position);
                // Toggles the tapped light and pushes the whole map again, because the adapter
                // keeps its own copy and redraws only on setSelection.
                if (selectionMap.get(l.meshAddress)) {
                    selectionMap.put(l.meshAddress, false);
                    adapter.setSelection(selectionMap);
                } else {
                    selectionMap.put(l.meshAddress, true);
                    adapter.setSelection(selectionMap);
                }
            }
        });
        ((ImageView) v.findViewById(R.id.id_iv_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Reads the adapter's copy, which setSelection keeps equal to selectionMap.
                Map<Integer, Boolean> m = ((ChooseLightAdapter) adapter).getSelection();
                for (int address : m.keySet()) {
                    if (m.get(address)) {
                        Light light = Lights.getInstance().getByMeshAddress(address);
                        // Skips addresses already in the group, so a light is not listed twice.
                        if (!group.containsLight(address))
                            group.getLightList().add(light);
                    }
                }
                lightAdapter.setData(group.getLightList());
            }
        });
    }


    /**
     * Saves the edited name and lights. A name that is blank after trimming shows a snackbar and
     * stops. Otherwise storage and the per-light add commands run on an io thread, then the main
     * thread waits before reporting success and finishing.
     */
    public void onViewClickedBySave() {
        String name = idEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showSnackbarRes(R.string.snack_ac_group_the_name_is_not_empty);
            return;
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_group_adding_lamp_to_room));
        // Set before the background work so that saveGroupLights stores the new name.
        group.name = name;
        Observable.create((io.reactivex.ObservableOnSubscribe<Boolean>) emitter -> {
            LocalDataStore.saveGroupLights(MainActivity.accountName, group);
            for (Light light : group.getLightList()) {
                // Sends one add command per light, passing this group's address and 200.
                DeviceCommands.addToGroup(light.meshAddress, groupMeshAddress, 200);
            }
            emitter.onNext(true);
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    // Waits 1000ms plus 250ms per light before the success message, then 1000ms
                    // more before finishing; e.g. 4 lights give 2000ms, and the activity finishes
                    // at 3000ms.
                    handler.postDelayed(() -> {
                        updateLoading(getString(R.string.loading_ac_group_lamp_successfully_added_to_room));
                        handler.postDelayed(this::finish, 1000);
                    }, 1000 + group.getLightList().size() * 250);
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_group);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar3 = getTitleBar();
        titleBar3.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar3.setTitleRight2(getString(R.string.ac_group_title_right));
        titleBar3.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar3.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                // The back arrow discards unsaved edits by restoring the snapshot into the group
                // before closing; lights removed by swipe are already gone from the snapshot.
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    GroupActivity.this.group.getLightList().clear();
                    GroupActivity.this.group.getLightList().addAll(GroupActivity.this.originalLights);
                    finish();
                } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                    GroupActivity.this.showDeleteDialog();
                }
            }
        });
        hideView(R.id.id_v_top_line);
        hideView(R.id.id_v_bottom_line);
        lightAdapter = new SceneLightAdapter(this, R.layout.adapter_item_scene_light_lv, null);
        idLvLight.setAdapter(lightAdapter);
        // Defaults to -1 when the extra is missing. If no group is found, the activity finishes
        // before any list or map is created.
        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (group == null) {
            finish();
            return;
        }
        idEtName.setText(group.name);
        idEtName.setSelection(group.name.length());
        lightAdapter.setData(group.lightList);
        //记得拷贝
        originalLights = new ArrayList<>();
        // A separate list, so later changes to group.lightList leave the snapshot intact.
        originalLights.addAll(group.lightList);
        candidateLights = new ArrayList<>();
        selectionMap = new HashMap<>();
    }


    /**
     * 添加中---->列表项选中状态
     */
    class ChooseLightAdapter extends BaseListAdapter<Light> {

        /**
         * The adapter's own copy of the checked states, replaced as a whole by setSelection.
         */
        private Map<Integer, Boolean> selectionMap = new HashMap<>();

        public ChooseLightAdapter(Context context, int layoutId, List<Light> data) {
            super(context, layoutId, data);
        }

        /**
         * Colors the name and shows the check mark for checked lights. The map must hold an entry
         * for item.meshAddress, since a missing entry unboxes null and throws.
         */
        @Override
        protected void convert(ViewHolder holder, Light item, int position) {
            TextView t1 = (TextView) holder.getView(R.id.id_tv_adapter_com);
            t1.setText(item.name);
            holder.setImageResource(R.id.id_iv_adapter_com, item.icon);
            ImageView i1 = (ImageView) holder.getView(R.id.id_iv_adapter_com_choose);
            if (selectionMap.get(item.meshAddress)) {
                t1.setTextColor(GroupActivity.this.getResources().getColor(R.color.ac_all_item_text_press_color));
                i1.setVisibility(View.VISIBLE);
            } else {
                t1.setTextColor(GroupActivity.this.getResources().getColor(R.color.ac_all_item_text_normal_color));
                i1.setVisibility(View.GONE);
            }
        }

        /**
         * Copies the given map rather than keeping a reference to it, then redraws every cell.
         */
        void setSelection(Map map) {
            selectionMap.clear();
            selectionMap.putAll(map);
            notifyDataSetChanged();
        }

        /**
         * Returns the live internal map, not a copy.
         */
        Map getSelection() {
            return selectionMap;
        }
    }


    /**
     * Lists the group's lights, picks two icons for each from its mode, and offers a swipe action
     * that removes the light from the group right away.
     */
    class SceneLightAdapter extends BaseListAdapter<Light> {

        public SceneLightAdapter(Context context, int layoutId, List<Light> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, Light item, int position) {
            // Hides two widgets of the shared scene row layout that this list does not use.
            holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
            holder.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);
            holder.setTextColorRes(R.id.id_tv_adapter_ac_scene_item_1, R.color.ac_group_item_tv_text_color);
            holder.setText(R.id.id_tv_adapter_ac_scene_item_1, item.name);
            int newMode = item.getMode();
            // Modes 81, 83, 86, 87 and 0x30 get fixed icons. For 81 and 83 the second icon is
            // hidden and icon_scene_k is shown.
            if (newMode == 81) {
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
            } else if (newMode == 83) {
                if (Lights.getInstance().getByMeshAddress(item.getMeshAddress()).relayMode == Light.RelayMode.Light) {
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
            } else if (item.mode == 0x30) {
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.ic_accessories_curtain_on);
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);

            } else {
                // Other modes use the low byte: dividing it by 4 picks the first icon, and the
                // remainder by 4 picks the second. E.g. mode 0x49 is 73, and 73 / 4 = 18 = 0x12;
                // 73 is not 0x48, so icon_scene_i is shown, and 73 % 4 = 1 gives
                // ic_scene_color_sc.
                switch ((item.mode & 0xff) / 4) {
                    case 0x00:
                    case 0x18:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        break;
                    case 0x01:
                    case 0x19:
                        // E.g. 0x64 is 100, and 100 / 4 = 25 = 0x19; it matches here, so
                        // icon_scene_a is shown, and remainder 0 gives ic_scene_color_rgbcx.
                        if ((item.mode & 0xff) == 0x04 || (newMode & 0xff) == 0x64) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        }
                        break;
                    case 0x02:
                    case 0x1a:
                        if ((item.mode & 0xff) == 0x08 || (newMode & 0xff) == 0x68) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        }
                        break;
                    case 0x03:
                    case 0x1b:
                        if ((item.mode & 0xff) == 0x0c || (newMode & 0xff) == 0x6c) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        }
                        break;
                    case 0x04:
                        if ((item.mode & 0xff) == 0x10) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                        }
                        break;
                    case 0x05:
                        if ((item.mode & 0xff) == 0x14) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                        }
                        break;
                    case 0x06:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                        break;
                    case 0x10:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                        break;
                    case 0x11:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                        break;
                    case 0x12:
                        if ((item.mode & 0xff) == 0x48) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                        }
                        break;
                    case 0x13:
                        if ((item.mode & 0xff) == 0x4c) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                        }
                        break;
                    // Low bytes 0x52 and 0x53 match neither test, so no first icon is set for them
                    // in this pass; the same holds for quotients that have no case.
                    case 0x14:
                        if ((item.mode & 0xff) == 0x50) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                        } else if ((item.mode & 0xff) == 0x51) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                        }
                        break;
                    default:
                }
                switch ((item.mode & 0xff) % 4) {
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
            // The swipe delete action closes the menu and sends the remove command for this light
            // at once. It then drops the light from the group and from the snapshot, so backing
            // out cannot restore it.
            holder.getView(R.id.id_tv_adapter_scene_item_2).setOnClickListener(view -> {
                ((SwipeMenuLayout) holder.getView(R.id.id_tv_adapter_scene_item_2).getParent()).closeMenu();
                int light = item.meshAddress;
                DeviceCommands.removeFromGroup(light, groupMeshAddress);
                if (GroupActivity.this.group.containsLight(light)) {
                    Light t = GroupActivity.this.group.getLightBymesh(light);
                    if (t != null) {
                        GroupActivity.this.group.getLightList().remove(t);
                        if (originalLights.contains(t))
                            originalLights.remove(t);
                        refreshLightAdapter();
                    }
                }
            });
        }

        @Override
        public void setData(List<Light> data) {
            // Null data leaves the current rows as they are.
            if (data == null || data.size() < 0) return;
            items.clear();
            items.addAll(data);
            // Filters the adapter's own copy, so group.lightList keeps its offline lights.
            Lights.clearOffLineLight(items);
            notifyDataSetChanged();
        }
    }
}
