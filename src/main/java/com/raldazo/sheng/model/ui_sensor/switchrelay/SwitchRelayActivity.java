/*
 * An activity with an empty body, so all its behaviour comes from BaseActivity.
 */
package com.raldazo.sheng.model.ui_sensor.switchrelay;

import com.raldazo.sheng.appconfig.uibase.BaseActivity;

public class SwitchRelayActivity extends BaseActivity {

}
