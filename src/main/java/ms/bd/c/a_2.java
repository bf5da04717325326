package ms.bd.c;

import android.content.Context;

/**
 * Holds the context the handlers use; the start hands it the application context.
 */
public final class a_2 {

    private static final a_2 instance = new a_2();
    private Context context;

    public static a_2 b() {
        return instance;
    }

    public Context a() {
        return context;
    }

    public void a(Context context) {
        this.context = context;
    }
}
