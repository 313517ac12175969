/*
 * Connects DownLoadAmazonActicity's three fields to views in its layout and makes a tap on
 * idTvInfo call onViewClickedByRequest, through a listener that ignores rapid repeat taps. unbind
 * undoes this work: it nulls the fields, removes the click listener, and throws
 * IllegalStateException if called again.
 */
package com.raldazo.sheng.model.ui_ota;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class DownLoadAmazonActicity_ViewBinding implements Unbinder {
  private DownLoadAmazonActicity target;

  private View clickedView;

  public DownLoadAmazonActicity_ViewBinding(final DownLoadAmazonActicity target, View source) {
    this.target = target;

    View view;
    target.idRv = Utils.findRequiredViewAsType(source, R.id.id_rv_ac_download, "field 'idRv'", RecyclerView.class);
    target.idElv = Utils.findRequiredViewAsType(source, R.id.id_elv_ac_download, "field 'idElv'", ExpandableListView.class);
    // idTvInfo is both a field and a click target, so the view is looked up once, cast, and kept
    // in clickedView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.id_tv_info, "field 'idTvInfo' and method 'onViewClickedByRequest'");
    target.idTvInfo = Utils.castView(view, R.id.id_tv_info, "field 'idTvInfo'", TextView.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByRequest();
      }
    });
  }

  @Override
  public void unbind() {
    DownLoadAmazonActicity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second call to unbind throw instead of clearing the fields
    // again.
    this.target = null;

    target.idRv = null;
    target.idElv = null;
    target.idTvInfo = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
