/*
 * Binds the views of an AccountActivity layout to its fields and wires their events to its handler
 * methods, using Butter Knife helpers. The constructor looks up each view by id, casts it to the
 * field's type, and attaches a listener that calls the matching activity method. It keeps the
 * views that carry listeners so unbind can detach them later. unbind must run only once, after
 * which both the activity's fields and this object's references are null.
 */
package com.raldazo.sheng.model.ui_account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class AccountActivity_ViewBinding implements Unbinder {
 private AccountActivity target;
 private View cbEyeView;

 private View btChangeNameView;

 private View btChangePasswordView;

 private View btLogoutView;

 public AccountActivity_ViewBinding(final AccountActivity target, View source) {
  this.target = target;

  View view;
  // findRequiredViewAsType throws if the id is missing from the source layout or if the view has
  // another type; the quoted text only names the field in that error.
  target.idTvLogo = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_account_app_name, "field 'idTvLogo'", TextView.class);
  target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_ac_account_name, "field 'idEtName'", EditText.class);
  target.idEtPass = Utils.findRequiredViewAsType(source, R.id.id_et_ac_account_password, "field 'idEtPass'", EditText.class);
  view = Utils.findRequiredView(source, R.id.id_cb_ac_account_password, "field 'idCbEye' and method 'onViewCheckedChangeByPasseord'");
  target.idCbEye = Utils.castView(view, R.id.id_cb_ac_account_password, "field 'idCbEye'", CheckBox.class);
  cbEyeView = view;
  ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    target.onViewCheckedChangeByPasseord(buttonView, isChecked);
   }
  });
  view = Utils.findRequiredView(source, R.id.id_bt_ac_account_change_name, "field 'idBtChangeName' and method 'onViewClickedByChangeName'");
  target.idBtChangeName = Utils.castView(view, R.id.id_bt_ac_account_change_name, "field 'idBtChangeName'", Button.class);
  btChangeNameView = view;
  // DebouncingOnClickListener drops a click that arrives before the previous one has been handled,
  // so a double tap does not run the handler twice.
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View clickedView) {
    target.onViewClickedByChangeName();
   }
  });
  view = Utils.findRequiredView(source, R.id.id_bt_ac_account_change_password, "field 'idBtChangePassword' and method 'onViewClickedByChangePassword'");
  target.idBtChangePassword = Utils.castView(view, R.id.id_bt_ac_account_change_password, "field 'idBtChangePassword'", Button.class);
  btChangePasswordView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View clickedView) {
    target.onViewClickedByChangePassword();
   }
  });
  view = Utils.findRequiredView(source, R.id.id_bt_ac_account_logout, "field 'idBtLogout' and method 'OnViewClickByLogout'");
  target.idBtLogout = Utils.castView(view, R.id.id_bt_ac_account_logout, "field 'idBtLogout'", Button.class);
  btLogoutView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View clickedView) {
    target.OnViewClickByLogout();
   }
  });
 }

 @Override
 public void unbind() {
  AccountActivity target = this.target;
  // A second call throws rather than doing nothing; the target is cleared before the field and
  // listener cleanup.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  target.idTvLogo = null;
  target.idEtName = null;
  target.idEtPass = null;
  target.idCbEye = null;
  target.idBtChangeName = null;
  target.idBtChangePassword = null;
  target.idBtLogout = null;

  ((CompoundButton) cbEyeView).setOnCheckedChangeListener(null);
  cbEyeView = null;
  btChangeNameView.setOnClickListener(null);
  btChangeNameView = null;
  btChangePasswordView.setOnClickListener(null);
  btChangePasswordView = null;
  btLogoutView.setOnClickListener(null);
  btLogoutView = null;
 }
}
