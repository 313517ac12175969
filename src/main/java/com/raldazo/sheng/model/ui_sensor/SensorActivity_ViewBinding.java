/*
 * Wires SensorActivity's grid view into its idGvSensor field and forwards item clicks and long
 * clicks to the activity's handler methods. unbind reverses this, removing the listeners and
 * clearing the field.
 */
package com.raldazo.sheng.model.ui_sensor;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvora.widget.s_comview.AllShowGridView;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SensorActivity_ViewBinding implements Unbinder {
  private SensorActivity target;

  private View gridView;

  public SensorActivity_ViewBinding(final SensorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the grid, so a missing view
    // surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.id_gv_ac_sensor, "field 'idGvSensor', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvSensor = Utils.castView(view, R.id.id_gv_ac_sensor, "field 'idGvSensor'", AllShowGridView.class);
    // Kept so unbind can remove both listeners from the same view.
    gridView = view;
    ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onViewItemClicked(parent, itemView, position, id);
      }
    });
    ((AdapterView<?>)view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The activity's return value decides whether the long press is consumed.
        return target.onViewItemLongClicked(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    SensorActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idGvSensor = null;

    ((AdapterView<?>)gridView).setOnItemClickListener(null);
    ((AdapterView<?>)gridView).setOnItemLongClickListener(null);
    gridView = null;
  }
}
