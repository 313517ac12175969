/*
 * Shows the light groups as a list sorted by name, where each row can expand into a grid of that
 * group's scenes. onResume and the EventBus handler both rebuild sortedGroups from the Groups
 * singleton and hand it to GroupAdapter, switching between the list and an empty image. When the
 * fragment becomes visible while the light service is connected, it clears every group's stored
 * scenes, asks the devices to report them again and shows a loading message for four seconds.
 * GroupAdapter binds each row and nests a SceneAdapter per expanded group, where tapping a scene
 * loads or cancels it on the group's devices and long-pressing opens it for editing.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.IconUtils;
import app.util.DisplayUtils;
import app.util.PreferenceUtils;

import androidx.core.content.ContextCompat;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.AllShowGridView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.uibase.BaseFragment;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_scene.SceneActivity;
import com.raldazo.sheng.model.ui_scene.SceneAddActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.BaseGroupAdapter;
import base.android.adapter.common.GroupViewHolder;
import base.android.adapter.common.ViewHolder;

public class SceneFragment extends BaseFragment {
    public ListView idLvGroup;
    public ImageView idIvNoGroup;
    public final String TAG = SceneFragment.class.getSimpleName();
    private ComTitleBar titleBar;
    private GroupAdapter groupAdapter;
    /**
     * sortGroups clears and refills this same list on each refresh, then it is passed to the
     * adapter.
     */
    List<Group> sortedGroups = new ArrayList<>();
    /**
     * Only setUserVisibleHint sets this, and nothing here sets it back to false, so the
     * visible-time scene fetch runs at most once per fragment instance.
     */
    private boolean scenesRequested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_scene);
        setStatusColor(0);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleCenter(getResources().getString(R.string.fm_scene_scenes));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setTitleLeftResource(R.drawable.ic_main_menu);
        titleBar.getTitleCenterTv().setTextSize(20);
        // Only the left title item reacts, and it posts OPEN_MENU on EventBus rather than opening
        // a menu here.
        titleBar.setOnTitleItemListener((v) -> {
            switch (v.getId()) {
                case R.id.id_tv_base_titleleft:
                    EventBus.getDefault().post(new MessageEvent("OPEN_MENU", ""));
                    break;
            }
        });

        /**
         * Init adapter of the group list
         */
        groupAdapter = new GroupAdapter(getActivity(), R.layout.adapter_item_fm_scene_group_lv, null);
        // The adapter starts with null data, so rows only appear once onResume or an event calls
        // setData with sortedGroups.
        idLvGroup.setAdapter(groupAdapter);
        // The check keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MessageEvent event) {
        // All four events lead to the same refresh as onResume: an empty Groups singleton shows
        // the no-group image, otherwise the groups are sorted again and rebound.
        switch (event.getEventName()) {
            case "POST_LIGHT_NOTIFY":
            case "POST_LOGOUT":
            case "POST_MESH_OFF_LINE":
            case "POST_RESET_DATA":
                if (Groups.getInstance().size() <= 0) {
                    idLvGroup.setVisibility(View.GONE);
                    idIvNoGroup.setVisibility(View.VISIBLE);
                } else {
                    idLvGroup.setVisibility(View.VISIBLE);
                    idIvNoGroup.setVisibility(View.GONE);
                    if (groupAdapter != null) {
                        sortGroups(Groups.getInstance().get());
                        groupAdapter.setData(sortedGroups);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A size of zero or less hides the list and shows the no-group image, and the adapter is
        // only refreshed when groups exist.
        if (Groups.getInstance().size() <= 0) {
            idLvGroup.setVisibility(View.GONE);
            idIvNoGroup.setVisibility(View.VISIBLE);
        } else {
            idLvGroup.setVisibility(View.VISIBLE);
            idIvNoGroup.setVisibility(View.GONE);
            if (groupAdapter != null) {
                sortGroups(Groups.getInstance().get());
                groupAdapter.setData(sortedGroups);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once scenes have been requested, any later visible call returns here, so becoming
        // visible again does not fetch a second time.
        if (isVisibleToUser && scenesRequested) {// fragment is visible to user and scene is requested
            return;
        }

        // A call while not visible, with no service or with a disconnected one, does nothing and
        // leaves scenesRequested false, so a later visible call can still start the fetch.
        if (isVisibleToUser && ComLightService.getInstance() != null && ComLightService.getInstance().isConnected()) {
            this.scenesRequested = true;
            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.loading_fm_scene_fetching_scene_details)));

            /**
             * Clear the scenes of every group, so they are loaded again from the lights
             */
            synchronized (Groups.getInstance()) {
                // The loop runs under the Groups singleton's lock so the clear-and-save pass sees
                // a stable group list, and each emptied scene list is stored for the current
                // account before any device replies.
                for (Group group : Groups.getInstance().get()) {
                    group.getSceneList().clear();
                    LocalDataStore.saveGroupScenes(MainActivity.accountName, group);
                }
            }


            /**
             * Get all the scene from devices
             */
            DeviceCommands.readScene(65535, 0xFF);
            // Two reads for address 65535 go out, one at once with 0xFF and one after 1000 ms with
            // 254. The success message is posted on a 4000 ms timer whether or not replies have
            // arrived.
            DeviceCommands.readSceneDelayed(65535, 254, 1 * 1000);
            handler.postDelayed(() -> EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", getString(R.string.loading_fm_scene_scene_details_successfully_loaded))), 4 * 1000);
        }
    }

    /**
     * Rebuilds sortedGroups from list in ascending name order, using String natural ordering,
     * which is case-sensitive: names B, a and A come out as A, B, a. The cost is the number of
     * names times the number of groups in comparisons.
     */
    public void sortGroups(List<Group> list) {
        List<Group> groups = new ArrayList<>();
        List<String> groupnames;
        sortedGroups.clear();

        groupnames = new ArrayList<>();

        System.out.println(" list ==== " + " : " + groupnames.toString());

        for (int i = 0; i < list.size(); i++) {
            groupnames.add(list.get(i).name.toString());
            System.out.println(TAG + " list === " + " : " + groupnames);
            System.out.println(TAG + " idevice === " + " :  " + list.toString());
        }

        Collections.sort(groupnames);

        System.out.println(TAG + " collectioned list === " + " : " + groupnames.toString());

        for (int i = 0; i < groupnames.size(); i++) {
            // Equal names sit next to each other after sorting, so only the first copy of a name
            // is handled, and the inner loop then adds every group with that name. Each group
            // therefore appears exactly once: names X, A, X give A, then both X groups in their
            // list order.
            if (i > 0 && groupnames.get(i).equals(groupnames.get(i - 1)))
                continue;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).name.equals(groupnames.get(i)))
                    sortedGroups.add(list.get(j));
            }
        }

        for (int i = 0; i < sortedGroups.size(); i++)
            System.out.println(" xx " + "===== " + " : " + sortedGroups.get(i).name);
    }


    public static SceneFragment newInstance() {
        SceneFragment fragment = new SceneFragment();
        return fragment;
    }

    /**
     * fragment list adapter of groups
     */
    class GroupAdapter extends BaseGroupAdapter<Group> {
        public GroupAdapter(Context context, int mLayoutId, List<Group> datas) {
            super(context, mLayoutId, datas);
        }

        /**
         * getCount and getItem only delegate to the base class, with getItem narrowing the result
         * to Group.
         */
        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public Group getItem(int position) {
            return (Group) super.getItem(position);
        }

        /**
         * Binds one group row. The Group's isSceneExpandable flag decides whether the scene grid,
         * the no-scene panel or neither shows. Each click handler here changes the Group and calls
         * notifyDataSetChanged, so the row is bound again from that state.
         */
        @Override
        protected void convert(GroupViewHolder holder, Group group, int position) {
            /**
             * Set group name
             */
            holder.setText(R.id.id_tv_adapter_left, group.name);

            /**
             * Set no scene tip for fm tab => scene
             */
            TextView idTvNoScene = (TextView) holder.getView(R.id.id_tv_adapter_txt);
            ImageView ivTipTri = (ImageView) holder.getView(R.id.id_im_adapter_img);


            /**
             * Refresh expanded or collapsed state
             */
            if (group.isSceneExpandable) {
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_scene_expandable);
                LinearLayout llNoData = (LinearLayout) holder.getView(R.id.id_ll_adaper_nodata);
                GridView gvShow = (AllShowGridView) holder.getView(R.id.id_gv_adapter);

                // A group with no scenes shows the tappable no-scene panel instead of the grid.
                // Its click runs the same checks as the add button: at least one light, at least
                // one light not OFFLINE, and fewer than 16 scenes.
                if (group.sceneList.size() <= 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    holder.getView(R.id.id_v_adapter_underline).setVisibility(View.GONE);
                    gvShow.setVisibility(View.GONE);

                    llNoData.setOnClickListener((v) -> {
                        if (group.getLightList().size() <= 0) {
                            showSnackbarRes(R.string.snack_add_scene_and_sche_no_lamp);
                        } else {
                            boolean isSetScene = false;
                            int listSize = group.getLightList().size();


                            for (int i = 0; i < listSize; i++) {
                                // A single light whose status is anything but OFFLINE is enough to
                                // allow adding a scene.
                                if (((Light) group.getLightList().get(i)).status != com.telink.bluetooth.light.model.DeviceStatus.OFFLINE) {
                                    isSetScene = true;
                                    break;
                                }
                            }

                            if (!isSetScene) {
                                showSnackbarRes(R.string.snack_add_scene_and_sche_no_lamp);
                            } else {
                                //Add new scene and sync to the lights
                                if (group.getSceneList().size() >= 16) {
                                    showSnackbarRes(R.string.snack_fm_scene_you_have_too_match_scene);
                                } else {
                                    Intent intent = new Intent(getActivity(), SceneAddActivity.class);
                                    // The add screen receives only the group's mesh address, under
                                    // GroupMeshAddress.
                                    intent.putExtra("GroupMeshAddress", group.meshAddress);
                                    startActivity(intent);
                                }
                            }
                        }

                    });
                } else {
                    llNoData.setVisibility(View.GONE);
                    holder.getView(R.id.id_v_adapter_underline).setVisibility(View.VISIBLE);
                    gvShow.setVisibility(View.VISIBLE);
                    /**
                     * Add scenes of the group to gv
                     */
                    int hSpacing = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right) * 1;
                    int vSpacing = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
                    int itemWidth = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);
                    int screenWidth = DisplayUtils.getScreenWidth(getActivity());
                    // Columns fill the screen width minus padding on both sides, truncated by
                    // integer division: a 1080 px screen with 20 px padding and 200 px items gives
                    // (1080 - 40) / 200 = 5 columns.
                    int width = screenWidth - 2 * hSpacing;
                    int numColumns = width / itemWidth;//get numbers of various clomns

                    gvShow.setPadding(hSpacing, vSpacing, hSpacing, vSpacing);
                    gvShow.setNumColumns(numColumns);

                    SceneAdapter mAdapter;
                    // The scene adapter is kept on the row's holder, so a reused row keeps its
                    // grid adapter and only gets new data.
                    if (holder.adapter == null) {
                        mAdapter = new SceneAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                        gvShow.setAdapter(mAdapter);
                        holder.setAdapter(mAdapter);
                    } else {
                        mAdapter = (SceneAdapter) holder.adapter;
                    }
                    mAdapter.setData(group.sceneList);

                    gvShow.setOnItemLongClickListener((parent, view, position1, id1) -> {
                        // Login type 2 consumes the long press without opening the editor.
                        // Otherwise the scene's light list is emptied before SceneActivity opens
                        // with the group address and the scene id.
                        if (PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("2")) {
                            return true;
                        }

                        Scene scene = mAdapter.getItem(position1);
                        scene.getLightList().clear();

                        Intent intent = new Intent(getActivity(), SceneActivity.class);
                        intent.putExtra("GroupMeshAddress", group.meshAddress);
                        intent.putExtra("SceneId", scene.id);
                        startActivity(intent);
                        return true;
                    });

                    /**
                     * Callback for scene apply to devices in the group
                     */
                    gvShow.setOnItemClickListener((parent, view, position12, id) -> {

                        Scene scene = mAdapter.getItem(position12);

                        if (scene != null) {

                            // Tapping the chosen scene clears every choice and cancels it on the
                            // group. Tapping any other scene clears every choice, marks only that
                            // one and loads it, so at most one scene per group is marked.
                            // notifyDataSetChanged here belongs to the group adapter: it rebinds
                            // the row, which pushes the updated sceneList into the grid.
                            if (scene.isChoose) {
                                for (Scene scene2 : group.getSceneList()) {
                                    scene2.isChoose = false;
                                }

                                scene.isChoose = false;
                                notifyDataSetChanged();
                                DeviceCommands.cancelScene(group.meshAddress, scene.id);

                            } else {

                                for (Scene scene2 : group.getSceneList()) {
                                    scene2.isChoose = false;
                                }

                                scene.isChoose = true;
                                notifyDataSetChanged();
                                DeviceCommands.loadScene(group.meshAddress, scene.id);
                            }
                        }


                    });
                }

                // For login types 1, 2 or 3, the no-scene panel gets different tip text and
                // colour, hides its arrow image and loses the click listener set above, so it
                // cannot open the add screen.
                if ((PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1"))
                        || (PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("2"))
                        || (PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("3"))
                ) {
                    String noScene = getResources().getString(R.string.fm_scene_room_isnot_set_scene);
                    idTvNoScene.setText(noScene);
                    idTvNoScene.setTextColor(ContextCompat.getColor(getActivity(), R.color.ac_main_fm_light_item_tv_group_name_text_color));
                    ivTipTri.setVisibility(View.INVISIBLE);

                    llNoData.setOnClickListener(null);
                }

            } else {

                // In a collapsed row the underline shows only on the last row. items is the base
                // adapter's data list.
                if (position == items.size() - 1) {
                    holder.getView(R.id.id_v_adapter_underline).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.id_v_adapter_underline).setVisibility(View.GONE);
                }
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_scene_collapse);

                LinearLayout llNoData = (LinearLayout) holder.getView(R.id.id_ll_adaper_nodata);
                GridView gvShow = (AllShowGridView) holder.getView(R.id.id_gv_adapter);

                llNoData.setVisibility(View.GONE);
                gvShow.setVisibility(View.GONE);
            }

            /**
             * Expand or shrink affect of group
             */
            holder.getView(R.id.id_ll_adapter_left).setOnClickListener((v) -> {
                // Flipping the flag and notifying rebinds the row, so the expanded or collapsed
                // layout comes from the branches above.
                group.isSceneExpandable = !group.isSceneExpandable;
                notifyDataSetChanged();
            });


            /**
             * Object: fresh rotate animation
             * 1. Clear scene list of the group
             * 2. Save the scene
             * 3. notify adapter data has been changed
             * 4. Read the scene of the group
             */
            holder.getView(R.id.id_ll_adapter_right1).setOnClickListener((v) -> {
                // Clearing any running animation first lets a repeated tap restart the spin.
                holder.getView(R.id.id_iv_adapter_right1).clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scene_rotate_refresh);
                holder.getView(R.id.id_iv_adapter_right1).startAnimation(anim);

                // Local scenes are emptied and saved before the read, so the row shows the
                // no-scene panel until devices reply. A group with no lights is cleared, but no
                // read is sent for it.
                group.getSceneList().clear();// clear scene of the group
                LocalDataStore.saveGroupScenes(MainActivity.accountName, group);//save scene

                notifyDataSetChanged(); // notify to adapter data is changed
                //read scene from the devices of the group
                if (group.getLightList().size() > 0) {
                    DeviceCommands.readScene(group.meshAddress, 0xFF);
                    // A second read with 254 follows the 0xFF read after 200 ms, the same pair the
                    // visible-time fetch sends to all groups.
                    DeviceCommands.readSceneDelayed(group.meshAddress, 254, 200);
                }
            });


            // The same three login types hide the add button. INVISIBLE keeps its space in the row
            // layout, and its click listener is still set below.
            if (PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1") || PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("2")
                    || PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("3")
            ) {
                holder.getView(R.id.id_ll_adapter_right2).setVisibility(View.INVISIBLE);


            }

            /**
             * Object: Add new scene
             */
            holder.getView(R.id.id_ll_adapter_right2).setOnClickListener((v) -> {
                // These are the same checks as the no-scene panel: no lights, or all lights
                // OFFLINE, shows the no-lamp message, and 16 or more scenes shows the too-many
                // message.
                if (group.getLightList().size() <= 0) {
                    showSnackbarRes(R.string.snack_add_scene_and_sche_no_lamp);
                } else {
                    boolean isSetScene = false;
                    int listSize = group.getLightList().size();

                    for (int i = 0; i < listSize; i++) {
                        if (((Light) group.getLightList().get(i)).status != com.telink.bluetooth.light.model.DeviceStatus.OFFLINE) {
                            isSetScene = true;
                            break;
                        }
                    }

                    if (!isSetScene) {
                        showSnackbarRes(R.string.snack_add_scene_and_sche_no_lamp);
                    } else {
                        if (group.getSceneList().size() >= 16) {
                            showSnackbarRes(R.string.snack_fm_scene_you_have_too_match_scene);
                        } else {
                            Intent intent = new Intent(getActivity(), SceneAddActivity.class);
                            intent.putExtra("GroupMeshAddress", group.meshAddress);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

    }

    /**
     * Adapter of fragment gv in scene
     */
    class SceneAdapter extends BaseListAdapter<Scene> {

        public SceneAdapter(Context context, int mLayoutId, List<Scene> datas) {
            super(context, mLayoutId, datas);
        }

        /**
         * A chosen scene gets the pressed text colour and a selected icon view, which is how the
         * single scene marked by the group row's click handler is shown.
         */
        @Override
        protected void convert(ViewHolder holder, Scene scene, final int position) {

            TextView idTvAdapterCom = (TextView) holder.getView(R.id.id_tv_adapter_com);
            if (scene.isChoose)
                idTvAdapterCom.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
            else
                idTvAdapterCom.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));

            holder.setText(R.id.id_tv_adapter_com, scene.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(getActivity(), scene.icon));
            if (scene.isChoose) {
                holder.setSelected(R.id.id_iv_adapter_com, true);
            } else {
                holder.setSelected(R.id.id_iv_adapter_com, false);
            }
        }
    }
}
