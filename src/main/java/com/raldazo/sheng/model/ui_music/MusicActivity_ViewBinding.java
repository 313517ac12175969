/*
 * Binds MusicActivity's layout: the constructor looks up each required view in source by id,
 * stores it in the activity's public fields, and routes list item clicks and the five button
 * clicks to the activity's handler methods. The clickable views are kept in fields so unbind can
 * detach their listeners and null every reference.
 */
package com.raldazo.sheng.model.ui_music;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class MusicActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MusicActivity target;

    /**
     * The same ListView stored in idLv, held so its item listener can be removed in unbind.
     */
    private View listViewTouch;

    private View repeatView;

    private View preView;

    private View playView;

    private View nextView;

    private View randomView;

    /**
     * Each required lookup fails if the id is missing from source. The search field and seek bar
     * get no listeners here, because the activity attaches its own TextWatcher and seek listener.
     */
    public MusicActivity_ViewBinding(final MusicActivity target, View source) {
        this.target = target;

        View view;
        target.idEtSearch = Utils.findRequiredViewAsType(source, R.id.id_et_ac_music, "field 'idEtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_lv_ac_music, "field 'idLv' and method 'onViewItemClicked'");
        target.idLv = Utils.castView(view, R.id.id_lv_ac_music, "field 'idLv'", ListView.class);
        listViewTouch = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onViewItemClicked(p2);
            }
        });
        target.idTvStartTime = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_music_starttime, "field 'idTvStartTime'", TextView.class);
        target.idTvMusicName = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_music_run_name, "field 'idTvMusicName'", TextView.class);
        target.idTvStopTime = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_music_stoptime, "field 'idTvStopTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_iv_ac_music_repeat, "field 'idIvRepeat' and method 'onViewClickedByRepeat'");
        target.idIvRepeat = Utils.castView(view, R.id.id_iv_ac_music_repeat, "field 'idIvRepeat'", ImageView.class);
        repeatView = view;
        // The debouncing listener filters rapid repeated taps before the activity handler runs;
        // the previous, play, next and random buttons below are wired the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByRepeat();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_music_pre, "field 'idIvPre' and method 'onViewClickedByPre'");
        target.idIvPre = Utils.castView(view, R.id.id_iv_ac_music_pre, "field 'idIvPre'", ImageView.class);
        preView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByPre();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_music_play, "field 'idIvPlay' and method 'onViewClickedByPlay'");
        target.idIvPlay = Utils.castView(view, R.id.id_iv_ac_music_play, "field 'idIvPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_music_next, "field 'idIvNext' and method 'onViewClickedByNext'");
        target.idIvNext = Utils.castView(view, R.id.id_iv_ac_music_next, "field 'idIvNext'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_music_random, "field 'idIvRandom' and method 'onViewClickedByRandom'");
        target.idIvRandom = Utils.castView(view, R.id.id_iv_ac_music_random, "field 'idIvRandom'", ImageView.class);
        randomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByRandom();
            }
        });
        target.idSbBar = Utils.findRequiredViewAsType(source, R.id.id_sb_ac_music, "field 'idSbBar'", SeekBar.class);
    }

    /**
     * A second call throws instead of failing quietly. The activity's view fields are nulled
     * first; then every stored view has its listener removed and is released.
     */
    @Override
    public void unbind() {
        MusicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idEtSearch = null;
        target.idLv = null;
        target.idTvStartTime = null;
        target.idTvMusicName = null;
        target.idTvStopTime = null;
        target.idIvRepeat = null;
        target.idIvPre = null;
        target.idIvPlay = null;
        target.idIvNext = null;
        target.idIvRandom = null;
        target.idSbBar = null;

        ((AdapterView<?>) listViewTouch).setOnItemClickListener(null);
        listViewTouch = null;
        repeatView.setOnClickListener(null);
        repeatView = null;
        preView.setOnClickListener(null);
        preView = null;
        playView.setOnClickListener(null);
        playView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        randomView.setOnClickListener(null);
        randomView = null;
    }
}
