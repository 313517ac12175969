/*
 * Binds a SceneAddAfterSettingActivity to its controls. Twenty views are looked up by id and type
 * and stored in the activity's fields. Only the icon image gets a click listener, which calls
 * onViewClickedByIcon. unbind nulls every field, detaches that listener and throws if called a
 * second time.
 */
package com.raldazo.sheng.model.ui_scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.ixteren.lib.EasySeekBar;
import com.xw.repo.BubbleSeekBar;

public class SceneAddAfterSettingActivity_ViewBinding implements Unbinder {
  private SceneAddAfterSettingActivity target;

  /**
   * The only view with a listener, kept so unbind can detach it after target.idIvIcon is nulled.
   */
  private View viewIvIcon;

  public SceneAddAfterSettingActivity_ViewBinding(final SceneAddAfterSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a different widget class throws with the quoted
    // field name, so all these views must exist in the one layout.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_icon, "field 'idIvIcon' and method 'onViewClickedByIcon'");
    target.idIvIcon = Utils.castView(view, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
    viewIvIcon = view;
    // The debouncing listener drops taps on the icon that follow too quickly on the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedByIcon();
      }
    });
    // The first control set is two EasySeekBar bars and a ColorPickerView. Binding checks the
    // widget class as well as the id.
    target.idEsbLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_lum, "field 'idEsbLum'", EasySeekBar.class);
    target.idEsbTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_temp, "field 'idEsbTemp'", EasySeekBar.class);
    target.idCpColorView = Utils.findRequiredViewAsType(source, R.id.id_cpv_ac_lightsetting_color, "field 'idCpColorView'", ColorPickerView.class);
    target.mLlCom = Utils.findRequiredViewAsType(source, R.id.id_ll_com, "field 'mLlCom'", LinearLayout.class);
    target.idsvswitchrelayview = Utils.findRequiredViewAsType(source, R.id.id_ac_lightsetting_switchrelay_scrollview, "field 'idsvswitchrelayview'", ScrollView.class);
    // The upper and lower bars use four distinct ids, so each field gets its own view.
    target.idEsbUpperLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twoway_upper_light_lum, "field 'idEsbUpperLum'", EasySeekBar.class);
    target.idEsbUpperTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twoway_upper_light_temp, "field 'idEsbUpperTemp'", EasySeekBar.class);
    target.idEsbLowerLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twoway_lower_light_lum, "field 'idEsbLowerLum'", EasySeekBar.class);
    target.idEsbLowerTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twoway_lower_light_temp, "field 'idEsbLowerTemp'", EasySeekBar.class);
    target.idllcurtainview = Utils.findRequiredViewAsType(source, R.id.id_ac_lightsetting_curtainview, "field 'idllcurtainview'", LinearLayout.class);
    // The curtain bar is a BubbleSeekBar. The pause image after it is bound without a listener
    // here, unlike idIvIcon.
    target.idbscurtainactionbar = Utils.findRequiredViewAsType(source, R.id.id_bs_ac_lightsettingcurtainactionbar, "field 'idbscurtainactionbar'", BubbleSeekBar.class);
    target.idivcurtainPause = Utils.findRequiredViewAsType(source, R.id.id_iv_ac_lightsettingcurtain_pause, "field 'idivcurtainPause'", ImageView.class);
    target.idlltwowaylayout = Utils.findRequiredViewAsType(source, R.id.id_ll_twowaylinear_layout, "field 'idlltwowaylayout'", LinearLayout.class);
    target.idlltwowayrgblayout = Utils.findRequiredViewAsType(source, R.id.id_ll_twowayrgbview_com, "field 'idlltwowayrgblayout'", LinearLayout.class);
    // The two-way RGB group has three bars and a second ColorPickerView, separate from
    // idCpColorView.
    target.idEsbTopLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twowayrgblightlum, "field 'idEsbTopLum'", EasySeekBar.class);
    target.idEsbTopTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twowayrgblighttemp, "field 'idEsbTopTemp'", EasySeekBar.class);
    target.idEsbRGBLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twowayrgblightrgblum, "field 'idEsbRGBLum'", EasySeekBar.class);
    target.idcpvrgbtwowayview = Utils.findRequiredViewAsType(source, R.id.id_cpv_ac_lightsetting_twowayrgblightcolor, "field 'idcpvrgbtwowayview'", ColorPickerView.class);
  }

  @Override
  public void unbind() {
    SceneAddAfterSettingActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields are nulled so the activity stops referencing these views.
    target.idTvName = null;
    target.idIvIcon = null;
    target.idEsbLum = null;
    target.idEsbTemp = null;
    target.idCpColorView = null;
    target.mLlCom = null;
    target.idsvswitchrelayview = null;
    target.idEsbUpperLum = null;
    target.idEsbUpperTemp = null;
    target.idEsbLowerLum = null;
    target.idEsbLowerTemp = null;
    target.idllcurtainview = null;
    target.idbscurtainactionbar = null;
    target.idivcurtainPause = null;
    target.idlltwowaylayout = null;
    target.idlltwowayrgblayout = null;
    target.idEsbTopLum = null;
    target.idEsbTopTemp = null;
    target.idEsbRGBLum = null;
    target.idcpvrgbtwowayview = null;

    // Last, the icon listener is removed, dropping its reference to the activity.
    viewIvIcon.setOnClickListener(null);
    viewIvIcon = null;
  }
}
