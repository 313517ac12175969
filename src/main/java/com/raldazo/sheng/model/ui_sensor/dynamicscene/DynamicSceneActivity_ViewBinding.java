/*
 * Connects DynamicSceneActivity to its layout through ButterKnife. The constructor finds each
 * required view by id, casts it, and stores it in the activity's public fields. It also routes the
 * menu click, grid item click and Save click to the activity's handler methods. unbind reverses
 * this by nulling the fields and removing the listeners, and it may run only once.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class DynamicSceneActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity. unbind sets it to null, and a second unbind sees that and throws.
     */
    private DynamicSceneActivity target;

    /**
     * Views that received listeners are kept so unbind can detach those same listeners.
     */
    private View menuClickView;
    private View groupClickView;
    private View saveClickView;

    public DynamicSceneActivity_ViewBinding(final DynamicSceneActivity target, View source) {
        this.target = target;

        // A required lookup throws if the layout lacks the id, and the quoted text names the field
        // in that error.
        target.idTvName = Utils.findRequiredViewAsType(source,
                R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idIvIcon = Utils.findRequiredViewAsType(source,
                R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source,
                R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
        target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
        menuClickView = view;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread has run, so a quick double tap opens the menu once.
        menuClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByMenu();
            }
        });

        target.idTbMode = Utils.findRequiredViewAsType(source,
                R.id.id_tb_ac_controller_mode, "field 'idTbMode'", TouchButton.class);
        target.idTbSpeed = Utils.findRequiredViewAsType(source,
                R.id.id_tb_ac_controller_speed, "field 'idTbSpeed'", TouchButton.class);

        view = Utils.findRequiredView(source,
                R.id.id_gv_ac_control_group,
                "field 'idGvGroup' and method 'onViewItemClicked'");
        target.idGvGroup = Utils.castView(view,
                R.id.id_gv_ac_control_group, "field 'idGvGroup'", GridView.class);
        groupClickView = view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        target.onViewItemClicked(p2);
                    }
                });

        view = Utils.findRequiredView(source,
                R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveClickView = view;
        // Uses the same debouncing as the menu, so a double tap on Save does not send the commands
        // twice.
        saveClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedBySave(v);
            }
        });

    }

    @Override
    public void unbind() {
        DynamicSceneActivity target = this.target;
        // Guards against a second call, because the views and listeners below would already be
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idIvIcon = null;
        target.idIvMenu = null;
        target.idTbMode = null;
        target.idTbSpeed = null;
        target.idGvGroup = null;
        target.idBtSave = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the activity.
        menuClickView.setOnClickListener(null);
        menuClickView = null;
        ((AdapterView<?>) groupClickView).setOnItemClickListener(null);
        groupClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
    }
}
