/*
 * Collects the mesh name and password that AddLightActivity should scan for next, and returns them
 * as oldMeshName and oldPassword with result code 1005. Save rejects an empty field, a name equal
 * to the password, and the stored login mesh name. It also maps two mesh names to RADIANT_NAME, as
 * AddLightActivity does. The default button returns the same default pair AddLightActivity scans
 * with first. The back item calls AppManager.clearData and finishes with no result.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import app.util.PreferenceUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Mesh;

public class AddLightEditActivity extends BaseActivity {
    public EditText idEtName;  // 网络名
    public EditText idEtPass;  // 网络密码
    public Button idBtSave;  // 保存
    public Button idBtDefault;  // 恢复默认
    private ComTitleBar titleBar6;

    public void onViewClickedBySave() {  // 保存
        // Both values are trimmed, so input made only of whitespace counts as empty.
        String name = idEtName.getText().toString().trim();  // 网络名
        String password = idEtPass.getText().toString().trim();  // 网络密码
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showSnackbarRes(R.string.snack_ac_add_light_edit_please_input_name_or_password);
            return;
        }
        if (name.equals(password)) {
            showSnackbarRes(R.string.ac_main_account_password_cannot_be_the_same);
            return;
        }
        // 不允许客户使用登录认证的网络
        String loginName = PreferenceUtils.getString("mesh_data", "LoginName");
        if (!TextUtils.isEmpty(loginName) && loginName.equals(name)) {
            showSnackbarRes(R.string.ac_add_light_edit_cannot_add_devices_from_the_original_network);
            return;
        }
        // 这两个网络名统一使用 RADIANT_NAME
        if (name.equals(Mesh.AURORA_NAME) || name.equals(Mesh.LAMPTITUDE_NAME)) {
            name = Mesh.RADIANT_NAME;
        }
        // 返回获得值
        Intent intent = new Intent();
        intent.putExtra("oldMeshName", name);
        intent.putExtra("oldPassword", password);
        // The caller checks only that data is non-null; it does not read the result code.
        setResult(1005, intent);
        finish();
    }

    /**
     * Returns the default pair without any of the checks Save applies.
     */
    public void onViewClickedByFactoryDefault() {  // 重置网络为厂商默认
        // 返回获得值
        Intent intent = new Intent();
        intent.putExtra("oldMeshName", "Radiant");
        intent.putExtra("oldPassword", "123");
        setResult(1005, intent);
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 1、UI
        setContentView(R.layout.activity_addlight_edit);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar6 = getTitleBar();
        titleBar6.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar6.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                // Finishing without setResult gives the caller null data, so its running scan
                // continues unchanged.
                AppManager.clearData();
                finish();
            }
        });
        setRoundBackground(idEtName, 2, R.color.ac_add_light_edit_et_bg_box_color, R.color.ac_add_light_edit_et_bg_inner_color);
        setRoundBackground(idEtPass, 2, R.color.ac_add_light_edit_et_bg_box_color, R.color.ac_add_light_edit_et_bg_inner_color);
        setRoundBackground(idBtSave, 2, R.color.ac_add_light_edit_bt_bg_box_color, R.color.ac_add_light_edit_bt_bg_inner_color);
        setRoundBackground(idBtDefault, 2, R.color.ac_add_light_edit_bt_bg_box_color, R.color.ac_add_light_edit_bt_bg_inner_color);
    }
}
