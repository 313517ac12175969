/*
 * Fills the activity's public view fields from views found under the given root and sends clicks
 * on the save button to onViewClickedBySave through a debouncing listener. unbind clears each
 * bound field and the click listener, and a binding can be unbound only once.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.ixteren.lib.EasySeekBar;

public class DynamicSceneNewSettingActivity_ViewBinding implements Unbinder {
    private DynamicSceneNewSettingActivity target;

    /**
     * Kept so unbind can still detach the click listener after idBtSave has been set to null.
     */
    private View saveButtonView;

    public DynamicSceneNewSettingActivity_ViewBinding(final DynamicSceneNewSettingActivity target, View source) {
        this.target = target;

        // Each required lookup throws an exception that names the field when the view is missing
        // or has the wrong type.
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
        target.idTbMode = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_controller_mode, "field 'idTbMode'", TouchButton.class);
        target.idTvShowInfo = Utils.findRequiredViewAsType(source, R.id.id_tv_choose_area_show, "field 'idTvShowInfo'", TextView.class);
        target.idLlBreathingMode = Utils.findRequiredViewAsType(source, R.id.id_ll_breathing_mode, "field 'idLlBreathingMode'", LinearLayout.class);
        target.idEsbBreathingLum = Utils.findRequiredViewAsType(source, R.id.id_esb_breathing_lum, "field 'idEsbBreathingLum'", EasySeekBar.class);
        target.idLlLoopMode = Utils.findRequiredViewAsType(source, R.id.id_ll_loop_mode, "field 'idLlLoopMode'", LinearLayout.class);
        target.idEsbLoopColor = Utils.findRequiredViewAsType(source, R.id.id_esb_loop_color, "field 'idEsbLoopColor'", EasySeekBar.class);
        target.idRcv = Utils.findRequiredViewAsType(source, R.id.id_rcv, "field 'idRcv'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveButtonView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls save only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedBySave(v);
            }
        });
    }

    @Override
    public void unbind() {
        DynamicSceneNewSettingActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idEtName = null;
        target.idTbMode = null;
        target.idTvShowInfo = null;
        target.idLlBreathingMode = null;
        target.idEsbBreathingLum = null;
        target.idLlLoopMode = null;
        target.idEsbLoopColor = null;
        target.idRcv = null;
        target.idBtSave = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
