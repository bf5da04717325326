/*
 * Runs two checks after TestHost starts the app. One calls c.a with zero, empty and null arguments
 * and expects "1.0.0". The other feeds one accelerometer reading to the object n1.a returns and
 * expects c() to give that reading back as a JSON array.
 */
package ms.bd.c;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.flowapp.ybhw.hcybh.MainActivity;
import com.flowapp.ybhw.hcybh.TestHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    @Test
    public void handlersAnswerFromTheHeldContext() throws Throwable {
        TestHost.start();

        assertEquals("1.0.0", new c().a(0, 0L, "", null));
    }

    @Test
    public void samplerRoundsTheLastReadingToTwoDecimals() throws Exception {
        MainActivity activity = TestHost.start();
        n1 sampler = n1.a(activity);
        sampler.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                new float[]{9.806f, -0.125f, 0.5f}).build());

        JSONArray sample = sampler.c();

        // Each value is expected at two places with trailing zeros kept: 9.806 gives 9.81, -0.125
        // gives -0.13 (a half rounds away from zero), and 0.5 gives 0.50.
        assertEquals("[9.81,-0.13,0.50]", sample.toString());
    }
}
