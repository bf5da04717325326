/*
 * Stand-in for the bridge to the native library behind ms.bd.c, which is not on this machine.
 * The strings that these calls hide stay hidden: it decodes nothing and answers "". See README.md.
 */
package ms.bd.c;

public final class h {

    public static Object a(int i, int j, long k, String str, byte[] bytes) {
        return "";
    }
}
