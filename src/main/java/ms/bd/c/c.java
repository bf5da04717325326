package ms.bd.c;

import android.content.Context;
import android.content.pm.PackageInfo;

final class c extends b.a_2 {
    @Override
    public Object a(int i, long j, String str, Object object) throws Throwable{

        String versionName = "";
        try {
            Context context = a_2.b().a();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Throwable throwable) {
            h.a(16777217, 0, 0L, "", new byte[]{});
        }
        return versionName;
    }
}
