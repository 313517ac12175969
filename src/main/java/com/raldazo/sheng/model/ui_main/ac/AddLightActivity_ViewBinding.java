/*
 * Connects AddLightActivity to its layout. It looks up the add button, light grid, search panel
 * and cancel text by id and stores them in the activity's public fields. Add and cancel clicks go
 * to onViewClickedByAdd and onViewClickedByCancel, and grid taps go by position to
 * onViewItemClicked. unbind undoes all of this and may run only once.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class AddLightActivity_ViewBinding implements Unbinder {
  private AddLightActivity target;

  private View idBtAddView;

  private View idGvLightView;

  private View idTvCancelView;

  public AddLightActivity_ViewBinding(final AddLightActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_bt_ac_add_light, "field 'idBtAdd' and method 'onViewClickedByAdd'");
    target.idBtAdd = Utils.castView(view, R.id.id_bt_ac_add_light, "field 'idBtAdd'", Button.class);
    idBtAddView = view;
    // A debouncing listener ignores a click that follows another too quickly, so one double tap
    // cannot start Add twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_gv_ac_addlight, "field 'idGvLight' and method 'onViewItemClicked'");
    target.idGvLight = Utils.castView(view, R.id.id_gv_ac_addlight, "field 'idGvLight'", GridView.class);
    idGvLightView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the activity looks the item up in its adapter.
        target.onViewItemClicked(p2);
      }
    });
    target.idLlSearch = Utils.findRequiredViewAsType(source, R.id.id_ll_pop_search_wrapper, "field 'idLlSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_tv_pop_search_cancel, "field 'idTvCancel' and method 'onViewClickedByCancel'");
    target.idTvCancel = Utils.castView(view, R.id.id_tv_pop_search_cancel, "field 'idTvCancel'", TextView.class);
    idTvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByCancel();
      }
    });
  }

  @Override
  public void unbind() {
    AddLightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws at the check above, and the activity's
    // view fields and listeners are released below.
    this.target = null;

    target.idBtAdd = null;
    target.idGvLight = null;
    target.idLlSearch = null;
    target.idTvCancel = null;

    idBtAddView.setOnClickListener(null);
    idBtAddView = null;
    ((AdapterView<?>) idGvLightView).setOnItemClickListener(null);
    idGvLightView = null;
    idTvCancelView.setOnClickListener(null);
    idTvCancelView = null;
  }
}
