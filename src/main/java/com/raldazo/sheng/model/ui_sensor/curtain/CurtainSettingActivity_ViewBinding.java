/*
 * Connects CurtainSettingActivity to its layout. The constructor finds the name text, the icon,
 * six clickable images and the seek bar in the root view and stores them in the activity's public
 * fields. Each clickable image gets a debouncing listener that calls its handler, and a reference
 * to it is kept here so that unbind can detach it. unbind nulls the activity's fields and removes
 * every listener.
 */
package com.raldazo.sheng.model.ui_sensor.curtain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.xw.repo.BubbleSeekBar;

public class CurtainSettingActivity_ViewBinding implements Unbinder {
    private CurtainSettingActivity target;

    /**
     * Views that carry a click listener, kept so unbind can remove each one.
     */
    private View menuView;
    private View openView;
    private View closeView;
    private View leftView;
    private View rightView;
    private View pauseView;

    public CurtainSettingActivity_ViewBinding(final CurtainSettingActivity target, View source) {
        this.target = target;

        View view;
        // Lookups throw, naming the field, when an id is missing from the layout or the view has
        // another type.
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name,
                "field 'idTvName'", TextView.class);
        target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon,
                "field 'idIvIcon'", ImageView.class);
        // Each clickable view is found once, cast to its field type, remembered here, then given
        // its listener.
        view = Utils.findRequiredView(source, R.id.id_iv_menu,
                "field 'idIvMenu' and method 'onViewClickedByMenu'");
        target.idIvMenu = Utils.castView(view,
                R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
        menuView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap sends a single command.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByMenu();
            }
        });
        // The open and close handlers are tied to the curtain-on and curtain-off ids.
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_on,
                "field 'idIvOpen' and method 'onViewClickedByOpen'");
        target.idIvOpen = Utils.castView(view,
                R.id.id_iv_ac_curtain_on, "field 'idIvOpen'", ImageView.class);
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByOpen();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_off,
                "field 'idIvClose' and method 'onViewClickedByClose'");
        target.idIvClose = Utils.castView(view,
                R.id.id_iv_ac_curtain_off, "field 'idIvClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_left,
                "field 'idIvLeft' and method 'onViewClickedByLeft'");
        target.idIvLeft = Utils.castView(view,
                R.id.id_iv_ac_curtain_left, "field 'idIvLeft'", ImageView.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_right,
                "field 'idIvRight' and method 'onViewClickedByRight'");
        target.idIvRight = Utils.castView(view,
                R.id.id_iv_ac_curtain_right, "field 'idIvRight'", ImageView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_pause,
                "field 'idIvPause' and method 'onViewClickedByPause'");
        target.idIvPause = Utils.castView(view,
                R.id.id_iv_ac_curtain_pause, "field 'idIvPause'", ImageView.class);
        pauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByPause();
            }
        });
        // No listener is attached to the seek bar here; initSeekBar in the activity attaches its
        // own.
        target.idBsActionbar = Utils.findRequiredViewAsType(source, R.id.id_bs_ac_curtainpageactionbar,
                "field 'idBsActionbar'", BubbleSeekBar.class);
    }

    @Override
    public void unbind() {
        CurtainSettingActivity target = this.target;
        // A second call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idIvIcon = null;
        target.idIvMenu = null;
        target.idIvOpen = null;
        target.idIvClose = null;
        target.idIvLeft = null;
        target.idIvRight = null;
        target.idIvPause = null;
        target.idBsActionbar = null;

        // Each listener captures the activity, so removing them lets the views drop their hold on
        // it.
        menuView.setOnClickListener(null);
        menuView = null;
        openView.setOnClickListener(null);
        openView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        pauseView.setOnClickListener(null);
        pauseView = null;
    }
}
