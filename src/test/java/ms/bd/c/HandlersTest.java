package ms.bd.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.flowapp.ybhw.hcybh.MainActivity;
import com.flowapp.ybhw.hcybh.TestHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    @Test
    public void handlersAnswerFromTheHeldContext() throws Throwable {
        TestHost.start();

        assertEquals("1.0.0", new c().a(0, 0L, "", null));
        assertFalse((Boolean) new r0().a(0, 0L, "", null));
    }

    @Test
    public void samplerTakesThreeValuesOfTwoDecimalsAfterItsWait() throws Exception {
        MainActivity activity = TestHost.start();
        n1 sampler = n1.a(activity);

        long before = System.currentTimeMillis();
        JSONArray sample = sampler.c();

        assertEquals(3, sample.length());
        assertEquals("0.00", sample.get(0).toString());
        assertEquals(2, ((java.math.BigDecimal) sample.get(2)).scale());
        assertFalse(System.currentTimeMillis() - before < 9000);
    }
}
