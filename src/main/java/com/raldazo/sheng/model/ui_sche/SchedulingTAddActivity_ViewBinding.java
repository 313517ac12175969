/*
 * Connects a SchedulingTAddActivity to the views under source. Each required view is found by id
 * and assigned to an activity field. The repeat box and seven day boxes get check-change listeners
 * that call the activity, and the save button gets a debounced click listener calling
 * onViewClickedBySave. The binding keeps those nine views in its own fields, and unbind uses them
 * to detach the listeners after nulling the activity's fields. unbind may run only once per
 * binding.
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

public class SchedulingTAddActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind reads it to find the activity whose
   * fields it clears.
   */
  private SchedulingTAddActivity target;

  /**
   * Each of these fields holds the same object as the matching activity field, kept so unbind can
   * still reach the view after the activity field is set to null.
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

  /**
   * Lookups run top to bottom, and any missing or mistyped view throws IllegalStateException out
   * of the constructor. Fields and listeners set by earlier steps then stay in place, with no
   * binding object to unbind them.
   */
  public SchedulingTAddActivity_ViewBinding(SchedulingTAddActivity target, View source) {
    this.target = target;

    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_ac_sche, "field 'idEtName'", EditText.class);
    target.idFlTime = Utils.findRequiredViewAsType(source, R.id.id_fl_ac_sche_time, "field 'idFlTime'", FrameLayout.class);
    target.idLlWeek = Utils.findRequiredViewAsType(source, R.id.id_ll_inscheone_week, "field 'idLlWeek'", LinearLayout.class);
    View view;
    // The description string names both the field and the handler, so the exception message from a
    // failed lookup shows what depended on this id.
    view = Utils.findRequiredView(source, R.id.id_cb_ac_sche, "field 'idCbRepeat' and method 'onViewCheckedByRepeat'");
    target.idCbRepeat = Utils.castView(view, R.id.id_cb_ac_sche, "field 'idCbRepeat'", CheckBox.class);
    repeatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The anonymous class captures the constructor parameter target, so this callback keeps
        // the activity reachable until unbind replaces the listener.
        target.onViewCheckedByRepeat(p0, p1);
      }
    });
    // Each day box gets its own listener instance, but all call onViewCheckedByWeek; the handler
    // tells days apart only by the CompoundButton passed in.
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
    view = Utils.findRequiredView(source, R.id.id_bt_ac_sche, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_ac_sche, "field 'idBtSave'", Button.class);
    saveView = view;
    // Unlike the check-change listeners, clicks here pass through DebouncingOnClickListener, so
    // rapid repeated taps on save produce one onViewClickedBySave call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
    // Bound after the save button here. The order matters only when a lookup fails, since fields
    // bound before the failure stay set.
    target.idTb = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_sche, "field 'idTb'", TouchButton.class);
  }

  @Override
  public void unbind() {
    SchedulingTAddActivity target = this.target;
    // The first call nulls this.target, so any second call throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order the constructor bound them, with idTb last; every field the
    // constructor set is cleared.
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
    target.idBtSave = null;
    target.idTb = null;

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
    // Detaching each listener breaks the last reference from the views back to the activity; the
    // view fields are then nulled so the binding itself holds nothing.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
