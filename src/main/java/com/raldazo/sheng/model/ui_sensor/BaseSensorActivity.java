/*
 * Base activity for sensor screens that offers two shared UI flows. The first is a non-cancellable
 * "back" confirmation dialog: one button hands control to the subclass through onBackConfirmed,
 * and the other simply finishes. The second is a settings popup menu built lazily on first use and
 * reused after that. Its rename entry opens SensorChangeNameActivity, and its reset entry asks for
 * confirmation, sends DeviceCommands.resetDevice and finishes. Subclasses must set
 * sensorMeshAddress and sensorType before the menu is used, because both are read only when a menu
 * item is clicked. A full-window overlay is shown while the popup is open and hidden again by its
 * dismiss listener.
 */
package com.raldazo.sheng.model.ui_sensor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.dalvora.widget.dialog.DialogFactory;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;

public abstract class BaseSensorActivity extends BaseActivity {

    /**
     * Passed to the rename screen as the "SensorType" extra; that screen finishes at once if the
     * value is -1 or matches none of its known types.
     */
    public int sensorType;
    /**
     * Called only from the first button of the back-error dialog, after that dialog has been
     * dismissed.
     */
    protected abstract void onBackConfirmed();
    /**
     * Mesh address of the sensor shown; sent both as the rename screen's "SensorMeshAddress" extra
     * and as the target of the reset command.
     */
    protected int sensorMeshAddress;
    /**
     * Null until the first showSettingsMenu call, then kept and re-shown so the layout and
     * listeners are built only once.
     */
    private PopupWindow popupMenu;

    /**
     * Shows a two-button dialog sized two thirds of the screen width by 180dp; only its buttons
     * can close it.
     */
    protected void showBackErrorDialog() {

        final Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_2,
                DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds,
                DisplayUtils.dp2px(this, 180.0F));
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1)).setText(R.string.custom_error_back_show_title);
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2)).setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it, and outside touches are disabled above, so
        // the user must choose one of the two buttons.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(v -> {
            dialog.dismiss();
            onBackConfirmed();
        });
        // The second button leaves the screen directly, without giving the subclass its
        // onBackConfirmed hook.
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
    protected void showSettingsMenu() {
        // Creation, listeners, styling and the dismiss listener run only on the first call; later
        // calls skip straight to showing the overlay and popup.
        if (popupMenu == null) {

            popupMenu = new PopupWindow(DisplayUtils.dp2px(this, 160.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu, null);

            // The click handler calls popupMenu.dismiss(), which works because the field was
            // already assigned just above.
            addMenuListeners(contentView);

            popupMenu.setContentView(contentView);
            popupMenu.setFocusable(true);
            popupMenu.setOutsideTouchable(true);
            popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout id_ll_pop_lightsetting_menu_1 = (LinearLayout) contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            LinearLayout id_ll_pop_lightsetting_menu_2 = (LinearLayout) contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_2);


            setRoundBackground(id_ll_pop_lightsetting_menu_1, 2, R.color.ac_all_include_name_and_menu_pop_box_color, R.color.ac_all_include_name_and_menu_pop_inner_color);
            setRoundBackground(id_ll_pop_lightsetting_menu_2, 2, R.color.ac_all_include_name_and_menu_pop_box_color, R.color.ac_all_include_name_and_menu_pop_inner_color);

            //弹窗 动画
            popupMenu.setAnimationStyle(R.style.MainMenuAnim);
            // Every way of closing the popup (outside touch, back, or an item click) passes
            // through this listener, so the overlay is always hidden again.
            popupMenu.setOnDismissListener(() -> getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE));

        }
        // The overlay is made visible on every call, not just the first, because the dismiss
        // listener hides it each time.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        // x is half the screen width minus 80dp, which is half the 160dp popup width, so the popup
        // is centred horizontally; e.g. 1080px wide at 3x density gives 540 - 240 = 300px. y sits
        // one eighth of the way down the screen.
        popupMenu.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, DisplayUtils.getScreenWidth(this) / 2 - DisplayUtils.dp2px(this, 80.0F), DisplayUtils.getScreenHeight(this) / 8);

    }

    private void addMenuListeners(View contentView) {
        LinearLayout ll_pop_lightsetting_menu_1 = (LinearLayout) contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        LinearLayout ll_pop_lightsetting_menu_2 = (LinearLayout) contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
        // One listener serves both rows and tells them apart by view identity.
        View.OnClickListener onClickListener = view -> {
            // Dismissing first hides the overlay before the next screen or the reset dialog
            // appears.
            popupMenu.dismiss();
            if (view == ll_pop_lightsetting_menu_1) {
                Intent intent = new Intent(this, SensorChangeNameActivity.class);
                // These extra keys must match the names SensorChangeNameActivity reads in
                // initData.
                intent.putExtra("SensorMeshAddress", sensorMeshAddress);
                intent.putExtra("SensorType", sensorType);
                startActivity(intent);

            } else if (view == ll_pop_lightsetting_menu_2) {
                final Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_2,
                        DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds,
                        DisplayUtils.dp2px(this, 180.0F));
                ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1)).setText(getString(R.string.dialog_ac_assessories_please_confirm_reset));
                ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2)).setText(getString(R.string.dialog_ac_assessories_are_you_sure_you_want_to_reset_this_sensor));
                dialog.setCanceledOnTouchOutside(false);
                // Unlike the back-error dialog, back here just closes the dialog, cancelling the
                // reset.
                dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog1.dismiss();
                        return true;
                    }
                    return false;
                });
                dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(v -> {
                    dialog.dismiss();
                    // The reset is sent only on confirmation and the screen then closes; the other
                    // button only dismisses.
                    DeviceCommands.resetDevice(sensorMeshAddress);
                    finish();
                });
                dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(v -> dialog.dismiss());
                dialog.show();

            }
        };

        ll_pop_lightsetting_menu_1.setOnClickListener(onClickListener);
        ll_pop_lightsetting_menu_2.setOnClickListener(onClickListener);
    }
}
