/*
 * Binds PirChooseActivity's views by id and routes the menu icon's click to onViewClickedByMenu,
 * and unbind reverses that. Only the menu view gets a listener here, so it is the only view kept
 * for unbind.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class PirChooseActivity_ViewBinding implements Unbinder {
  private PirChooseActivity target;

  private View menuView;

  public PirChooseActivity_ViewBinding(final PirChooseActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClickedByMenu();
      }
    });
    // Both buttons are bound without listeners because PirChooseActivity attaches its own in
    // initData. idBtSave is looked up under id_bt_scene, not id_bt_save.
    target.idBtDimming = Utils.findRequiredViewAsType(source, R.id.id_bt_dimming, "field 'idBtDimming'", Button.class);
    target.idBtSave = Utils.findRequiredViewAsType(source, R.id.id_bt_scene, "field 'idBtSave'", Button.class);
  }

  @Override
  public void unbind() {
    PirChooseActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;
    target.idBtDimming = null;
    target.idBtSave = null;

    // Detaches the debounced menu listener so the view stops calling into the activity.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
