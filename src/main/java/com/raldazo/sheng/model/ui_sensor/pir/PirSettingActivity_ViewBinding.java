/*
 * Binds PirSettingActivity's name field, time chooser, double slider and save button by id.
 * Save-button clicks go through a debouncing listener to onViewClickedBySave, and the save view is
 * kept so unbind can remove that listener.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_doublebubbler.DoubleBubblerBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class PirSettingActivity_ViewBinding implements Unbinder {
  private PirSettingActivity target;

  private View saveView;

  public PirSettingActivity_ViewBinding(final PirSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or its view has another
    // type, using the quoted text in the message.
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idNct = Utils.findRequiredViewAsType(source, R.id.id_nct_ac_pir_group, "field 'idNct'", NumChoiceTime.class);
    target.idSbd = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idSbd'", DoubleBubblerBar.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    PirSettingActivity target = this.target;
    // Unbind may run only once, and a null target marks that it already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtName = null;
    target.idNct = null;
    target.idSbd = null;
    target.idBtSave = null;

    // Clears the click listener so the button no longer calls into the activity after unbinding.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
