/*
 * Implements the ButterKnife Unbinder for SecendGuiActivity. The constructor finds the pager and
 * the page indicator by id in the source view and writes them into the activity's public fields,
 * and unbind nulls them again.
 */
package com.raldazo.sheng.model.ui_gui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvora.widget.s_vpindicator.CirclePageIndicator;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SecendGuiActivity_ViewBinding implements Unbinder {
    private SecendGuiActivity target;

    public SecendGuiActivity_ViewBinding(SecendGuiActivity target, View source) {
        this.target = target;

        target.idVpGui = Utils.findRequiredViewAsType(source, R.id.id_vp_gui, "field 'idVpGui'", ViewPager.class);
        target.idIndicator = Utils.findRequiredViewAsType(source, R.id.id_vp_indicator_gui, "field 'idIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        SecendGuiActivity target = this.target;
        // A repeated unbind throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idVpGui = null;
        target.idIndicator = null;
    }
}
