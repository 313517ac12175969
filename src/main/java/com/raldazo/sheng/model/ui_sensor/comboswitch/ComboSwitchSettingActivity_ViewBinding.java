/*
 * Connects ComboSwitchSettingActivity to its layout. The constructor finds the grid and the save
 * button in the given root view, stores them in the activity's public fields and routes save
 * clicks to onViewClickedBySave. unbind nulls those fields and removes the listener.
 */
package com.raldazo.sheng.model.ui_sensor.comboswitch;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class ComboSwitchSettingActivity_ViewBinding implements Unbinder {
    private ComboSwitchSettingActivity target;

    private View saveView;

    public ComboSwitchSettingActivity_ViewBinding(final ComboSwitchSettingActivity target, View source) {
        this.target = target;

        View view;
        // Throws, naming the quoted field, if the id is missing from the layout or the view has
        // another type.
        target.idRcv = Utils.findRequiredViewAsType(source, R.id.id_gv_ac_scene_switch_setting,
                "field 'idRcv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.id_bt_save,
                "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view,
                R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap saves once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedBySave();
            }
        });
    }

    @Override
    public void unbind() {
        ComboSwitchSettingActivity target = this.target;
        // A second call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idRcv = null;
        target.idBtSave = null;

        saveView.setOnClickListener(null);
        saveView = null;
    }
}
