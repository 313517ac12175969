/*
 * Connects the light-sensor group screen's views to fields of LightSensorGroupActivity. It also
 * sends touches on the second edit field and clicks on the save button to the activity's handlers.
 * The constructor looks up each required view in the source layout and keeps the two views that
 * carry listeners, so that unbind can detach those listeners and clear every bound field. Unbind
 * may run only once, after the constructor.
 */
package com.raldazo.sheng.model.ui_sensor.lightsensor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.ixteren.lib.EasySeekBar;

public class LightSensorGroupActivity_ViewBinding implements Unbinder {
  private LightSensorGroupActivity target;

  /**
   * Kept only so unbind can remove the touch listener that the constructor sets on it.
   */
  private View actualEditView;

  private View saveView;

  @SuppressLint("ClickableViewAccessibility")
  public LightSensorGroupActivity_ViewBinding(LightSensorGroupActivity target, View source) {
    this.target = target;

    View view;
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idTvResult = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_lightsensor_show_result, "field 'idTvResult'", TextView.class);
    target.idEtReadFromLightScene = Utils.findRequiredViewAsType(source, R.id.id_et_ac_lightsensor_group_first, "field 'idEtReadFromLightScene'", EditText.class);
    // Looked up as a plain view first because the same view takes both the field assignment and
    // the touch listener.
    view = Utils.findRequiredView(source, R.id.id_et_ac_lightsensor_group_second, "field 'idEtReadFromActual' and method 'onViewTouchByEdit'");
    target.idEtReadFromActual = Utils.castView(view, R.id.id_et_ac_lightsensor_group_second, "field 'idEtReadFromActual'", EditText.class);
    actualEditView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity's return value decides whether the touch event counts as consumed.
        return target.onViewTouchByEdit(v, event);
      }
    });
    target.idEtDesireLevel = Utils.findRequiredViewAsType(source, R.id.id_et_ac_lightsensor_group_third, "field 'idEtDesireLevel'", EditText.class);
    target.idEsbLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsensor_group_lum, "field 'idEsbLum'", EasySeekBar.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    // Kept only so unbind can remove the click listener set just below.
    saveView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    LightSensorGroupActivity target = this.target;
    // A second unbind fails here instead of calling setOnTouchListener on a view reference that
    // was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtName = null;
    target.idTvResult = null;
    target.idEtReadFromLightScene = null;
    target.idEtReadFromActual = null;
    target.idEtDesireLevel = null;
    target.idEsbLum = null;
    target.idBtSave = null;

    actualEditView.setOnTouchListener(null);
    actualEditView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
