/*
 * Finds AboutActivity's three labels and OTA button by id in the inflated layout and routes OTA
 * button clicks to onViewClickedByOta. unbind reverses all of it. A missing view or one of the
 * wrong type makes the lookup throw, naming the field in the message.
 */
package com.raldazo.sheng.model.ui_ota;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept so unbind can still remove the click listener after target's fields have been cleared.
   */
  private View otaButtonView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.idTvVersion = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_about_version, "field 'idTvVersion'", TextView.class);
    target.idTvLastUpdate = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_about_last_update, "field 'idTvLastUpdate'", TextView.class);
    target.idTvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_about_update_info, "field 'idTvUpdateInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_ac_about_ota, "field 'idBtOta' and method 'onViewClickedByOta'");
    target.idBtOta = Utils.castView(view, R.id.id_bt_ac_about_ota, "field 'idBtOta'", Button.class);
    otaButtonView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not start OtaActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByOta();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Bindings can be cleared once; target is nulled, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvVersion = null;
    target.idTvLastUpdate = null;
    target.idTvUpdateInfo = null;
    target.idBtOta = null;

    // Removing the listener drops its hold on the activity through target.
    otaButtonView.setOnClickListener(null);
    otaButtonView = null;
  }
}
