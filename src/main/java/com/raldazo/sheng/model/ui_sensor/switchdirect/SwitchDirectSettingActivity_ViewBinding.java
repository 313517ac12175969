/*
 * Finds the scene RecyclerView and the save button in SwitchDirectSettingActivity's layout,
 * assigns them to its public fields, and sends save clicks to onViewClickedBySave. unbind nulls
 * those fields and removes the listener, and it throws if it is called a second time.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SwitchDirectSettingActivity_ViewBinding implements Unbinder {
  private SwitchDirectSettingActivity target;
  private View saveView;

  public SwitchDirectSettingActivity_ViewBinding(SwitchDirectSettingActivity target,
      View source) {
    this.target = target;
    target.idRcv=Utils.findRequiredViewAsType(source, R.id.id_gv_ac_scene_switch_setting, "field 'idRcv'", RecyclerView.class);
    View view;
    view=Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave=Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView=view;
    // Uses ButterKnife's debouncing listener, so a quick second tap does not start a second save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    SwitchDirectSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcv=null;
    target.idBtSave=null;

    saveView.setOnClickListener(null);
    saveView=null;

  }
}
