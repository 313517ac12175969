/*
 * Binds PirActivity's views by id from a source view and wires their events to the activity's
 * handlers, and unbind undoes both. The constructor assigns five view fields on the target. It
 * keeps the three views that received listeners in its own fields, so unbind can later detach
 * exactly those listeners. Menu and save clicks go through ButterKnife's debouncing listener, and
 * the group grid forwards the tapped position for both tap and long press.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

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

public class PirActivity_ViewBinding implements Unbinder {
  private PirActivity target;

  private View menuView;

  private View groupView;

  private View saveView;

  public PirActivity_ViewBinding(final PirActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    // The view is looked up once as a plain View so the same reference both fills idIvMenu and
    // carries the listener. If the id is missing, ButterKnife throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
    target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClickedByMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    groupView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onViewItemClicked(position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The activity's boolean is passed back to the AdapterView, which uses it to decide
        // whether the long press was consumed.
        return target.onViewItemLongClicked(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    PirActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idIvIcon = null;
    target.idIvMenu = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupView).setOnItemClickListener(null);
    ((AdapterView<?>) groupView).setOnItemLongClickListener(null);
    groupView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
