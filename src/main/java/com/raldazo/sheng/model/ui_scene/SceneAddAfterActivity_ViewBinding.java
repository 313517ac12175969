/*
 * Binds a SceneAddAfterActivity to its layout with the same ids and field names as the
 * SceneActivity binding. Four views are stored by type, and the save button also forwards
 * debounced taps to onViewClickedBySave. unbind clears all of them once.
 */
package com.raldazo.sheng.model.ui_scene;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SceneAddAfterActivity_ViewBinding implements Unbinder {
  private SceneAddAfterActivity target;

  /**
   * Kept so unbind can remove the save listener after target.idBtSave is set to null.
   */
  private View viewBtSave;

  public SceneAddAfterActivity_ViewBinding(final SceneAddAfterActivity target, View source) {
    this.target = target;

    View view;
    // If any lookup throws, the constructor fails and the fields after it stay unset.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_scene, "field 'idTbChoose'", TouchButton.class);
    target.idLvLight = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_scene, "field 'idLvLight'", ListView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    SceneAddAfterActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idEtName = null;
    target.idTbChoose = null;
    target.idLvLight = null;
    target.idBtSave = null;

    // Removing the listener frees its captured reference to the activity.
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
  }
}
