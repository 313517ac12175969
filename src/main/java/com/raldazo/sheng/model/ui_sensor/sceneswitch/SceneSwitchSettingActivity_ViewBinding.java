/*
 * Connects SceneSwitchSettingActivity's views to its fields. The constructor finds the
 * RecyclerView and the save button by id, stores them on the target, and sends save-button clicks
 * through Butterknife's debouncing listener to onViewClickedBySave. unbind reverses this, nulling
 * the fields and removing the click listener.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SceneSwitchSettingActivity_ViewBinding implements Unbinder {
  private SceneSwitchSettingActivity target;

  private View idBtSaveView;

  public SceneSwitchSettingActivity_ViewBinding(final SceneSwitchSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.idRcv = Utils.findRequiredViewAsType(source, R.id.id_gv_ac_scene_switch_setting, "field 'idRcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    idBtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    SceneSwitchSettingActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcv = null;
    target.idBtSave = null;

    idBtSaveView.setOnClickListener(null);
    idBtSaveView = null;
  }
}
