/*
 * Edits the name of one light, found either in the shared Lights list or inside a group according
 * to intent extras. initData resolves the light and fills the text field, finishing at once if the
 * group or the light is missing. The save button calls onViewClickedBySave, which writes the
 * trimmed name to the in-memory objects, to the group store when a group is involved, and to the
 * matching LightData row. onStart only wires LoginListener callbacks to loading messages.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.sqldata.LightData;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LightChangeNameActivity extends BaseActivity {
    private Group group;
    private Light light;
    private int groupMeshAddress;
    private int lightMeshAddress;
    /**
     * True when the light came from Lights rather than from a group; read from the intent and true
     * by default.
     */
    private boolean inDefaultRoom;
    public Button idBtSave;
    public EditText idEtName;

    @Override
    protected void onStart() {
        super.onStart();
        // Only loading messages are shown; light and device update callbacks do nothing on this
        // screen.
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

    private ComTitleBar titleBar9;

    /**
     * Whitespace is trimmed first, so "  Desk " is stored as "Desk", and a name made only of
     * spaces counts as empty.
     */
    public void onViewClickedBySave() {
        final String lightNewName = idEtName.getText().toString().trim();

        if (TextUtils.isEmpty(lightNewName)) {
            showSnackbarRes(R.string.snack_ac_light_change_name_the_name_is_not_empty);
            return;
        }

        light.name = lightNewName;

        // The edited light came from the group, so the matching entry in Lights is renamed
        // separately and the group's lights are saved again under the current account.
        if (!inDefaultRoom) {

            //default room
            Light defaultGroupLight = Lights.getInstance().getByMeshAddress(this.lightMeshAddress);
            if (defaultGroupLight != null) {
                defaultGroupLight.name = light.name;
            }
            //if group
            LocalDataStore.saveGroupLights(MainActivity.accountName, group);
        }
        // Updates only the first LightData row for this account and mesh address. The address is
        // passed as a string to fill the query placeholder, and when no row matches the database
        // is left unchanged.
        List<LightData> datas = DataSupport.where("AccountName = ? and meshAddress = ?", MainActivity.accountName, String.valueOf(light.meshAddress)).find(LightData.class);
        if (datas != null && datas.size() > 0) {
            LightData data = datas.get(0);
            data.setName(light.name);
            data.save();
        }
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_light_change_name);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar9 = getTitleBar();
        titleBar9.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar9.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar9.setOnTitleItemListener((view) -> {
            //左侧图标
            if (view.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        hideView(R.id.id_v_top_line);
        hideView(R.id.id_v_bottom_line);

        // Without "isInDefaultRoom" the light is looked up in Lights. LightMeshAddress and
        // GroupMeshAddress fall back to -1 when absent.
        inDefaultRoom = getIntent().getBooleanExtra("isInDefaultRoom", true);
        lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", -1);
        if (!inDefaultRoom) {
            groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
            group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
            if (group == null) {
                finish();
                return;
            }
            light = group.getLightBymesh(lightMeshAddress);
        } else {
            light = Lights.getInstance().getByMeshAddress(lightMeshAddress);
        }

        if (light == null) {
            finish();
            return;
        }

        idEtName.setText(light.name);
        // Puts the cursor after the current name.
        idEtName.setSelection(light.name.length());
    }

}
