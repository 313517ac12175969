/*
 * Connects SwitchActivity to its layout: it looks up each required view by id, stores it in the
 * activity's fields, and forwards debounced menu and save clicks and grid item clicks to the
 * activity's handlers. The three clickable views are kept so that unbind can detach their
 * listeners and clear every field it set; after that a second unbind throws.
 */
package com.raldazo.sheng.model.ui_sensor.walkswitch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SwitchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated call is detected.
   */
  private SwitchActivity target;

  private View menuView;
  private View groupView;
  private View saveView;

  public SwitchActivity_ViewBinding(final SwitchActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    View viewMenu = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(viewMenu, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    this.menuView = viewMenu;
    viewMenu.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByMenu();
      }
    });
    View viewGv = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup' and method 'onViewItemClicked'");
    target.idGvGroup = Utils.castView(viewGv, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    this.groupView = viewGv;
    ((AdapterView<?>) viewGv).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the raw grid position, so 0 is the All cell and groups start at 1.
        target.onViewItemClicked(p2);
      }
    });
    View viewSave = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(viewSave, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    this.saveView = viewSave;
    viewSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    SwitchActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    // The listeners are removed so these views no longer hold references back to the activity.
    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupView).setOnItemClickListener(null);
    groupView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
