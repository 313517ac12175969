/*
 * Binds OtaActivity's idElvFile to its layout view and fails during construction if that view is
 * missing or is not an ExpandableListView. unbind clears the field and throws if the bindings were
 * already cleared.
 */
package com.raldazo.sheng.model.ui_ota;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class OtaActivity_ViewBinding implements Unbinder {
  private OtaActivity target;

  public OtaActivity_ViewBinding(OtaActivity target, View source) {
    this.target = target;

    target.idElvFile = Utils.findRequiredViewAsType(source, R.id.id_elv_ac_ota_file, "field 'idElvFile'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    OtaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idElvFile = null;
  }
}
