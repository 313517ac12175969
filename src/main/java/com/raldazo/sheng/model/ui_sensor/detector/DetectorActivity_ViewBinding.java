/*
 * Binds DetectorActivity's name label, icon and menu button from a root view as required views, so
 * a missing or wrongly typed view fails when binding instead of later. Menu clicks go through a
 * debouncing listener to onViewClickedByMenu. unbind nulls those fields and detaches the listener,
 * and it may run only once.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class DetectorActivity_ViewBinding implements Unbinder {
  private DetectorActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View menuView;

  public DetectorActivity_ViewBinding(DetectorActivity target, View view) {
    this.target = target;

    target.idTvName = Utils.findRequiredViewAsType(view, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(view, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    View view27 = Utils.findRequiredView(view, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(view27, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    menuView = view27;
    view27.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByMenu();
      }
    });
  }

  @Override
  public void unbind() {
    DetectorActivity target = this.target;
    // A second unbind throws, since target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;

    menuView.setOnClickListener(null);
    menuView = null;
  }
}
