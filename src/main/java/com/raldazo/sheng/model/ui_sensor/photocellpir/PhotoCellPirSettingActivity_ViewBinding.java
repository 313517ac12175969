/*
 * Connects PhotoCellPirSettingActivity to its layout. The constructor finds each required view in
 * source by id, casts it and stores it in the matching public field, and it sends clicks on the
 * save button to onViewClickedBySave through a DebouncingOnClickListener. unbind undoes this by
 * clearing those fields and the click listener.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_doublebubbler.DoubleBubblerBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class PhotoCellPirSettingActivity_ViewBinding implements Unbinder {

    private PhotoCellPirSettingActivity target;
    /**
     * Kept so that unbind can still remove the click listener after the target's idBtSave field
     * has been cleared.
     */
    private View viewSave;

    public PhotoCellPirSettingActivity_ViewBinding(PhotoCellPirSettingActivity target, View source) {
        this.target = target;

        View view;
        target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
        target.idNct = Utils.findRequiredViewAsType(source, R.id.id_nct_ac_pir_group, "field 'idNct'", NumChoiceTime.class);
        target.idSbd = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idSbd'", DoubleBubblerBar.class);
        // The save button is found as a plain View first, so the same object receives both the
        // field cast and the click listener.
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClickedBySave();
            }
        });
        target.idTvLux = Utils.findRequiredViewAsType(source, R.id.id_tv_lux, "field 'idTvLux'", TextView.class);
        target.idEtLux = Utils.findRequiredViewAsType(source, R.id.id_et_lux, "field 'idEtLux'", EditText.class);
        target.idSc = Utils.findRequiredViewAsType(source, R.id.id_sv, "field 'idSc'", ScrollView.class);
    }

    @Override
    public void unbind() {
        PhotoCellPirSettingActivity target = this.target;
        // target also serves as the bound flag: a second unbind finds null and throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idEtName = null;
        target.idNct = null;
        target.idSbd = null;
        target.idBtSave = null;
        target.idTvLux = null;
        target.idEtLux = null;
        target.idSc = null;

        viewSave.setOnClickListener(null);
        viewSave = null;
    }

}
