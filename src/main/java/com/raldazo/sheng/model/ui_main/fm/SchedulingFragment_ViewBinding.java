/*
 * Looks up the fragment's no-schedule image and schedule grid in the inflated view, stores them in
 * the fragment's public fields and sends their clicks to the fragment. Image clicks go through a
 * debouncing listener to onViewClickedByNoSche, and grid taps and long presses pass the item
 * position on. unbind clears the same fields and listeners and may run only once.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SchedulingFragment_ViewBinding implements Unbinder {
  private SchedulingFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment field is nulled.
   */
  private View noScheView;

  /**
   * Kept so unbind can detach both item listeners.
   */
  private View scheGridView;

  public SchedulingFragment_ViewBinding(final SchedulingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and its message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.id_iv_fm_sche_no_group, "field 'idIvNoSche' and method 'onViewClickedByNoSche'");
    target.idIvNoSche = Utils.castView(view, R.id.id_iv_fm_sche_no_group, "field 'idIvNoSche'", ImageView.class);
    noScheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByNoSche();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_gv_fm_sche, "field 'idGvSche', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvSche = Utils.castView(view, R.id.id_gv_fm_sche, "field 'idGvSche'", GridView.class);
    scheGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onViewItemClicked(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The fragment's return value decides whether the long press is consumed.
        return target.onViewItemLongClicked(p2);
      }
    });
  }

  @Override
  public void unbind() {
    SchedulingFragment target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idIvNoSche = null;
    target.idGvSche = null;

    noScheView.setOnClickListener(null);
    noScheView = null;
    ((AdapterView<?>) scheGridView).setOnItemClickListener(null);
    ((AdapterView<?>) scheGridView).setOnItemLongClickListener(null);
    scheGridView = null;
  }
}
