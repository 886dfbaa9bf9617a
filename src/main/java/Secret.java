/**
 * Prints a fixed flag string to standard output when called.
 */
public class Secret {
    public static void flag() {
        System.out.println("CTF-00000000000000000000000000000000");
    }
}
