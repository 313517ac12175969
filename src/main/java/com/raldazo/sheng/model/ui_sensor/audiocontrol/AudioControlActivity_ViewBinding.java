/*
 * Connects AudioControlActivity to its layout, using ButterKnife's Unbinder contract. The
 * constructor finds each required view in source and assigns it to the activity's public fields.
 * It wires the group grid's item click to onViewItemClicked with the clicked position, and the
 * save and menu views to debounced click handlers. unbind reverses this: it nulls the activity's
 * fields, detaches every listener and drops the kept views. A second unbind throws.
 */
package com.raldazo.sheng.model.ui_sensor.audiocontrol;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class AudioControlActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private AudioControlActivity target;

  /**
   * The three views are kept only so unbind can remove the listeners set on them.
   */
  private View viewGroupGrid;

  private View viewSave;

  private View viewMenu;

  public AudioControlActivity_ViewBinding(final AudioControlActivity target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout makes this fail with an error naming the field and method.
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup' and method 'onViewItemClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    viewGroupGrid = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed; the view, id and parent are dropped.
        target.onViewItemClicked(p2);
      }
    });
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "method 'onViewClickedBySave'");
    viewSave = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_menu, "method 'onViewClickedByMenu'");
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByMenu();
      }
    });
  }

  @Override
  public void unbind() {
    AudioControlActivity target = this.target;
    // Throws on a second call rather than clearing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed, so the activity no longer holds any of
    // these views.
    target.idGvGroup = null;
    target.idTvName = null;
    target.idIvIcon = null;

    ((AdapterView<?>) viewGroupGrid).setOnItemClickListener(null);
    viewGroupGrid = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
  }
}
