/*
 * Binds the view fields of PirSettingHasSceneActivity to views in a source layout by id and routes
 * save button clicks to onViewClickedBySave. The constructor does every lookup at once. unbind
 * clears the same fields and the listener and may be called only once.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_numchoicetime.NumChoiceTimeWithHour;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.dalvora.widget.s_doublebubbler.DoubleBubblerBar;

public class PirSettingHasSceneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private PirSettingHasSceneActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View saveButtonView;

  public PirSettingHasSceneActivity_ViewBinding(PirSettingHasSceneActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the string names the
    // field in that error message.
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idNct = Utils.findRequiredViewAsType(source, R.id.id_nct_ac_pir_group, "field 'idNct'", NumChoiceTimeWithHour.class);
    target.idTbMode = Utils.findRequiredViewAsType(source, R.id.id_tb_mode, "field 'idTbMode'", TouchButton.class);
    target.idLlLayoutNormal = Utils.findRequiredViewAsType(source, R.id.id_ll_layout_normal, "field 'idLlLayoutNormal'", LinearLayout.class);
    target.idLlLayoutScene = Utils.findRequiredViewAsType(source, R.id.id_ll_layout_scene, "field 'idLlLayoutScene'", LinearLayout.class);
    target.idLlSceneTriggerOn = Utils.findRequiredViewAsType(source, R.id.id_ll_scene_trigger_on, "field 'idLlSceneTriggerOn'", LinearLayout.class);
    target.idIvSceneOnIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_scene_on_icon, "field 'idIvSceneOnIcon'", ImageView.class);
    target.idTvSceneOnName = Utils.findRequiredViewAsType(source, R.id.id_tv_scene_on_name, "field 'idTvSceneOnName'", TextView.class);
    target.idLlSceneTriggerOff = Utils.findRequiredViewAsType(source, R.id.id_ll_scene_trigger_off, "field 'idLlSceneTriggerOff'", LinearLayout.class);
    target.idIvSceneOffIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_scene_off_icon, "field 'idIvSceneOffIcon'", ImageView.class);
    target.idTvSceneOffName = Utils.findRequiredViewAsType(source, R.id.id_tv_scene_off_name, "field 'idTvSceneOffName'", TextView.class);
    target.idSbd = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idSbd'", DoubleBubblerBar.class);
    // Looked up untyped first, so the same view serves both the cast into the field and the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveButtonView = view;
    // Debounced, so quick repeated taps do not start several saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    PirSettingHasSceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails the check above.
    this.target = null;

    target.idEtName = null;
    target.idNct = null;
    target.idTbMode = null;
    target.idLlLayoutNormal = null;
    target.idLlLayoutScene = null;
    target.idLlSceneTriggerOn = null;
    target.idIvSceneOnIcon = null;
    target.idTvSceneOnName = null;
    target.idLlSceneTriggerOff = null;
    target.idIvSceneOffIcon = null;
    target.idTvSceneOffName = null;
    target.idSbd = null;
    target.idBtSave = null;

    // Removing the listener drops the click handler's reference to the activity.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
