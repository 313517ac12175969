/*
 * Binds MainActivity's drawer, view pager, underline indicator, radio group, and the menu
 * container and grid by ID, with no click listeners; unbind nulls the same six fields.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvora.widget.s_vpindicator.UnderlinePageIndicator;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Each lookup throws through ButterKnife's Utils if the ID is missing from the layout or the
     * view is not of the requested type, with the field description in the message.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.idDlMenu = Utils.findRequiredViewAsType(source, R.id.id_dl_ac_main, "field 'idDlMenu'", DrawerLayout.class);
        target.idVp = Utils.findRequiredViewAsType(source, R.id.id_vp_ac_main, "field 'idVp'", ViewPager.class);
        target.idVpindicator = Utils.findRequiredViewAsType(source, R.id.id_indicator_ac_main, "field 'idVpindicator'", UnderlinePageIndicator.class);
        target.idRG = Utils.findRequiredViewAsType(source, R.id.id_rg_ac_main, "field 'idRG'", RadioGroup.class);
        target.idLlMenu = Utils.findRequiredViewAsType(source, R.id.id_ll_ac_main_menu, "field 'idLlMenu'", LinearLayout.class);
        target.idGvMenu = Utils.findRequiredViewAsType(source, R.id.id_gv_ac_main_menu, "field 'idGvMenu'", GridView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a second unbind call fails with
        // IllegalStateException instead of touching the activity again.
        this.target = null;

        target.idDlMenu = null;
        target.idVp = null;
        target.idVpindicator = null;
        target.idRG = null;
        target.idLlMenu = null;
        target.idGvMenu = null;
    }
}
