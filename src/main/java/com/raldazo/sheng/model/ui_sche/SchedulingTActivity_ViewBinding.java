/*
 * Wires a SchedulingTActivity to its inflated layout. The constructor looks up each required view
 * under source by resource id and stores it in the activity's fields. It also attaches listeners
 * that send check changes on the repeat box and the seven day boxes, and clicks on the save
 * button, to handler methods on the activity. The binding keeps its own references to the nine
 * views that carry listeners so unbind can detach them later. unbind may be called at most once,
 * after the constructor completes; it nulls the activity's view fields and removes each listener.
 */
package com.raldazo.sheng.model.ui_sche;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SchedulingTActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can find the activity and detect a second call; the listeners capture the
   * constructor's target parameter, not this field.
   */
  private SchedulingTActivity target;

  /**
   * The repeat, day and save views are kept here, apart from the activity fields, because unbind
   * clears those fields before it detaches listeners from these views.
   */
  private View repeatView;

  private View sunView;

  private View monView;

  private View tuesView;

  private View wedView;

  private View thurView;

  private View friView;

  private View satView;

  private View saveView;

  public SchedulingTActivity_ViewBinding(SchedulingTActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the given description, when the
    // id is absent under source or the view is not the requested class. A layout lacking any of
    // these ids therefore fails here rather than leaving a null field.
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_ac_sche, "field 'idEtName'", EditText.class);
    target.idFlTime = Utils.findRequiredViewAsType(source, R.id.id_fl_ac_sche_time, "field 'idFlTime'", FrameLayout.class);
    target.idLlWeek = Utils.findRequiredViewAsType(source, R.id.id_ll_inscheone_week, "field 'idLlWeek'", LinearLayout.class);
    View view;
    // The lookup and cast are split so the same View can both go into the activity field and be
    // kept in repeatView. castView rejects anything that is not a CheckBox, so the later
    // CompoundButton casts cannot fail.
    view = Utils.findRequiredView(source, R.id.id_cb_ac_sche, "field 'idCbRepeat' and method 'onViewCheckedByRepeat'");
    target.idCbRepeat = Utils.castView(view, R.id.id_cb_ac_sche, "field 'idCbRepeat'", CheckBox.class);
    repeatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes on the button and its new state. CompoundButton also notifies on programmatic
        // setChecked calls, so the activity's own updates to this box reach this handler too.
        target.onViewCheckedByRepeat(p0, p1);
      }
    });
    // All seven day boxes share onViewCheckedByWeek, which receives the CompoundButton p0 and so
    // can tell which day changed; for example, a tap on the Monday box arrives as idCbMon.
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_sun, "field 'idCbSun' and method 'onViewCheckedByWeek'");
    target.idCbSun = Utils.castView(view, R.id.id_cb_fm_inscheone_sun, "field 'idCbSun'", CheckBox.class);
    sunView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedByWeek(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_mon, "field 'idCbMon' and method 'onViewCheckedByWeek'");
    target.idCbMon = Utils.castView(view, R.id.id_cb_fm_inscheone_mon, "field 'idCbMon'", CheckBox.class);
    monView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedByWeek(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_tues, "field 'idCbTues' and method 'onViewCheckedByWeek'");
    target.idCbTues = Utils.castView(view, R.id.id_cb_fm_inscheone_tues, "field 'idCbTues'", CheckBox.class);
    tuesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedByWeek(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_wed, "field 'idCbWed' and method 'onViewCheckedByWeek'");
    target.idCbWed = Utils.castView(view, R.id.id_cb_fm_inscheone_wed, "field 'idCbWed'", CheckBox.class);
    wedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedByWeek(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_thur, "field 'idCbThur' and method 'onViewCheckedByWeek'");
    target.idCbThur = Utils.castView(view, R.id.id_cb_fm_inscheone_thur, "field 'idCbThur'", CheckBox.class);
    thurView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedByWeek(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_fri, "field 'idCbFri' and method 'onViewCheckedByWeek'");
    target.idCbFri = Utils.castView(view, R.id.id_cb_fm_inscheone_fri, "field 'idCbFri'", CheckBox.class);
    friView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedByWeek(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_sat, "field 'idCbSat' and method 'onViewCheckedByWeek'");
    target.idCbSat = Utils.castView(view, R.id.id_cb_fm_inscheone_sat, "field 'idCbSat'", CheckBox.class);
    satView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedByWeek(p0, p1);
      }
    });
    // idTb gets no listener, so no view reference is kept for it, and unbind only nulls the field.
    target.idTb = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_sche, "field 'idTb'", TouchButton.class);
    view = Utils.findRequiredView(source, R.id.id_bt_ac_sche, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_ac_sche, "field 'idBtSave'", Button.class);
    saveView = view;
    // DebouncingOnClickListener drops further clicks until a re-enable it posts to the view has run,
    // so a quick double tap calls onViewClickedBySave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  public void unbind() {
    SchedulingTActivity target = this.target;
    // A second unbind throws, since this.target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the field and listener work below, so even if that work throws, later
    // calls still see the bindings as cleared.
    this.target = null;

    // Nulling the activity's fields does not free the activity from the views: each listener still
    // holds the captured target until it is replaced by null below.
    target.idEtName = null;
    target.idFlTime = null;
    target.idLlWeek = null;
    target.idCbRepeat = null;
    target.idCbSun = null;
    target.idCbMon = null;
    target.idCbTues = null;
    target.idCbWed = null;
    target.idCbThur = null;
    target.idCbFri = null;
    target.idCbSat = null;
    target.idTb = null;
    target.idBtSave = null;

    ((CompoundButton) repeatView).setOnCheckedChangeListener(null);
    repeatView = null;
    ((CompoundButton) sunView).setOnCheckedChangeListener(null);
    sunView = null;
    ((CompoundButton) monView).setOnCheckedChangeListener(null);
    monView = null;
    ((CompoundButton) tuesView).setOnCheckedChangeListener(null);
    tuesView = null;
    ((CompoundButton) wedView).setOnCheckedChangeListener(null);
    wedView = null;
    ((CompoundButton) thurView).setOnCheckedChangeListener(null);
    thurView = null;
    ((CompoundButton) friView).setOnCheckedChangeListener(null);
    friView = null;
    ((CompoundButton) satView).setOnCheckedChangeListener(null);
    satView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
