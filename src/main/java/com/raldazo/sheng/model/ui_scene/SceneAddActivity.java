/*
 * Shows in a grid the preset scenes a lamp group does not hold yet, and lets the user pick one to
 * add. initData reads the group's mesh address from the launching Intent and builds sixteen
 * presets with ids 1 to 16. It removes those whose ids the group already has and hands the rest to
 * SceneChoiceAdapter. Tapping a cell toggles the adapter's single selection and restyles the add
 * button. The add button then opens SceneAddAfterActivity with the group address and the chosen
 * scene id, and closes this screen.
 */
package com.raldazo.sheng.model.ui_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.IconUtils;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SceneAddActivity extends BaseActivity {

    private ComTitleBar titleBar16;
    /**
     * Mesh address read from the Intent extra, -1 when the extra is absent; passed unchanged to
     * the next screen.
     */
    private int groupMeshAddress;
    private Group group;
    /**
     * Assigned by SceneAddActivity_ViewBinding, which also routes grid taps and add-button taps to
     * this class.
     */
    public GridView idGvScene;
    public Button idBtAdd;
    /*适配器*/
    private SceneChoiceAdapter sceneAdapter;
    /*数据*/
    private List<Scene> sceneList;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar16 = getTitleBar();
        titleBar16.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar16.setTitleCenter(getString(R.string.ac_scene_add_new_scenes));
        titleBar16.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left back item is handled; it closes the screen.
        titleBar16.setOnTitleItemListener(v -> {
            switch (v.getId()) {
                case R.id.id_tv_base_titleleft:
                    this.finish();
                    break;
            }
        });
        // idBtAdd must already be bound here. It starts in the normal colours because nothing is
        // selected yet.
        setRoundBackground(idBtAdd, 2, R.color.ac_all_bt_bg_box_normal_color,
                R.color.ac_all_bt_bg_inner_normal_color);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int space = DisplayUtils.dp2px(this, 40.0F);
        // Columns are how many 100dp cells fit after 40dp of side space, rounded down. For
        // example, a 1080px-wide screen where dp2px maps 1dp to 3px gives (1080 - 120) / 300 = 3.
        int numColumns = (screenWidth - space) / DisplayUtils.dp2px(this, 100.0F);
        int paddingLR = DisplayUtils.dp2px(this, 20.0F);
        int paddingTB = DisplayUtils.dp2px(this, 15.0F);
        idGvScene.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        idGvScene.setNumColumns(numColumns);
        // The adapter starts with no data; the list is filled only after the group lookup
        // succeeds.
        sceneAdapter = new SceneChoiceAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvScene.setAdapter(sceneAdapter);
        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        // An unknown or missing address leaves no group to add to, so the screen closes before any
        // list is built.
        if (group == null) {
            finish();
            return;
        }
        // names and icons are parallel arrays: entry i of each forms one scene, so both must keep
        // the same length and order.
        String[] names = new String[]{getString(R.string.fm_scenes_welcome),
                getString(R.string.fm_scenes_leave),
                getString(R.string.fm_scenes_reading),
                getString(R.string.fm_scenes_tv),
                getString(R.string.fm_scenes_working),
                getString(R.string.fm_scenes_bathing),
                getString(R.string.fm_scenes_sleeping),
                getString(R.string.fm_scenes_wake_up),
                getString(R.string.fm_scenes_makeup),
                getString(R.string.fm_scenes_cozy),
                getString(R.string.fm_scenes_romantic),
                getString(R.string.fm_scenes_party),
                getString(R.string.fm_scenes_meeting),
                getString(R.string.fm_scenes_summer),
                getString(R.string.fm_scenes_winter),
                getString(R.string.scenes_default_name)
        };
        String[] icons = new String[]{"xml_scene_1",
                "xml_scene_2",
                "xml_scene_3",
                "xml_scene_4",
                "xml_scene_5",
                "xml_scene_6",
                "xml_scene_7",
                "xml_scene_8",
                "xml_scene_9",
                "xml_scene_10",
                "xml_scene_11",
                "xml_scene_12",
                "xml_scene_13",
                "xml_scene_14",
                "xml_scene_15",
                "xml_scene_default"

        };
        sceneList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Scene scene = new Scene();
            scene.name = names[i];
            scene.icon = icons[i];
            // Ids run from 1 to 16 in array order, so a preset's id is its index plus one; this id
            // is what gets compared with the group's scene ids below.
            scene.id = i + 1;
            sceneList.add(scene);
        }
        // Drop the scenes the group already has
        List<Scene> groupSceneList = group.getSceneList();
        // An explicit Iterator is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<Scene> iterator = sceneList.iterator();
        while (iterator.hasNext()) {
            Scene scene = iterator.next();
            for (int j = 0; j < groupSceneList.size(); j++) {
                Scene groupScene = groupSceneList.get(j);
                if (scene.id == groupScene.id) {
                    iterator.remove();
                }
            }
        }
        // After filtering, a position no longer equals id - 1. If the group holds ids 3 and 16,
        // position 2 holds the scene with id 4, so callers must read the id from the item.
        sceneAdapter.setData(sceneList);
    }

    public void onViewClickedByAdd() {
        int selectedPosition = sceneAdapter.getSelectedPosition();
        // -1 means no cell is selected, so nothing is opened.
        if (selectedPosition == -1) {
            showSnackbarRes(R.string.snack_ac_scene_add_please_choose_one_scene);
            return;
        }
        Scene selectedScene = sceneAdapter.getItem(selectedPosition);
        // Checks the group again even though the list was filtered, so a scene the group already
        // holds still cannot be added.
        if (group.containsScene(selectedScene.id)) {
            showSnackbarRes(R.string.snack_ac_scene_add_the_scene_already_exists);
            return;
        }
        Intent intent = new Intent(this, SceneAddAfterActivity.class);
        intent.putExtra("GroupMeshAddress", groupMeshAddress);
        intent.putExtra("SceneId", selectedScene.id);
        startActivity(intent);
        // Closing this screen means going back from the next one skips the picker.
        finish();
    }

    public void onViewItemClicked(int position) {
        // Tapping the selected cell again clears the selection and returns the add button to its
        // normal colours. Tapping any other cell moves the single selection there and shows the
        // pressed colours.
        if (position == sceneAdapter.getSelectedPosition()) {
            sceneAdapter.setSelectedPosition(-1);
            setRoundBackground(idBtAdd, 2, R.color.ac_all_bt_bg_box_normal_color,
                    R.color.ac_all_bt_bg_inner_normal_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
        } else {
            sceneAdapter.setSelectedPosition(position);
            setRoundBackground(idBtAdd, 2, R.color.ac_all_bt_bg_box_press_color,
                    R.color.ac_all_bt_bg_inner_press_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));
        }
    }

    /**
     * Grid adapter that tracks at most one selected position, -1 for none, and highlights that
     * cell's text and icon.
     */
    class SceneChoiceAdapter extends BaseListAdapter<Scene> {

        private int selectedPosition = -1;

        public SceneChoiceAdapter(Context context, int layoutId, List<Scene> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Scene item, int position) {
            TextView tvName = (TextView) holder.getView(R.id.id_tv_adapter_com);
            holder.setText(R.id.id_tv_adapter_com, item.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com,
                    IconUtils.loadIcon(SceneAddActivity.this, item.icon));
            // Both branches set the colour and selected state because item views are reused, and a
            // reused view would otherwise keep an earlier highlight.
            if (position == selectedPosition) {
                tvName.setTextColor(SceneAddActivity.this.getResources().getColor(R.color.ac_all_item_text_press_color));
                holder.setSelected(R.id.id_iv_adapter_com, true);
            } else {
                tvName.setTextColor(SceneAddActivity.this.getResources().getColor(R.color.ac_all_item_text_normal_color));
                holder.setSelected(R.id.id_iv_adapter_com, false);
            }
        }


        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Redraws every visible cell so the old highlight is cleared and the new one shown.
            notifyDataSetChanged();
        }

        int getSelectedPosition() {
            return selectedPosition;
        }
    }
}
