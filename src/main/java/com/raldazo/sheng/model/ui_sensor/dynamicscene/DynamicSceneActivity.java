/*
 * Lets the user choose which group a dynamic scene device controls, plus its mode and speed, and
 * sends those settings to the device at meshAddress. initData resolves the DynamicScene from the
 * intent's mesh address and fills the group grid. Grid taps write scene.ctrAddress and mirror it
 * into the inner adapter's selection, and saveSettings sends that address with the two TouchButton
 * indexes. The public view fields are assigned by DynamicSceneActivity_ViewBinding, and initData
 * uses them, so binding has to happen before initData runs.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.IconUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import java.util.List;

public class DynamicSceneActivity extends BaseSensorActivity {
    private ComTitleBar titleBar;
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public TouchButton idTbMode;
    public TouchButton idTbSpeed;
    public GridView idGvGroup;
    public Button idBtSave;

    /**
     * Mesh address of the scene device, taken from the "DynamicSceneMeshAddress" extra (-1 when
     * absent). Every command sent from this screen goes to this address.
     */
    private int meshAddress;
    /**
     * Scene record looked up in the DynamicScenes registry. Selection, mode and speed are written
     * straight into its ctr fields before they are sent.
     */
    private DynamicScene scene;
    private DynamicSceneGroupAdapter groupAdapter;

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    public void onViewClickedBySave(View view) {
        saveSettings();
    }

    /**
     * Works as a toggle. Position 0 is the leading "all" tile and maps to 65535, and any other
     * position maps to its group's meshAddress. If that address is already selected, the choice
     * becomes -1 (nothing selected). For example, tapping a group with meshAddress 5 selects 5,
     * and tapping it again sets -1.
     */
    public void onViewItemClicked(int position) {
        if (position == 0) {
            scene.ctrAddress = 65535;
            if (scene.ctrAddress == groupAdapter.getSelectedAddress()) {
                scene.ctrAddress = -1;
            }
            groupAdapter.setSelectedAddress(scene.ctrAddress);
            return;
        }
        // The adapter's getItem subtracts one, so grid position 3 returns list element 2.
        Group group = groupAdapter.getItem(position);
        scene.ctrAddress = group.meshAddress;
        if (scene.ctrAddress == groupAdapter.getSelectedAddress()) {
            scene.ctrAddress = -1;
        }
        groupAdapter.setSelectedAddress(scene.ctrAddress);
    }

    /**
     * A ctrAddress of -1 means no group is chosen, so a prompt is shown and no command is sent.
     */
    public void saveSettings() {
        if (scene.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_controller_please_select_a_room));
            return;
        }
        // Both indexes are zero-based and are sent plus one, so the first mode or speed option
        // goes out as 1.
        scene.ctrMode = idTbMode.getChooseIndex();
        scene.ctrSpeed = idTbSpeed.getChooseIndex();
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        DeviceCommands.setDynamicSceneModeAndSpeed(meshAddress, scene.ctrMode + 1, scene.ctrSpeed + 1, 200);
        DeviceCommands.setDynamicSceneControlAddress(meshAddress, scene.ctrAddress, 200);
        // The success text appears one second after the commands are issued, and the screen closes
        // one second after that, about two seconds after the tap.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(this::finish, 1000);
        }, 1000);
    }

    /**
     * Confirming back goes through the same path as Save, including the no-selection prompt.
     */
    @Override
    protected void onBackConfirmed() {
        saveSettings();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_dynamic_scene_old);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(view -> {
            // Only the left title item reacts, and it opens the back dialog instead of closing at
            // once.
            if (view.getId() == R.id.id_tv_base_titleleft) showBackErrorDialog();
        });

        idTbMode.setItems(getResources().getStringArray(R.array.ac_controller_mode));
        idTbSpeed.setItems(getResources().getStringArray(R.array.ac_controller_speed));

        // Column count is (screen width − 40dp − 34dp) / 100dp in integer pixels. For example,
        // 1080px at 3x density gives (1080 − 120 − 102) / 300 = 2 columns.
        int viewWidth = (DisplayUtils.getScreenWidth(this)
                - DisplayUtils.dp2px(this, 40)
                - DisplayUtils.dp2px(this, 34))
                / DisplayUtils.dp2px(this, 100);
        int viewItemWidth = DisplayUtils.dp2px(this, 20);
        int viewItemHeight = DisplayUtils.dp2px(this, 15);
        idGvGroup.setPadding(viewItemWidth, viewItemHeight, viewItemWidth, viewItemHeight);
        idGvGroup.setNumColumns(viewWidth);
        // The adapter starts with no list. Groups are supplied once the scene has been resolved.
        groupAdapter = new DynamicSceneGroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        meshAddress = getIntent().getIntExtra("DynamicSceneMeshAddress", -1);
        scene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
        // An unknown mesh address closes the screen. The return is required because finish() does
        // not stop this method, and the lines below dereference scene.
        if (scene == null) {
            finish();
            return;
        }
        // These fields are inherited from BaseSensorActivity and tell the base class which sensor
        // device and type this screen handles.
        sensorMeshAddress = meshAddress;
        sensorType = scene.mode;

        idTvName.setText(scene.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_dynamic_scene_on);

        groupAdapter.setData(Groups.getInstance().get());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the current scene name each time the screen becomes visible. The null checks cover
        // a screen that was closed early in initData or whose views are not bound.
        if (idTvName != null && scene != null) idTvName.setText(scene.name);
    }

    /**
     * Grid adapter that puts a synthetic "all" tile in front of the group list and highlights the
     * tile whose address equals selectedAddress.
     */
    class DynamicSceneGroupAdapter extends BaseListAdapter<Group> {
        /**
         * Address of the highlighted tile: 65535 for the "all" tile, a group's meshAddress
         * otherwise, and -1 when nothing is highlighted.
         */
        private int selectedAddress = -1;

        public DynamicSceneGroupAdapter(Context mContext, int mItemLayoutId, List<Group> mList) {
            super(mContext, mItemLayoutId, mList);
        }

        @Override
        protected void convert(ViewHolder holder, Group item, int position) {
            // Position 0 has no Group behind it, so its label and icon come from resources and it
            // counts as selected only when the address is 65535.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, DynamicSceneActivity.this.getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(DynamicSceneActivity.this, "xml_group_on_or_off"));
                if (selectedAddress == 65535) {
                    holder.setSelected(R.id.id_iv_adapter_com, true);
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
                return;
            }
            holder.setText(R.id.id_tv_adapter_com, item.name);
            holder.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(DynamicSceneActivity.this, item.icon));
            // Each branch sets text colour, selected state and the check mark together, because
            // recycled item views keep the previous tile's state.
            if (item.meshAddress == selectedAddress) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setSelected(R.id.id_iv_adapter_com, true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        // One extra leading item for "all groups"
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        /**
         * Returns null for the "all" tile and shifts the other positions down by one to index the
         * group list.
         */
        @Override
        public Group getItem(int position) {
            if (position == 0) return null;
            return super.getItem(position - 1);
        }

        /**
         * Redraws the whole grid so the old tile loses its highlight and the new one gains it.
         */
        public void setSelectedAddress(int selectedAddress) {
            this.selectedAddress = selectedAddress;
            notifyDataSetChanged();
        }

        public int getSelectedAddress() {
            return selectedAddress;
        }
    }
}
