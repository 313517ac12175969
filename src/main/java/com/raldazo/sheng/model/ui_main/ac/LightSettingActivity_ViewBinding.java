/*
 * Binds LightSettingActivity's views by ID. These are a name label, an icon and a menu image that
 * forward clicks to onViewClickedByIcon and onViewClickedByMenu, and the seek bars, color pickers
 * and containers for the relay switch, two-way, curtain and two-way RGB layouts. unbind nulls
 * every field and detaches both click listeners. Each lookup uses ButterKnife's Utils, which
 * throws when the ID is missing from the layout or the view has another type, quoting the field
 * description.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.ixteren.lib.EasySeekBar;
import com.xw.repo.BubbleSeekBar;

public class LightSettingActivity_ViewBinding implements Unbinder {
    private LightSettingActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these two views.
     */
    private View viewMenu;
    private View viewIcon;

    public LightSettingActivity_ViewBinding(final LightSettingActivity target, View source) {
        this.target = target;

        View view;
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        // Clickable views are looked up first as a plain View and then cast, so the same object
        // carries both the field and its listener.
        view = Utils.findRequiredView(source, R.id.id_iv_icon, "field 'idIvIcon' and method 'onViewClickedByIcon'");
        target.idIvIcon = Utils.castView(view, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
        viewIcon = view;
        // The debouncing listener ignores a repeat click in quick succession, so a fast double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClickedByIcon();
            }
        });
        // Same pattern as the icon, forwarding clicks to onViewClickedByMenu.
        view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
        target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClickedByMenu();
            }
        });
        // Every remaining view is bound as a field only, with no listener added here.
        target.idEsbLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_lum, "field 'idEsbLum'", EasySeekBar.class);
        target.idEsbTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_temp, "field 'idEsbTemp'", EasySeekBar.class);
        target.idCpColorView = Utils.findRequiredViewAsType(source, R.id.id_cpv_ac_lightsetting_color, "field 'idCpColorView'", ColorPickerView.class);
        target.mLlCom = Utils.findRequiredViewAsType(source, R.id.id_ll_com, "field 'mLlCom'", LinearLayout.class);
        // A scroll view and two card views under the switch-relay IDs.
        target.idsvswitchrelayview = Utils.findRequiredViewAsType(source, R.id.id_ac_lightsetting_switchrelay_scrollview, "field 'idsvswitchrelayview'", ScrollView.class);
        target.idcvswitchlight = Utils.findRequiredViewAsType(source, R.id.id_cv_ac_lightsetting_swith_light, "field 'idcvswitchlight'", CardView.class);
        target.idcvswitchpower = Utils.findRequiredViewAsType(source, R.id.id_cv_ac_lightsetting_swith_power, "field 'idcvswitchpower'", CardView.class);
        // Two-way container plus its upper and lower luminance and temperature seek bars.
        target.idlltwowaylayout = Utils.findRequiredViewAsType(source, R.id.id_ll_twowaylinear_layout, "field 'idlltwowaylayout'", LinearLayout.class);
        target.idEsbUpperLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twoway_upper_light_lum, "field 'idEsbUpperLum'", EasySeekBar.class);
        target.idEsbUpperTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twoway_upper_light_temp, "field 'idEsbUpperTemp'", EasySeekBar.class);
        target.idEsbLowerLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twoway_lower_light_lum, "field 'idEsbLowerLum'", EasySeekBar.class);
        target.idEsbLowerTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twoway_lower_light_temp, "field 'idEsbLowerTemp'", EasySeekBar.class);
        // Curtain container with its BubbleSeekBar and the pause image; the pause image gets no
        // listener here.
        target.idllcurtainview = Utils.findRequiredViewAsType(source, R.id.id_ac_lightsetting_curtainview, "field 'idllcurtainview'", LinearLayout.class);
        target.idbscurtainactionbar = Utils.findRequiredViewAsType(source, R.id.id_bs_ac_lightsettingcurtainactionbar, "field 'idbscurtainactionbar'", BubbleSeekBar.class);
        target.idivcurtainPause = Utils.findRequiredViewAsType(source, R.id.id_iv_ac_lightsettingcurtain_pause, "field 'idivcurtainPause'", ImageView.class);
        // Two-way RGB container with top luminance and temperature bars, an RGB luminance bar and
        // its own color picker.
        target.idlltwowayrgblayout = Utils.findRequiredViewAsType(source, R.id.id_ll_twowayrgbview_com, "field 'idlltwowayrgblayout'", LinearLayout.class);
        target.idEsbTopLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twowayrgblightlum, "field 'idEsbTopLum'", EasySeekBar.class);
        target.idEsbTopTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twowayrgblighttemp, "field 'idEsbTopTemp'", EasySeekBar.class);
        target.idEsbRGBLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_twowayrgblightrgblum, "field 'idEsbRGBLum'", EasySeekBar.class);
        target.idcpvrgbtwowayview = Utils.findRequiredViewAsType(source, R.id.id_cpv_ac_lightsetting_twowayrgblightcolor, "field 'idcpvrgbtwowayview'", ColorPickerView.class);
    }

    @Override
    public void unbind() {
        LightSettingActivity target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to its views after unbind.
        target.idTvName = null;
        target.idIvIcon = null;
        target.idIvMenu = null;
        target.idEsbLum = null;
        target.idEsbTemp = null;
        target.idCpColorView = null;
        target.mLlCom = null;
        target.idsvswitchrelayview = null;
        target.idcvswitchlight = null;
        target.idcvswitchpower = null;
        target.idlltwowaylayout = null;
        target.idEsbUpperLum = null;
        target.idEsbUpperTemp = null;
        target.idEsbLowerLum = null;
        target.idEsbLowerTemp = null;
        target.idllcurtainview = null;
        target.idbscurtainactionbar = null;
        target.idivcurtainPause = null;
        target.idlltwowayrgblayout = null;
        target.idEsbTopLum = null;
        target.idEsbTopTemp = null;
        target.idEsbRGBLum = null;
        target.idcpvrgbtwowayview = null;

        // Listeners are removed before the view references are dropped, because afterwards these
        // views can no longer be reached from here.
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
    }
}
