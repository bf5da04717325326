package ms.bd.c;

import android.content.Context;

/**
 * Holds the context the handlers use; the start hands it the application context.
 */
public final class a_2 {

    private static final a_2 f = new a_2();
    private Context a;

    public static a_2 b() {
        return f;
    }

    public Context a() {
        return a;
    }

    public void a(Context context) {
        a = context;
    }
}
