/*
 * Checks that MyForegroundService, started through Robolectric after TestHost has launched the
 * app, posts a foreground notification carrying the static title and content and opening
 * MainActivity. It also checks that destroying the service asks the application to start it again.
 */
package com.fenvevan.flowsdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.flowapp.ybhw.hcybh.MainActivity;
import com.flowapp.ybhw.hcybh.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyForegroundServiceTest {

    @Test
    public void runsInTheForegroundWithItsTextAndStartsAgainWhenDestroyed() throws Exception {
        TestHost.start();
        // These are static fields, so they are set before the service is built, and they stay set
        // for any later test in the same JVM.
        MyForegroundService.title = "Flow Game";
        MyForegroundService.content = "running";

        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<MyForegroundService> service = Robolectric.buildService(MyForegroundService.class).create().startCommand(0, 1);

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Flow Game", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("running", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.destroy();
        // After destroy, the next service the application was asked to start must be this same
        // class; that is how the test sees the restart.
        assertEquals(MyForegroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
