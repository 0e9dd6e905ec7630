// Stand-in for the compiler's string-concatenation helper under its shortened name.
package b5;

public final class j20 {

    private j20() {
    }

    public static String a(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
