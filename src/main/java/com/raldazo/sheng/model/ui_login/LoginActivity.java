/*
 * LoginActivity runs a login screen for a mesh name and password, keeps used names (most recent
 * first) and remembered passwords as JSON in the "mesh_data" preferences, and can log in
 * automatically on start. initData sets the layout, styles the views, resets application services,
 * then loadSavedLogin fills the form and may leave at once for GuiActivity or MainActivity. A
 * manual login is checked on the UI thread. An io-thread Observable then stores the name and
 * password in the application's Mesh and in preferences, and the main thread picks the next screen
 * from the GuiFirstIn flag. The form and the name-list adapter share nameList and passwordMap, and
 * each change to them is written back to preferences.
 */
package com.raldazo.sheng.model.ui_login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.util.ActivityNavigator;
import app.util.DisplayUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SchedulingListener;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.ui_gui.GuiActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {

    //展示信息PopupWindow
    private PopupWindow warningPopup;

    /**
     * These view fields are assigned by LoginActivity_ViewBinding, so they must be reachable from
     * that class and are only valid after it has been constructed.
     */
    public Button idBtNormalLogin;
    public ImageView idIvNormalNameArrow;
    public ImageView idIvNormalNameInfo;

    /**
     * Auto-login can only stay checked while save-password is checked. Unchecking save clears
     * auto, and checking auto while save is off flips auto back. The setChecked(false) call fires
     * this listener again for the auto box with isChecked false, which matches neither branch, so
     * it does not loop.
     */
    public void onViewCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (btn.getId() == R.id.id_cb_ac_login_save_password && !isChecked) {
            idCbAuto.setChecked(false);
        }
        if (btn.getId() == R.id.id_cb_ac_login_auto_login && isChecked && !idCbRemenber.isChecked()) {
            idCbAuto.setChecked(false);
        }
    }

    /**
     * Bound to the info icon click; the popup and its overlay are built in showInfoPopup.
     */
    public void onViewClickedByInfo() {
        showInfoPopup();
    }

    //登录busy
    private boolean loginBusy = false;
    //当前输入的名称是否不在列表中
    private boolean nameIsNew = true;

    /**
     * Three checks run in order: empty name or password, trimmed password shorter than 3 (so "ab"
     * is rejected), and name equal to password. Each early return clears loginBusy so the next tap
     * is accepted.
     */
    public void onViewClickedByLogin() {
        // This write comes before the busy check, so it happens on every tap, including taps that
        // are then rejected.
        PreferenceUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "5");
        if (loginBusy) {
            return;
        }
        // Set here and cleared on a validation failure or at the end of the subscribe callback, so
        // a second tap while the background work runs is ignored.
        loginBusy = true;
        final String name = idEtNormalName.getText().toString().trim();
        final String password = idEtNormalPassword.getText().toString().trim();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showSnackbarRes(R.string.snack_ac_login_please_input_name_or_password);
            loginBusy = false;
            return;
        }
        if (password.length() < 3) {
            showSnackbarRes(R.string.snack_ac_login_password_length_cannot_be_less_than_three_digits);
            loginBusy = false;
            return;
        }
        if (name.equals(password)) {
            showSnackbarRes(R.string.ac_main_account_password_cannot_be_the_same);
            loginBusy = false;
            return;
        }


        // Moves the name to the front without duplicating it. The first match is removed and the
        // name is reinserted at index 0, so [a, b, c] with login b becomes [b, a, c]. A match also
        // sets nameIsNew to false.
        for (Iterator<String> it = nameList.iterator(); it.hasNext(); ) {
            if (it.next().equals(name)) {
                nameIsNew = false;
                it.remove();
                break;
            }
        }
        nameList.add(0, name);
        // Serialized here on the UI thread, so the io-thread lambda writes a finished string
        // instead of reading nameList later.
        final String nameListJson = gson.toJson(nameList);
        // Remember on stores this name's password. Remember off drops only this name's entry, and
        // the map is rewritten only if that entry existed.
        if (idCbRemenber.isChecked()) {
            passwordMap.put(name, password);
            PreferenceUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(passwordMap));
            PreferenceUtils.putBoolean("mesh_data", "SavePassword", true);
        } else {
            if (passwordMap.containsKey(name)) {
                passwordMap.remove(name);
                PreferenceUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(passwordMap));
            }
            PreferenceUtils.putBoolean("mesh_data", "SavePassword", false);
        }

        // Runs on the io scheduler. It emits true when GuiFirstIn is true or missing (the default
        // is true) and false otherwise, and the subscriber receives the value on the main thread.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    // The existing Mesh is reused when present, else a new one is made. Its name
                    // and password are overwritten either way, then set back on the application.
                    ComLightApplication application = (ComLightApplication) TelinkApplication.getInstance();
                    Mesh mesh = application.getMesh();
                    if (mesh == null) {
                        mesh = new Mesh();
                    }
                    mesh.name = name;
                    mesh.password = password;
                    application.setMesh(mesh);
                    PreferenceUtils.putString("mesh_data", "LoginNameList", nameListJson);
                    PreferenceUtils.putString("mesh_data", "LoginName", name);

                    // AutoLogin is stored true only when both boxes are checked. That matches the
                    // condition loadSavedLogin needs before it logs in automatically.
                    if (idCbRemenber.isChecked() && idCbAuto.isChecked()) {
                        PreferenceUtils.putBoolean("mesh_data", "AutoLogin", true);
                    } else {
                        PreferenceUtils.putBoolean("mesh_data", "AutoLogin", false);
                    }
                    if (PreferenceUtils.getBoolean2("mesh_data", "GuiFirstIn", true)) {
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Both branches open GuiActivity for true and MainActivity for false;
            // navigateAfterLogin holds the same choice.
            if (nameIsNew) {
                navigateAfterLogin(result);
            } else {
                if (result) {
                    openGuiActivity();
                } else {
                    openMainActivity();
                }
            }
            loginBusy = false;
        });
    }


    /**
     * Creates gson, nameList and passwordMap, so it must run before any login, list or delete
     * action uses them. It then fills the form from preferences and may auto-login.
     */
    private void loadSavedLogin() {
        gson = new Gson();
        nameList = new ArrayList<>();
        passwordMap = new HashMap<>();
        String jsonName = PreferenceUtils.getString("mesh_data", "LoginNameList");
        if (!TextUtils.isEmpty(jsonName)) {
            // Stored JSON is merged into the fresh list and map; an empty preference leaves them
            // empty.
            List<String> temp = gson.fromJson(jsonName, new TypeToken<List<String>>() {
            }.getType());
            nameList.addAll(temp);
        }
        String jsonPassMap = PreferenceUtils.getString("mesh_data", "LoginPasswordMap");
        if (!TextUtils.isEmpty(jsonPassMap)) {
            Map<String, String> temp = gson.fromJson(jsonPassMap, new TypeToken<Map<String, String>>() {
            }.getType());
            passwordMap.putAll(temp);
        }

        // The password for the last name comes from the map first. Otherwise it comes from the
        // separate LoginPassword key, which is moved into the map and then blanked. Example:
        // LoginName "x", no map entry, LoginPassword "123" gives the map x→123 and LoginPassword
        // "", so the move happens only once.
        String defaultName = PreferenceUtils.getStringOrDefault("mesh_data", "LoginName", "");
        String defaultPass;
        if (passwordMap.containsKey(defaultName)) {
            defaultPass = passwordMap.get(defaultName);
        } else {
            defaultPass = PreferenceUtils.getStringOrDefault("mesh_data", "LoginPassword", "");
            if (!TextUtils.isEmpty(defaultPass)) {
                passwordMap.put(defaultName, defaultPass);
                PreferenceUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(passwordMap));
                PreferenceUtils.putString("mesh_data", "LoginPassword", "");
            }
        }

        // Defaults when a key is absent: save false, auto false, GuiFirstIn true.
        boolean save = PreferenceUtils.getBoolean2("mesh_data", "SavePassword", false);
        boolean auto = PreferenceUtils.getBoolean2("mesh_data", "AutoLogin", false);
        boolean guiFirstIn = PreferenceUtils.getBoolean2("mesh_data", "GuiFirstIn", true);

        // Both name fields get the same text with the cursor at the end. Setting the edit texts
        // also fires the bound text watchers, which restyle the button.
        idEtNormalName.setText(defaultName);
        idEtNormalName.setSelection(defaultName.length());
        idEtShowName.setText(defaultName);
        idEtShowName.setSelection(defaultName.length());
        idEtNormalPassword.setText(defaultPass);
        idEtNormalPassword.setSelection(defaultPass.length());
        idCbRemenber.setChecked(save);
        idCbAuto.setChecked(auto);
        // The pressed style needs a name, a password and save on. Auto-login also needs the auto
        // flag. It sets the Mesh directly and navigates without the length or equality checks and
        // without reordering the name list.
        if (!TextUtils.isEmpty(defaultName) && !TextUtils.isEmpty(defaultPass) && save) {
            setLoginButtonPressed();

            if (auto) {
                ComLightApplication application = (ComLightApplication) TelinkApplication.getInstance();
                Mesh mesh = application.getMesh();
                if (mesh == null) {
                    mesh = new Mesh();
                }
                mesh.name = defaultName;
                mesh.password = defaultPass;
                application.setMesh(mesh);

                if (guiFirstIn) {
                    openGuiActivity();
                } else {
                    openMainActivity();
                }
            }
        }
    }


    /**
     * 设置背景状态
     */
    private void setupStyles() {
        // The two inputs and the login button get the same rounded border of width 1; the button
        // starts in its normal colours.
        setWrapBackground(R.drawable.xml_ac_login_bg);
        setStatusBackground(R.color.transparent);
        setRoundBackground(idEtNormalName, 1, R.color.ac_login_et_bg_box_color, R.color.ac_login_et_bg_inner_color);
        setRoundBackground(idEtNormalPassword, 1, R.color.ac_login_et_bg_box_color, R.color.ac_login_et_bg_inner_color);
        setRoundBackground(idBtNormalLogin, 1, R.color.ac_login_bt_bg_box_normal_color, R.color.ac_login_bt_bg_inner_normal_color);
    }


    /**
     * Rebuilt each time showNameList runs.
     */
    private LoginNameAdapter nameAdapter;
    /**
     * Most recent name first, with no duplicates after a login. The adapter is given this same
     * list.
     */
    private List<String> nameList;
    public ListView idLvShow;
    /**
     * Maps each remembered name to its password; names without a saved password have no entry.
     */
    private Map<String, String> passwordMap;
    private Gson gson;
    public CheckBox idCbRemenber;
    public CheckBox idCbAuto;

    public LinearLayout idLlNormalWrapper;
    public LinearLayout idLlShowWrapper;
    public EditText idEtShowName;
    public EditText idEtNormalName;
    public EditText idEtNormalPassword;
    public ImageView idIvShowNameArrow;
    public ImageView idIvShowNameInfo;

    /**
     * 显示或隐藏名称列表
     */
    public void onViewClickedByPopName(View view) {
        if (view.getId() == R.id.id_iv_normal_name_arrow) {
            showNameList();
        } else if (view.getId() == R.id.id_iv_show_name_arrow) {
            hideNameList();
        }
    }

    /**
     * Mirrors the login checks for styling only. The button turns pressed when the name is
     * non-empty and the trimmed password has at least 3 characters; name equals password is not
     * checked. Here s is the name text.
     */
    public void onViewTextChangeByName(CharSequence s, int begin, int before, int count) {
        String text = idEtNormalPassword.getText().toString().trim();
        if (TextUtils.isEmpty(text) || text.length() < 3) {
            resetLoginButton();
            return;
        }
        if (!TextUtils.isEmpty(s.toString().trim())) {
            setLoginButtonPressed();
        } else {
            resetLoginButton();
        }
    }

    /**
     * Same rule seen from the password field: s is the password, so name "a" with password "ab"
     * resets the style and "abc" presses it.
     */
    public void onViewTextChangeByPass(CharSequence s, int begin, int before, int count) {
        String text = idEtNormalName.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            resetLoginButton();
            return;
        }
        if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().trim().length() >= 3) {
            setLoginButtonPressed();
        } else {
            resetLoginButton();
        }
    }

    /**
     * Guards showNameList and hideNameList, so a repeated call in the same state does nothing.
     */
    private boolean nameListShown = false;

    /**
     * 隐藏名称列表
     */
    private void hideNameList() {
        if (!nameListShown) {
            return;
        }
        nameListShown = false;
        idLlShowWrapper.setVisibility(View.GONE);
        idLlNormalWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * 重置登录按钮样式
     */
    private void resetLoginButton() {
        // Only colours change; the button stays clickable in either style.
        setRoundBackground(idBtNormalLogin, 1, R.color.ac_login_bt_bg_box_normal_color, R.color.ac_login_bt_bg_inner_normal_color);
        idBtNormalLogin.setTextColor(getResources().getColor(R.color.ac_login_bt_text_normal_color));
    }

    /**
     * 设置按钮样式
     */
    private void setLoginButtonPressed() {
        setRoundBackground(idBtNormalLogin, 1, R.color.ac_login_bt_bg_box_press_color, R.color.ac_login_bt_bg_inner_press_color);
        idBtNormalLogin.setTextColor(getResources().getColor(R.color.ac_login_bt_text_press_color));
    }

    /**
     * 显示名称列表
     */
    private void showNameList() {
        // The show-field text is replaced only when the normal name is non-empty; otherwise it
        // keeps its previous text.
        if (nameListShown) {
            return;
        }
        nameListShown = true;
        String tempName = idEtNormalName.getText().toString().trim();
        if (!TextUtils.isEmpty(tempName)) {
            idEtShowName.setText(tempName);
            idEtShowName.setSelection(tempName.length());
        }
        idLlNormalWrapper.setVisibility(View.GONE);
        idLlShowWrapper.setVisibility(View.VISIBLE);
        // The adapter starts with null data and gets nameList through setData, so later edits to
        // nameList reach it on the next setData.
        nameAdapter = new LoginNameAdapter(this, R.layout.adapter_item_ac_login_name_lv, null);
        nameAdapter.setData(nameList);
        idLvShow.setAdapter(nameAdapter);
    }

    /**
     * Each row has a name and a delete target. Both handlers work on the activity's shared
     * nameList and passwordMap.
     */
    class LoginNameAdapter extends BaseListAdapter<String> {

        protected LoginNameAdapter(Context context, int itemLayoutId, List<String> dataList) {
            super(context, itemLayoutId, dataList);
        }

        @Override
        protected void convert(ViewHolder holder, String itemData, int position) {
            holder.setText(R.id.id_tv_name, itemData);
            // Picking a name fills the form and closes the list. The password field is overwritten
            // only when that name has a stored password; otherwise it keeps its current text.
            holder.getView(R.id.id_tv_name).setOnClickListener(v -> {
                idEtNormalName.setText(itemData);
                idEtNormalName.setSelection(itemData.length());
                hideNameList();
                if (passwordMap.containsKey(itemData)) {
                    String password = passwordMap.get(itemData);
                    idEtNormalPassword.setText(password);
                }
            });
            // Removes the first matching name and its password, then writes both back to
            // preferences so the deletion survives a restart.
            holder.getView(R.id.id_tv_name_delete).setOnClickListener(v -> {
                Iterator<String> it = nameList.iterator();
                while (it.hasNext()) {
                    if (it.next().equals(itemData)) {
                        it.remove();
                        break;
                    }
                }
                nameAdapter.setData(nameList);
                PreferenceUtils.putString("mesh_data", "LoginNameList", gson.toJson(nameList));
                if (passwordMap.containsKey(itemData)) {
                    passwordMap.remove(itemData);
                }
                PreferenceUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(passwordMap));
            });
        }
    }

    /**
     * The PopupWindow is reused, but its content is inflated again on each call. While it shows,
     * the dim overlay id_fl_base_all_wrap is visible and the info icon is hidden, with a
     * pressed-icon copy placed over it. The dismiss listener undoes all three.
     */
    private void showInfoPopup() {
        if (warningPopup == null) {
            warningPopup = new PopupWindow();
        }
        // Holds the pressed-icon copy; it is added here so it sits above the overlay.
        FrameLayout wrapView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_ac_login_wraning_info, null);
        warningPopup.setContentView(contentView);
        warningPopup.setFocusable(true);
        warningPopup.setOutsideTouchable(true);
        warningPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Integer math: a 1080 px wide screen gives 1080 / 3 * 2 = 720.
        warningPopup.setWidth(DisplayUtils.getScreenWidth(this) / 3 * 2);
        warningPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        warningPopup.setAnimationStyle(R.style.LoginNameInfoAnim);
        // The overlay is shown before the popup opens and hidden again only by the dismiss
        // listener.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        int[] location = new int[2];
        // The real icon is hidden but keeps its place, so getLocationOnScreen still reports where
        // the copy must go.
        idIvNormalNameInfo.setVisibility(View.INVISIBLE);
        idIvNormalNameInfo.getLocationOnScreen(location);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_login_wraning_info_press);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dp2px(this, 30.0F), DisplayUtils.dp2px(this, 30.0F));
        params.topMargin = location[1];
        params.leftMargin = location[0];
        wrapView.addView(iv, params);
        // Removes the copy, restores the icon and hides the overlay. The listener is set on every
        // call, so it always captures the current copy view.
        warningPopup.setOnDismissListener(() -> {
            wrapView.removeView(iv);
            idIvNormalNameInfo.setVisibility(View.VISIBLE);
            getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);

        });
        // X is width/2 − width/3, which centres the two-thirds-wide popup: for 1080, 540 − 360 =
        // 180 on each side. Y is a fifth of the height, e.g. 384 for 1920.
        warningPopup.showAtLocation(wrapView, Gravity.NO_GRAVITY, DisplayUtils.getScreenWidth(this) / 2 - DisplayUtils.getScreenWidth(this) / 3, DisplayUtils.getScreenHeight(this) / 5);
    }


    // 上一次点击返回键的系统时间
    private long lastBackPressTime = 0;

    /**
     * Resets app-wide state in a fixed order: release the application, clear callbacks,
     * login-listener caches and data, then initDefault and register the scheduling listener. The
     * application steps are skipped when getInstance returns null.
     */
    private void initAppServices() {
        ComLightApplication application = (ComLightApplication) TelinkApplication.getInstance();
        if (application != null) {
            application.release();
        }

        AppManager.clearCallbacks();
        LoginListener.getInstance().clearCaches();

        AppManager.clearData();

        if (application != null) {
            application.initDefault();
        }
        SchedulingListener.getInstance().register();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled, and true is returned so the default back action
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. A second
            // press within 2000 ms calls AppManager.exitApp and then ends the process.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.show(getString(R.string.all_press_the_exit_procedure_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppManager.exitApp();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openGuiActivity() {
        ActivityNavigator.startActivityWithAnim(this, GuiActivity.class, 0, true);
    }

    public void openMainActivity() {
        ActivityNavigator.startActivityWithAnim(this, MainActivity.class, 0, true);
    }

    /**
     * Same routing as the subscribe callback: true opens GuiActivity, false opens MainActivity.
     */
    public void navigateAfterLogin(boolean val) {
        if (val) {
            openGuiActivity();
        } else {
            openMainActivity();
        }
    }

    /**
     * The layout is set before setupStyles and the other steps that touch views.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_login);
        //初始化Ui
        setupStyles();
        initAppServices();
        // Runs last because it may set the Mesh and open the next screen right away.
        loadSavedLogin();
    }
}
