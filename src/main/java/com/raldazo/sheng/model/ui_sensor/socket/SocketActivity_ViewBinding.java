/*
 * Binds SocketActivity's views by id and wires three clicks: the menu icon, the save button and
 * the add icon call onViewClickedByMenu, onViewClickedBySave and onViewClickedByAdd. unbind clears
 * the activity fields and listeners and can run only once.
 */
package com.raldazo.sheng.model.ui_sensor.socket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SocketActivity_ViewBinding implements Unbinder {
  private SocketActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewMenu;

  private View viewSave;

  private View viewAdd;

  public SocketActivity_ViewBinding(final SocketActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    viewMenu = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
    target.idLvTime = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_bleplug, "field 'idLvTime'", ListView.class);
    // The add icon has no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.id_iv_ac_bleplug_add, "method 'onViewClickedByAdd'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByAdd();
      }
    });
  }

  @Override
  public void unbind() {
    SocketActivity target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;
    target.idBtSave = null;
    target.idLvTime = null;

    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
