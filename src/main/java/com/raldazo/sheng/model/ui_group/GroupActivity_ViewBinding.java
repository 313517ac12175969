/*
 * Connects GroupActivity's public view fields to the layout and routes the save button and add
 * icon to onViewClickedBySave and onViewClickedByAdd through debouncing listeners. unbind reverses
 * all of this and throws if it is called a second time.
 */
package com.raldazo.sheng.model.ui_group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class GroupActivity_ViewBinding implements Unbinder {
  private GroupActivity target;

  private View saveView;

  private View addView;

  public GroupActivity_ViewBinding(GroupActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or has another type, naming the field in the
    // message.
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idLvLight = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_group, "field 'idLvLight'", ListView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClickedBySave();
      }
    });
    // idVLine is the top line view, which onViewClickedByAdd uses as the popup's anchor and width.
    target.idVLine = Utils.findRequiredView(source, R.id.id_v_top_line, "field 'idVLine'");
    view = Utils.findRequiredView(source, R.id.id_iv_ac_group_add, "method 'onViewClickedByAdd'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClickedByAdd();
      }
    });
  }

  @Override
  public void unbind() {
    GroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtName = null;
    target.idLvLight = null;
    target.idBtSave = null;
    target.idVLine = null;

    // Clearing the listeners drops their references to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
