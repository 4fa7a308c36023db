package fr.pelbedex.netrestometier;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.install.InstallActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private HaccpServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void installedDeviceStartsToTheModuleList() {
        HaccpModuleListActivity list = startUnlocked();
        System.out.println(texts(list.getWindow().getDecorView()));
    }
}
