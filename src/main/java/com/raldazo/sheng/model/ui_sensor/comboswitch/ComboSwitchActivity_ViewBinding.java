/*
 * Connects ComboSwitchActivity to its layout, using ButterKnife's Unbinder contract. The
 * constructor finds each required view in source and assigns it to the activity's public fields.
 * The menu and save views get debounced click handlers. The group grid gets both an item click,
 * routed to onViewItemClicked, and an item long click, whose return value comes from
 * onViewItemLongClicked. unbind nulls every bound field, removes each listener it set, and throws
 * if it has already run.
 */
package com.raldazo.sheng.model.ui_sensor.comboswitch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class ComboSwitchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private ComboSwitchActivity target;

  /**
   * Views are kept only so unbind can detach the listeners placed on them.
   */
  private View viewMenu;

  private View viewGroupGrid;

  private View viewSave;

  public ComboSwitchActivity_ViewBinding(final ComboSwitchActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    // The same view is bound as the idIvMenu field and as the menu click source.
    view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByMenu();
      }
    });
    // A field only; the toggle's listener is set by the activity itself in initData.
    target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_switch_choose, "field 'idTbChoose'", TouchButton.class);
    // One grid view serves the field, the item click and the item long click. A missing view fails
    // with a message naming all three.
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    viewGroupGrid = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onViewItemClicked(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The activity's boolean decides whether the long press is consumed; it always returns
        // true, so a long press never also fires a click.
        return target.onViewItemLongClicked(p2);
      }
    });
    // Bound both as the idBtSave field and as the save click source.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    ComboSwitchActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six bound fields are cleared so the activity keeps no reference to these views.
    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;
    target.idTbChoose = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    // Each listener is removed before its stored view is dropped; the grid loses both its click
    // and long-click handlers.
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    ((AdapterView<?>) viewGroupGrid).setOnItemClickListener(null);
    ((AdapterView<?>) viewGroupGrid).setOnItemLongClickListener(null);
    viewGroupGrid = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
