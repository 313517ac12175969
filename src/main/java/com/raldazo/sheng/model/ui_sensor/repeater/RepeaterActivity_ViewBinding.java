/*
 * Binds the repeater screen's four views to RepeaterActivity's public fields, and routes debounced
 * clicks on the menu icon to onViewClickedByMenu. unbind reverses all of this.
 */
package com.raldazo.sheng.model.ui_sensor.repeater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class RepeaterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released; a second unbind then throws.
   */
  private RepeaterActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View menuView;

  public RepeaterActivity_ViewBinding(final RepeaterActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    // Butter Knife throws if the view is missing; the description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByMenu();
      }
    });
    target.idTvShow = Utils.findRequiredViewAsType(source, R.id.id_tv_show, "field 'idTvShow'", TextView.class);
  }

  @Override
  public void unbind() {
    RepeaterActivity target = this.target;
    // Clearing the target first makes every later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;
    target.idTvShow = null;

    menuView.setOnClickListener(null);
    menuView = null;
  }
}
