/*
 * Connects SettingActivity's layout to its fields. The constructor finds the seek bar, result
 * text, save button and temperature frame inside source, assigns them to the activity, and routes
 * save-button clicks to onViewClickedBySave through a debouncing listener. unbind clears those
 * fields and the click listener; it may run only once per binding, and a second call throws
 * IllegalStateException.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.ixteren.lib.EasySeekBar;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Kept so unbind can detach the listener from the same view after the activity's idBtSave
     * field has been nulled.
     */
    private View viewSave;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.idEsbSeekbar = Utils.findRequiredViewAsType(source, R.id.id_bsb_choose, "field 'idEsbSeekbar'", EasySeekBar.class);
        target.idTvShowResult = Utils.findRequiredViewAsType(source, R.id.id_tv_show_result, "field 'idTvShowResult'", TextView.class);
        // The description string is used in the exception message if the view is missing or has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClickedBySave();
            }
        });
        target.idFlTemp = Utils.findRequiredViewAsType(source, R.id.id_fl_temp, "field 'idFlTemp'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated call fails on the check above.
        this.target = null;

        target.idEsbSeekbar = null;
        target.idTvShowResult = null;
        target.idBtSave = null;
        target.idFlTemp = null;

        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
