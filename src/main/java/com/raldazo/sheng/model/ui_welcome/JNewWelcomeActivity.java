/*
 * Shows the welcome screen by loading its layout when BaseActivity calls the initData hook.
 */
package com.raldazo.sheng.model.ui_welcome;

import android.os.Bundle;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;

public class JNewWelcomeActivity extends BaseActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The inherited setup runs first, before the layout is set.
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
