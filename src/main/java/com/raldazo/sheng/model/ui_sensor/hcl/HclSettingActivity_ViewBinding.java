/*
 * Wires an HclSettingActivity's fields to views looked up by id in a source view, and sends clicks
 * on the save and CCT buttons to the activity's handlers through debouncing listeners. The
 * constructor does every lookup and attaches both listeners. unbind clears the fields and detaches
 * the listeners, and it may run only once.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class HclSettingActivity_ViewBinding implements Unbinder {
  private HclSettingActivity target;

  /**
   * Kept so that unbind can detach the save button's click listener.
   */
  private View saveView;

  private View cctView;

  public HclSettingActivity_ViewBinding(final HclSettingActivity target, View source) {
    this.target = target;

    View view;
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    // findRequiredView throws if the id is absent from the layout, and the description string goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
    target.idLv = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_hcm_setting, "field 'idLv'", ListView.class);
    target.idLl24 = Utils.findRequiredViewAsType(source, R.id.id_ll, "field 'idLl24'", LinearLayout.class);
    target.idTvLumShow = Utils.findRequiredViewAsType(source, R.id.id_tv_lum_show, "field 'idTvLumShow'", TextView.class);
    target.idTvTempShow = Utils.findRequiredViewAsType(source, R.id.id_tv_temp_show, "field 'idTvTempShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_cct, "field 'idBtCct' and method 'onViewClickedByCCT'");
    target.idBtCct = Utils.castView(view, R.id.id_bt_cct, "field 'idBtCct'", Button.class);
    cctView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByCCT();
      }
    });
  }

  @Override
  public void unbind() {
    HclSettingActivity target = this.target;
    // A second unbind call fails here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtName = null;
    target.idBtSave = null;
    target.idLv = null;
    target.idLl24 = null;
    target.idTvLumShow = null;
    target.idTvTempShow = null;
    target.idBtCct = null;

    // Listeners are removed after the fields are nulled, using the views kept in the binding's own
    // fields.
    saveView.setOnClickListener(null);
    saveView = null;
    cctView.setOnClickListener(null);
    cctView = null;
  }
}
