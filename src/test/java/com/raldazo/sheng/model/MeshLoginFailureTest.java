package com.raldazo.sheng.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Host;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A refused mesh login, in a class (and so a JVM) of its own: the app's singletons keep the Application they first
 * saw, as they would for the life of a real process.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshLoginFailureTest {

    @Test
    public void aWrongMeshPasswordEndsInTheLoginFailure() {
        Host.installLights("Home", "secret1");
        MainActivity main = MainJobsTest.openMainFromLauncher("Home", "wrong1");
        // After the second refused login the loading dialog shows the failure, then closes.
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < 100 && !messages.contains(main.getString(R.string.loading_login_fail)); i++) {
            messages.add(MainJobsTest.dialogText(R.id.id_tv_loadinghud_message));
            Host.run(100);
        }
        assertTrue(messages.toString(), messages.contains(main.getString(R.string.loading_login_fail)));
        assertFalse(MainJobsTest.texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("L1"));
    }

}
