/*
 * Binds SensorChangeNameActivity's save button and name field to its public fields, and routes
 * save clicks to onViewClickedBySave. unbind clears both fields and removes the click listener.
 */
package com.raldazo.sheng.model.ui_sensor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SensorChangeNameActivity_ViewBinding implements Unbinder {
  private SensorChangeNameActivity target;

  private View saveButton;

  public SensorChangeNameActivity_ViewBinding(final SensorChangeNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveButton = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap does not run the save
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedBySave();
      }
    });
    // The edit text gets no listener, so unbind only needs to null the field for it.
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
  }

  @Override
  public void unbind() {
    SensorChangeNameActivity target = this.target;
    // Calling unbind twice throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idBtSave = null;
    target.idEtName = null;

    // The listener is removed before the view reference is dropped, so the button no longer holds
    // on to the activity.
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
