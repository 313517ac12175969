/*
 * LoginActivity_ViewBinding finds LoginActivity's views inside a source view, assigns them to the
 * activity's fields and wires events to the activity's handlers. Both inputs get text watchers,
 * the two arrows, the info icon and the login button get debounced clicks, and both checkboxes get
 * checked-change listeners. Each view that gets a listener, and each watcher, is kept so unbind
 * can detach it. unbind clears the target reference first, nulls the activity fields, then removes
 * the listeners.
 */
package com.raldazo.sheng.model.ui_login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null and uses that to detect a second
   * call.
   */
  private LoginActivity target;

  /**
   * Only views that get a listener are kept, paired with their watchers below, so unbind can
   * detach exactly those.
   */
  private View normalNameView;

  private TextWatcher normalNameTextWatcher;

  private View normalNameArrowView;

  private View normalNameInfoView;

  private View normalPasswordView;

  private TextWatcher normalPasswordTextWatcher;

  private View normalLoginView;

  private View showNameArrowView;

  private View savePasswordView;

  private View autoLoginView;

  /**
   * Each lookup requires the view to exist in source. The description string names the field and
   * handler for the error message when it does not.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.idLlNormalWrapper = Utils.findRequiredViewAsType(source, R.id.id_ll_normal_wrapper, "field 'idLlNormalWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_et_normal_name, "field 'idEtNormalName' and method 'onViewTextChangeByName'");
    target.idEtNormalName = Utils.castView(view, R.id.id_et_normal_name, "field 'idEtNormalName'", EditText.class);
    normalNameView = view;
    // Only onTextChanged forwards to the activity; the other two callbacks are empty. The handler
    // gets the name text as s and reads the password field itself.
    normalNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onViewTextChangeByName(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(normalNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.id_iv_normal_name_arrow, "field 'idIvNormalNameArrow' and method 'onViewClickedByPopName'");
    target.idIvNormalNameArrow = Utils.castView(view, R.id.id_iv_normal_name_arrow, "field 'idIvNormalNameArrow'", ImageView.class);
    normalNameArrowView = view;
    // Both name-arrow views call onViewClickedByPopName, which tells them apart by view id.
    // DebouncingOnClickListener drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByPopName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_normal_name_info, "field 'idIvNormalNameInfo' and method 'onViewClickedByInfo'");
    target.idIvNormalNameInfo = Utils.castView(view, R.id.id_iv_normal_name_info, "field 'idIvNormalNameInfo'", ImageView.class);
    normalNameInfoView = view;
    // A rapid repeat tap is dropped, which keeps the popup setup from running twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_et_normal_password, "field 'idEtNormalPassword' and method 'onViewTextChangeByPass'");
    target.idEtNormalPassword = Utils.castView(view, R.id.id_et_normal_password, "field 'idEtNormalPassword'", EditText.class);
    normalPasswordView = view;
    // Forwards the password text as s; the handler reads the name field itself to decide the
    // button style.
    normalPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onViewTextChangeByPass(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(normalPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.id_bt_normal_login, "field 'idBtNormalLogin' and method 'onViewClickedByLogin'");
    target.idBtNormalLogin = Utils.castView(view, R.id.id_bt_normal_login, "field 'idBtNormalLogin'", Button.class);
    normalLoginView = view;
    // A debounced click, on top of the activity's own loginBusy guard against repeated logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByLogin();
      }
    });
    // These views get no listeners, so nothing is stored for unbind beyond nulling the activity
    // field.
    target.idLlShowWrapper = Utils.findRequiredViewAsType(source, R.id.id_ll_show_wrapper, "field 'idLlShowWrapper'", LinearLayout.class);
    target.idEtShowName = Utils.findRequiredViewAsType(source, R.id.id_et_show_name, "field 'idEtShowName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_iv_show_name_arrow, "field 'idIvShowNameArrow' and method 'onViewClickedByPopName'");
    target.idIvShowNameArrow = Utils.castView(view, R.id.id_iv_show_name_arrow, "field 'idIvShowNameArrow'", ImageView.class);
    showNameArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByPopName(v);
      }
    });
    target.idIvShowNameInfo = Utils.findRequiredViewAsType(source, R.id.id_iv_show_name_info, "field 'idIvShowNameInfo'", ImageView.class);
    target.idLvShow = Utils.findRequiredViewAsType(source, R.id.id_lv_show, "field 'idLvShow'", ListView.class);
    view = Utils.findRequiredView(source, R.id.id_cb_ac_login_save_password, "field 'idCbRemenber' and method 'onViewCheckedChanged'");
    target.idCbRemenber = Utils.castView(view, R.id.id_cb_ac_login_save_password, "field 'idCbRemenber'", CheckBox.class);
    savePasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onViewCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_ac_login_auto_login, "field 'idCbAuto' and method 'onViewCheckedChanged'");
    target.idCbAuto = Utils.castView(view, R.id.id_cb_ac_login_auto_login, "field 'idCbAuto'", CheckBox.class);
    autoLoginView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onViewCheckedChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of touching views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idLlNormalWrapper = null;
    target.idEtNormalName = null;
    target.idIvNormalNameArrow = null;
    target.idIvNormalNameInfo = null;
    target.idEtNormalPassword = null;
    target.idBtNormalLogin = null;
    target.idLlShowWrapper = null;
    target.idEtShowName = null;
    target.idIvShowNameArrow = null;
    target.idIvShowNameInfo = null;
    target.idLvShow = null;
    target.idCbRemenber = null;
    target.idCbAuto = null;

    ((TextView) normalNameView).removeTextChangedListener(normalNameTextWatcher);
    normalNameTextWatcher = null;
    normalNameView = null;
    // Click and checked-change listeners are detached by setting null, then the stored view
    // reference is dropped.
    normalNameArrowView.setOnClickListener(null);
    normalNameArrowView = null;
    normalNameInfoView.setOnClickListener(null);
    normalNameInfoView = null;
    ((TextView) normalPasswordView).removeTextChangedListener(normalPasswordTextWatcher);
    normalPasswordTextWatcher = null;
    normalPasswordView = null;
    normalLoginView.setOnClickListener(null);
    normalLoginView = null;
    showNameArrowView.setOnClickListener(null);
    showNameArrowView = null;
    ((CompoundButton) savePasswordView).setOnCheckedChangeListener(null);
    savePasswordView = null;
    ((CompoundButton) autoLoginView).setOnCheckedChangeListener(null);
    autoLoginView = null;
  }
}
