/*
 * Binds GroupAddActivity's views and click handlers by id. The constructor fills the activity's
 * fields and sends taps on the save button and the add icon through debouncing listeners to
 * onViewClickedBySave and onViewClickedByAdd; unbind clears all of it again.
 */
package com.raldazo.sheng.model.ui_group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class GroupAddActivity_ViewBinding implements Unbinder {
    private GroupAddActivity target;
    /**
     * Kept so that unbind can detach the listeners after the activity's fields are cleared.
     */
    private View             saveButtonView;
    private View             addButtonView;

    public GroupAddActivity_ViewBinding(final GroupAddActivity target, View source) {
        this.target = target;

        target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
        target.idLvLight = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_group, "field 'idLvLight'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveButtonView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap does not start
        // two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedBySave();
            }
        });
        // This top line view is the anchor and the width source for the add popup.
        target.idVLine = Utils.findRequiredView(source, R.id.id_v_top_line, "field 'idVLine'");
        view = Utils.findRequiredView(source, R.id.id_iv_ac_group_add, "method 'onViewClickedByAdd'");
        addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByAdd();
            }
        });
    }

    @Override
    public void unbind() {
        GroupAddActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;
            target.idEtName = null;
            target.idLvLight = null;
            target.idBtSave = null;
            target.idVLine = null;
            saveButtonView.setOnClickListener(null);
            saveButtonView = null;
            addButtonView.setOnClickListener(null);
            addButtonView = null;
        }
    }
}
