/*
 * Binds the voice screen's views from a layout and forwards their events to it. A name, an icon, a
 * menu image, a group grid and a save button are looked up by id and stored in the activity's
 * fields. Menu and save clicks call the matching handlers, and grid item clicks pass their
 * position. unbind reverses this and may be called only once.
 */
package com.raldazo.sheng.model.ui_sensor.voice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class VoiceActivity_ViewBinding implements Unbinder {
    private VoiceActivity target;

    private View menuView;
    private View groupView;
    private View saveView;

    /**
     * Each lookup throws if the id is missing from source, so a layout without one of these views
     * fails here rather than later through a null field.
     */
    public VoiceActivity_ViewBinding(VoiceActivity target, View source) {
        this.target = target;

        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
        target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
        menuView = view;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onViewClickedByMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup' and method 'onViewItemClicked'");
        target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
        groupView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> doClick, View itemView, int position, long id) {
                target.onViewItemClicked(position);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onViewClickedBySave();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of clearing the same fields
        // twice.
        VoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idIvIcon = null;
        target.idIvMenu = null;
        target.idGvGroup = null;
        target.idBtSave = null;

        // Listeners are removed so the views no longer call into the activity.
        menuView.setOnClickListener(null);
        menuView = null;
        ((AdapterView<?>) groupView).setOnItemClickListener(null);
        groupView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
