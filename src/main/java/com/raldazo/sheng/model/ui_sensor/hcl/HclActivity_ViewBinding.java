/*
 * Binds HclActivity's views and listeners. It looks up the name, icon, menu, group grid and save
 * button in the given root view and stores them in the activity's public fields. Menu and save
 * taps, and grid clicks and long presses, are routed to the activity's handler methods. unbind
 * undoes all of this once and throws if called again.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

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

public class HclActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private HclActivity target;

  /**
   * The bound views are kept so that unbind can detach the listeners it attached.
   */
  private View menuView;
  private View gridView;
  private View saveView;

  public HclActivity_ViewBinding(HclActivity target, View view) {
    this.target = target;
    target.idTvName = Utils.findRequiredViewAsType(view, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(view, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    View menuView =
            Utils.findRequiredView(view, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(menuView, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    this.menuView = menuView;
    // Butter Knife's debouncing listener drops a repeated tap that arrives before the first one
    // has been handled.
    menuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByMenu();
      }
    });
    View gridView = Utils.findRequiredView(view, R.id.id_gv_ac_pir_group,
            "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup = Utils.castView(gridView, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    this.gridView = gridView;
    ((AdapterView<?>) gridView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onViewItemClicked(position);
      }
    });
    ((AdapterView<?>) gridView).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The activity's return value decides whether the long press is consumed.
        return target.onViewItemLongClicked(position);
      }
    });
    View saveView = Utils.findRequiredView(view, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(saveView, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    this.saveView = saveView;
    saveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    HclActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    // Detaching the listeners removes the views' references back to the activity through the
    // anonymous listener classes.
    menuView.setOnClickListener(null);
    menuView = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    ((AdapterView<?>) gridView).setOnItemLongClickListener(null);
    gridView = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
