/*
 * Implements the ButterKnife Unbinder for GuiActivity. The constructor looks up the pager and the
 * page indicator by id in the source view and stores them in the activity's public fields, and
 * unbind clears them.
 */
package com.raldazo.sheng.model.ui_gui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvora.widget.s_vpindicator.CirclePageIndicator;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class GuiActivity_ViewBinding implements Unbinder {
    private GuiActivity target;

    public GuiActivity_ViewBinding(GuiActivity target, View source) {
        this.target = target;

        target.idVpGui = Utils.findRequiredViewAsType(source, R.id.id_vp_gui, "field 'idVpGui'", ViewPager.class);
        target.idIndicator = Utils.findRequiredViewAsType(source, R.id.id_vp_indicator_gui, "field 'idIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        GuiActivity target = this.target;
        // A second call throws, because target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idVpGui = null;
        target.idIndicator = null;
    }
}
