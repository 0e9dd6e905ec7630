// Stand-in for the PIN lock library's listener under its shortened name: told the PIN once it is complete.
package x2;

public interface c_2 {
    void a(String pin);
}
