package ms.bd.c;

import android.content.Context;
import android.telephony.TelephonyManager;

final class r0 extends b.a_2 {
    @Override
    public Object a(int i, long j, String str, Object object) throws Throwable {

        Context appContext = a_2.b().a().getApplicationContext();

        boolean simReady = false;

        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService((String) h.a(16777217, 0, 0L, "", new byte[]{}));
        if (telephonyManager != null) {
            switch(telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_READY:
                    simReady = true;
                default:
                    break;
            }
        }

        return simReady;
    }
}
