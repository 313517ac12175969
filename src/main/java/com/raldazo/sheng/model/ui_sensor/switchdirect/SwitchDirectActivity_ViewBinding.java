/*
 * Connects the views in SwitchDirectActivity's layout to its public fields and routes menu,
 * grid-item and save events to its handler methods. findRequiredView throws an exception naming
 * the field when a view id is missing from the source. unbind undoes the work once: it nulls the
 * target's fields, removes the listeners, and throws if it is called a second time.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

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

public class SwitchDirectActivity_ViewBinding implements Unbinder {
  private SwitchDirectActivity target;
  /**
   * Kept only so unbind can remove the listeners from the same views.
   */
  private View menuView;
  private View gridView;
  private View saveView;

  public SwitchDirectActivity_ViewBinding(SwitchDirectActivity target, View source) {
    this.target = target;
    target.idTvName=Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon=Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    View view;
    view=Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu=Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    menuView=view;
    // ButterKnife's debouncing listener drops clicks that arrive within a short window after an
    // accepted one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByMenu();
      }
    });
    view=Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup=Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    gridView=view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onViewItemClicked(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The activity's result goes back to the grid, where true marks the long press as
        // consumed.
        return target.onViewItemLongClicked(p2);
      }
    });
    view=Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave=Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    SwitchDirectActivity target = this.target;
    // Guards against a second unbind, because the fields and listeners have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName=null;
    target.idIvIcon=null;
    target.idIvMenu=null;
    target.idGvGroup=null;
    target.idBtSave=null;

    menuView.setOnClickListener(null);
    menuView=null;
    ((AdapterView<?>) gridView).setOnItemClickListener(null);
      ((AdapterView<?>) gridView).setOnItemLongClickListener(null);
      gridView=null;
    saveView.setOnClickListener(null);
    saveView=null;

  }
}
