/*
 * Runnable that, when run, switches the owning switch screen's loading text to the success message
 * and, for some sensor types, sends a config request to that switch's mesh address.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;

class SwitchDirectRunnable implements Runnable {

    /**
     * Screen whose sensor type, switch record and loading dialog run reads and updates.
     */
    final SwitchDirectActivity activity;

    SwitchDirectRunnable(SwitchDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateLoading(activity.getString(R.string.loading_ac_assessories_get_data_success));
        // only sensor types 53, 56 and 47 get the follow-up request
        if (activity.sensorType == 53 || activity.sensorType == 56 || activity.sensorType == 47) {
            DeviceCommands.requestSwitchConfig(activity.switchDirect.meshAddress);
        }
    }
}
