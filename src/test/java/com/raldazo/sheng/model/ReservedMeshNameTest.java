package com.raldazo.sheng.model;

import static org.junit.Assert.assertTrue;

import app.Host;

import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reserved mesh name logs in to the factory mesh; in a JVM of its own, like MeshLoginFailureTest. */
@RunWith(RobolectricTestRunner.class)
public class ReservedMeshNameTest {

    @Test
    public void theLamptitudeNameLogsInToTheFactoryMesh() {
        Host.installLights("Radiant", "123");
        MainActivity main = MainJobsTest.openMainFromLauncher("Lamptitude", "123");
        Host.run(7000);
        List<String> shown = MainJobsTest.texts(main.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("L1", "L2", "L3")));
    }
}
