/*
 * Looks up AutoActivity's current-colour circle, five colour slots, play/pause image and speed
 * seek bar in the source view, and stores them in the activity's public fields. It fails through
 * Utils if any required ID is missing or has the wrong type. No listeners are attached here;
 * AutoActivity sets its own on these views, so they are usable only once this constructor has run.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvora.widget.s_circleimageview.CircleImageView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.ixteren.lib.EasySeekBar;

public class AutoActivity_ViewBinding implements Unbinder {
  private AutoActivity target;

  public AutoActivity_ViewBinding(AutoActivity target, View source) {
    this.target = target;

    target.viewCurrentColor = Utils.findRequiredViewAsType(source, R.id.id_v_current_color, "field 'viewCurrentColor'", CircleImageView.class);
    target.viewColor1 = Utils.findRequiredViewAsType(source, R.id.id_v_color_1, "field 'viewColor1'", CircleImageView.class);
    target.viewColor2 = Utils.findRequiredViewAsType(source, R.id.id_v_color_2, "field 'viewColor2'", CircleImageView.class);
    target.viewColor3 = Utils.findRequiredViewAsType(source, R.id.id_v_color_3, "field 'viewColor3'", CircleImageView.class);
    target.viewColor4 = Utils.findRequiredViewAsType(source, R.id.id_v_color_4, "field 'viewColor4'", CircleImageView.class);
    target.viewColor5 = Utils.findRequiredViewAsType(source, R.id.id_v_color_5, "field 'viewColor5'", CircleImageView.class);
    target.idIvPlay = Utils.findRequiredViewAsType(source, R.id.id_iv_pause_or_play, "field 'idIvPlay'", ImageView.class);
    target.idEsb = Utils.findRequiredViewAsType(source, R.id.id_esb, "field 'idEsb'", EasySeekBar.class);
  }

  @Override
  public void unbind() {
    AutoActivity target = this.target;
    // The target is cleared first, so a repeated unbind throws rather than nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewCurrentColor = null;
    target.viewColor1 = null;
    target.viewColor2 = null;
    target.viewColor3 = null;
    target.viewColor4 = null;
    target.viewColor5 = null;
    target.idIvPlay = null;
    target.idEsb = null;
  }
}
