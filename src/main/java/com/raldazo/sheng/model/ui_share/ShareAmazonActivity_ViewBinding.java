/*
 * Connects the share screen's layout to the activity. The constructor finds the QR image and the
 * two buttons in the source view, stores them in the activity's fields and attaches debouncing
 * click handlers that call the create and scan methods. unbind clears those fields and listeners,
 * and it may run only once.
 */
package com.raldazo.sheng.model.ui_share;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class ShareAmazonActivity_ViewBinding implements Unbinder {
  private ShareAmazonActivity target;

  private View viewCreate;

  private View viewScan;

  public ShareAmazonActivity_ViewBinding(final ShareAmazonActivity target, View source) {
    this.target = target;

    View view;
    target.idIvQRCode = Utils.findRequiredViewAsType(source, R.id.id_iv_ac_share, "field 'idIvQRCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_ac_share_create, "field 'idBtCreate' and method 'onViewClickedByCreate'");
    target.idBtCreate = Utils.castView(view, R.id.id_bt_ac_share_create, "field 'idBtCreate'", Button.class);
    viewCreate = view;
    // Create passes the clicked view on, while scan is called with no argument, matching the two
    // handler signatures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByCreate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_share_scan, "field 'idBtScan' and method 'onViewClickedByScan'");
    target.idBtScan = Utils.castView(view, R.id.id_bt_ac_share_scan, "field 'idBtScan'", Button.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByScan();
      }
    });
  }

  @Override
  public void unbind() {
    ShareAmazonActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idIvQRCode = null;
    target.idBtCreate = null;
    target.idBtScan = null;

    viewCreate.setOnClickListener(null);
    viewCreate = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
