/*
 * Binds LightFragment's views: a status view, three title-bar image views, a TouchButton and a
 * ListView are found in source and assigned to the fragment's fields. Each of the three image
 * views gets a debouncing click listener that calls its fragment handler for title left, title
 * right or refresh, and is also stored here. unbind nulls the fragment fields, detaches the three
 * listeners and drops the stored views. It may run once, and a second call throws
 * IllegalStateException.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class LightFragment_ViewBinding implements Unbinder {
    private LightFragment target;

    /**
     * These views are held here instead of being read back from the fragment, because unbind nulls
     * the fragment's fields before it detaches the listeners.
     */
    private View viewTitleLeft;
    private View viewTitleRight;
    private View viewTitleRightRefresh;

    public LightFragment_ViewBinding(final LightFragment target, View source) {
        this.target = target;

        View view;
        // mStateView is typed as a plain View, so no cast step is needed.
        target.mStateView = Utils.findRequiredView(source, R.id.id_v_fm_light_status, "field 'mStateView'");
        // Views that have a click handler are found first and then cast separately, so the same
        // View object can be assigned to the fragment and also stored for unbind.
        view = Utils.findRequiredView(source, R.id.id_iv_fm_light_titleleft, "field 'idIvOpen' and method 'onViewClickerByTitleLeft'");
        target.idIvOpen = Utils.castView(view, R.id.id_iv_fm_light_titleleft, "field 'idIvOpen'", ImageView.class);
        viewTitleLeft = view;
        // The debouncing listener drops repeat clicks that come in close succession, so a quick
        // double tap reaches the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClickerByTitleLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_fm_light_titleright, "field 'idIvAdd' and method 'onViewClickedByTitleRight'");
        target.idIvAdd = Utils.castView(view, R.id.id_iv_fm_light_titleright, "field 'idIvAdd'", ImageView.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClickedByTitleRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_fm_light_titleright_refresh, "field 'idIvRefresh' and method 'onViewClickedByTitleRightRefresh'");
        target.idIvRefresh = Utils.castView(view, R.id.id_iv_fm_light_titleright_refresh, "field 'idIvRefresh'", ImageView.class);
        viewTitleRightRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClickedByTitleRightRefresh();
            }
        });
        // Views without click handlers use findRequiredViewAsType, which finds and casts in one
        // step.
        target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_fm_light, "field 'idTbChoose'", TouchButton.class);
        target.idLvGroup = Utils.findRequiredViewAsType(source, R.id.id_lv_fm_light, "field 'idLvGroup'", ListView.class);
    }

    @Override
    public void unbind() {
        LightFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so any later unbind fails fast on the check above.
        this.target = null;

        target.mStateView = null;
        target.idIvOpen = null;
        target.idIvAdd = null;
        target.idIvRefresh = null;
        target.idTbChoose = null;
        target.idLvGroup = null;

        // Detaching removes the views' references to the listeners, which in turn hold the
        // fragment.
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewTitleRightRefresh.setOnClickListener(null);
        viewTitleRightRefresh = null;
    }
}
