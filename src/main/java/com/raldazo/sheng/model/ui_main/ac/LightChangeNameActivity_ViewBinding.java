/*
 * Binds the save button and name field of LightChangeNameActivity and routes save clicks to
 * onViewClickedBySave. unbind clears both fields and removes the click listener.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class LightChangeNameActivity_ViewBinding implements Unbinder {
    private LightChangeNameActivity target;

    /**
     * Kept so unbind can detach the listener from the same view.
     */
    private View viewSave;

    public LightChangeNameActivity_ViewBinding(final LightChangeNameActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        viewSave = view;
        // ButterKnife's debouncing listener drops a second click that comes in quick succession,
        // so a double tap does not run the save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClickedBySave();
            }
        });
        target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    }

    @Override
    public void unbind() {
        LightChangeNameActivity target = this.target;
        // Throws if the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idBtSave = null;
        target.idEtName = null;

        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
