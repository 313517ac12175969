/*
 * Looks up the SiriView and TextView by id in the inflated layout and stores them in
 * MusicMicActivity's public fields, throwing if either is missing or of the wrong type.
 */
package com.raldazo.sheng.model.ui_music;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvora.widget.s_siriview.SiriView;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class MusicMicActivity_ViewBinding implements Unbinder {
  private MusicMicActivity target;

  public MusicMicActivity_ViewBinding(MusicMicActivity target, View source) {
    this.target = target;

    target.idSv = Utils.findRequiredViewAsType(source, R.id.id_sv_show_db, "field 'idSv'", SiriView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv_show_db, "field 'idTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicMicActivity target = this.target;
    // Bindings can be cleared once; target is nulled, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idSv = null;
    target.idTv = null;
  }
}
