/*
 * Tests run Example in a child JVM under the agent jar, checking its merged output and exit code
 * on the secret-loading path and on the denied-property path. A last test calls Secret.flag in
 * this JVM, with no agent, to show that it prints the flag.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class AgentIT {
    // The agent ends its JVM with System.exit, so each run starts a second JVM with the built jar.
    private static String runExample(String arg, int exitCode) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-javaagent:target/security.jar", "-cp", "target/security.jar:target/test-classes",
                "Example", arg).redirectErrorStream(true).start();
        // Reads all output before waitFor, so the child can't block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // The child's output is the assertion message, so a failure shows what it printed.
        assertEquals(out, exitCode, p.waitFor());
        return out;
    }

    @Test
    public void loadingSecretExitsWith7AndNoFlag() throws Exception {
        String out = runExample("flag", 7);
        assertTrue(out, out.contains("Example started"));
        assertFalse(out, out.contains("CTF-"));
    }

    @Test
    public void otherUncaughtExceptionPrintsTraceAndExits1() throws Exception {
        String out = runExample("home", 1);
        assertTrue(out, out.contains("java.security.AccessControlException"));
        assertTrue(out, out.contains("at Example.main"));
    }

    @Test
    public void flagPrintsWithoutAgent() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            Secret.flag();
        } finally {
            // Restores stdout even if flag throws, so later tests still print to the console.
            System.setOut(stdout);
        }
        assertTrue(buf.toString().startsWith("CTF-"));
    }
}
