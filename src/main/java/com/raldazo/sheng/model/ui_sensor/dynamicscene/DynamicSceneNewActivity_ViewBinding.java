/*
 * Connects DynamicSceneNewActivity to its layout through ButterKnife. The constructor looks up
 * each required view, casts it, and stores it in the activity's public fields. It routes menu and
 * Save clicks and grid short and long presses to the activity. unbind nulls those fields and
 * removes every listener it added, and it may run only once.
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

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class DynamicSceneNewActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity, cleared by unbind. A later unbind throws when it finds this null.
     */
    private DynamicSceneNewActivity target;

    /**
     * Views holding listeners, kept so unbind can detach them.
     */
    private View menuClickView;
    private View groupClickView;
    private View saveClickView;

    public DynamicSceneNewActivity_ViewBinding(final DynamicSceneNewActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing from the layout, and the quoted text
        // names the field in that error.
        target.idTvName = Utils.findRequiredViewAsType(source,
                R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idIvIcon = Utils.findRequiredViewAsType(source,
                R.id.id_iv_icon, "field 'idIvIcon'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source,
                R.id.id_iv_menu, "field 'idIvMenu' and method 'onViewClickedByMenu'");
        target.idIvMenu = Utils.castView(view, R.id.id_iv_menu, "field 'idIvMenu'", ImageView.class);
        menuClickView = view;
        // The debouncing listener drops further clicks until a re-enable posted to the main thread
        // has run, so a double tap opens the menu once.
        menuClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByMenu();
            }
        });

        // One grid view takes both a short-press and a long-press handler.
        view = Utils.findRequiredView(source,
                R.id.id_gv_ac_pir_group,
                "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
        target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
        groupClickView = view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        target.onViewItemClicked(p2);
                    }
                });
        ((AdapterView<?>) view).setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        return target.onViewItemLongClicked(p2);
                    }
                });

        view = Utils.findRequiredView(source,
                R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveClickView = view;
        // Debounced like the menu, so a quick double tap on Save sends the binding once.
        saveClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedBySave();
            }
        });
    }

    @Override
    public void unbind() {
        DynamicSceneNewActivity target = this.target;
        // Throws on a second call, because the views and listeners below have already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idIvIcon = null;
        target.idIvMenu = null;
        target.idGvGroup = null;
        target.idBtSave = null;

        // Detaching every listener removes the references from the views back to the activity.
        menuClickView.setOnClickListener(null);
        menuClickView = null;
        ((AdapterView<?>) groupClickView).setOnItemClickListener(null);
        ((AdapterView<?>) groupClickView).setOnItemLongClickListener(null);
        groupClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
    }
}
