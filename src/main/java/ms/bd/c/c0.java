package ms.bd.c;

import android.content.Context;

final class c0 {

    /**
     * The held context; null until the start hands it over.
     */
    static Context a() {
        return a_2.b().a();
    }
}
