package ms.bd.c;

/**
 * Holds the base of the handlers (c, r0).
 */
public class b {

    public static abstract class a_2 {
        public abstract Object a(int i, long j, String str, Object object) throws Throwable;
    }
}
