/*
 * Connects AddLightEditActivity's name and password fields and its save and factory-default
 * buttons to views found in the given source view. Taps on the two buttons are routed to
 * onViewClickedBySave and onViewClickedByFactoryDefault. The constructor does every lookup at once
 * and fails through Utils if a required ID is missing or of the wrong type. The button views are
 * also kept in fields so unbind can detach their listeners later.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class AddLightEditActivity_ViewBinding implements Unbinder {
  private AddLightEditActivity target;
  private View viewSave;
  private View viewDefault;

  public AddLightEditActivity_ViewBinding(AddLightEditActivity target, View source) {
    this.target = target;

    View view;
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_ac_add_light_edit_name, "field 'idEtName'", EditText.class);
    target.idEtPass = Utils.findRequiredViewAsType(source, R.id.id_et_ac_add_light_edit_password, "field 'idEtPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_bt_ac_add_light_edit_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_ac_add_light_edit_save, "field 'idBtSave'", Button.class);
    viewSave = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap triggers at most one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_add_light_edit_factory_default, "field 'idBtDefault' and method 'onViewClickedByFactoryDefault'");
    target.idBtDefault = Utils.castView(view, R.id.id_bt_ac_add_light_edit_factory_default, "field 'idBtDefault'", Button.class);
    viewDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByFactoryDefault();
      }
    });
  }

  @Override
  public void unbind() {
    AddLightEditActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtName = null;
    target.idEtPass = null;
    target.idBtSave = null;
    target.idBtDefault = null;

    // Removing the listeners stops the kept button views from holding the activity through the
    // anonymous click handlers.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDefault.setOnClickListener(null);
    viewDefault = null;
  }
}
