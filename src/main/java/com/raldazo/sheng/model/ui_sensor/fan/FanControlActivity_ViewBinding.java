/*
 * Assigns FanControlActivity's public view fields from a root view and routes clicks on five views
 * to the activity's onViewClickedBy methods, following ButterKnife's Unbinder contract. Each view
 * that gets a click handler is also kept in a field here, so unbind can detach its listener.
 * Unbind clears the activity's view references and this object's own, and it may run only once.
 */
package com.raldazo.sheng.model.ui_sensor.fan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.ixteren.lib.EasySeekBar;

public class FanControlActivity_ViewBinding implements Unbinder {
    private FanControlActivity target;
    private View menuView, upOpenView, upCloseView, study1View, study2View;

    public FanControlActivity_ViewBinding(FanControlActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw if the id is missing or the view has the wrong
        // type, so a layout mismatch shows up when binding rather than on first use.
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
        View view;
        // Clickable views are found and cast in two steps so the raw view can be kept for unbind.
        // The description names both the field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
        target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
        menuView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open the
        // menu twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClickedByMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_ac_remote_up_open, "field 'idBtRemoteUpLightOpen' and method 'onViewClickedByUpLightOpen'");
        target.idBtRemoteUpLightOpen = Utils.castView(view, R.id.id_bt_ac_remote_up_open, "field 'idBtRemoteUpLightOpen'", Button.class);
        upOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClickedByUpLightOpen();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_ac_remote_up_close, "field 'idBtRemoteUpLightClose' and method 'onViewClickedByUpLightClose'");
        target.idBtRemoteUpLightClose = Utils.castView(view, R.id.id_bt_ac_remote_up_close, "field 'idBtRemoteUpLightClose'", Button.class);
        upCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClickedByUpLightClose();
            }
        });
        target.idTb = Utils.findRequiredViewAsType(source, R.id.id_tb, "field 'idTb'", TouchButton.class);
        target.idEsbDim = Utils.findRequiredViewAsType(source, R.id.id_esb_dim, "field 'idEsbDim'", EasySeekBar.class);
        target.idEsbSpeed = Utils.findRequiredViewAsType(source, R.id.id_esb_speed, "field 'idEsbSpeed'", EasySeekBar.class);
        // The two study buttons lead to different dialogs: study 1 learns the remote, study 2 the
        // fan.
        view = Utils.findRequiredView(source, R.id.id_bt_ac_remote_study_1, "field 'idBtRemoteStudy1' and method 'onViewClickedByStudyByControlForControl'");
        target.idBtRemoteStudy1 = Utils.castView(view, R.id.id_bt_ac_remote_study_1, "field 'idBtRemoteStudy1'", Button.class);
        study1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClickedByStudyByControlForControl();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_ac_remote_study_2, "field 'idBtRemoteStudy2' and method 'onViewClickedByStudyByFanForControl'");
        target.idBtRemoteStudy2 = Utils.castView(view, R.id.id_bt_ac_remote_study_2, "field 'idBtRemoteStudy2'", Button.class);
        study2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClickedByStudyByFanForControl();
            }
        });
    }

    @Override
    public void unbind() {
        FanControlActivity target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idIvIcon = null;
        target.idIvMenu = null;
        target.idBtRemoteUpLightOpen = null;
        target.idBtRemoteUpLightClose = null;
        target.idTb = null;
        target.idEsbDim = null;
        target.idEsbSpeed = null;
        target.idBtRemoteStudy1 = null;
        target.idBtRemoteStudy2 = null;

        // Each listener is removed before its cached view is dropped, so the view stops holding an
        // anonymous listener that references the activity.
        menuView.setOnClickListener(null);
        menuView = null;
        upOpenView.setOnClickListener(null);
        upOpenView = null;
        upCloseView.setOnClickListener(null);
        upCloseView = null;
        study1View.setOnClickListener(null);
        study1View = null;
        study2View.setOnClickListener(null);
        study2View = null;
    }
}
