/*
 * Binds a SceneAddActivity to its layout. The grid and the add button are stored in the activity's
 * fields, and grid cell taps pass their position to onViewItemClicked. Add-button taps call
 * onViewClickedByAdd. unbind detaches both listeners and clears the fields.
 */
package com.raldazo.sheng.model.ui_scene;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SceneAddActivity_ViewBinding implements Unbinder {
  private SceneAddActivity target;

  /**
   * Both views are kept here so their listeners can be removed after the activity's fields are
   * nulled.
   */
  private View viewGvScene;

  private View viewBtAdd;

  public SceneAddActivity_ViewBinding(final SceneAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_gv_ac_add_scene, "field 'idGvScene' and method 'onViewItemClicked'");
    target.idGvScene = Utils.castView(view, R.id.id_gv_ac_add_scene, "field 'idGvScene'", GridView.class);
    viewGvScene = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The position is the adapter position in the filtered scene list, not a scene id.
        target.onViewItemClicked(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_add_scene, "field 'idBtAdd' and method 'onViewClickedByAdd'");
    target.idBtAdd = Utils.castView(view, R.id.id_bt_ac_add_scene, "field 'idBtAdd'", Button.class);
    viewBtAdd = view;
    // Debounced, so taps on add that follow too quickly on the previous one are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedByAdd();
      }
    });
  }

  @Override
  public void unbind() {
    SceneAddActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idGvScene = null;
    target.idBtAdd = null;

    ((AdapterView<?>) viewGvScene).setOnItemClickListener(null);
    viewGvScene = null;
    viewBtAdd.setOnClickListener(null);
    viewBtAdd = null;
  }
}
