/*
 * Binds LightSensorActivity's name, icon, menu, grid and save views from a source view. It routes
 * debounced menu and save clicks, and grid item clicks and long clicks, to the activity's
 * handlers, passing on only the item position. unbind clears the fields, detaches all four
 * listeners, and throws if called a second time.
 */
package com.raldazo.sheng.model.ui_sensor.lightsensor;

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

public class LightSensorActivity_ViewBinding implements Unbinder {
  private LightSensorActivity target;

  /**
   * Views are held so unbind can detach exactly the listeners set here.
   */
  private View menuView;

  /**
   * The grid is kept so unbind can remove both its click and long-click listeners.
   */
  private View groupGridView;

  private View saveView;

  public LightSensorActivity_ViewBinding(final LightSensorActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByMenu();
      }
    });
    // The description names both handler methods so a missing grid id gives a clear error message.
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    groupGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onViewItemClicked(position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The activity's result is passed back, so its true consumes the long press.
        return target.onViewItemLongClicked(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    LightSensorActivity target = this.target;
    // A second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupGridView).setOnItemClickListener(null);
    ((AdapterView<?>) groupGridView).setOnItemLongClickListener(null);
    // The grid is held as a plain View, so each listener removal casts it back to AdapterView.
    groupGridView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
