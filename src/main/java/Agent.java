/*
 * Runs before main as a Java agent and ends the process with exit code 7 once class Secret is
 * loaded. The transformer and the uncaught-exception handler share the thread captured in premain.
 * The transformer calls that thread's handler directly rather than throwing, so the exit happens
 * during class loading.
 */
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

public class Agent {
    public static void premain(String agentArgs, Instrumentation instrumentation) {
        var thread = Thread.currentThread();
        // Loading the Secret class hands a SecurityIsGood to the main thread's handler, which exits with code 7
        instrumentation.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class cls, ProtectionDomain pd, byte[] bytes) throws IllegalClassFormatException {
                if (name.equals("Secret")) {
                    thread.getUncaughtExceptionHandler().uncaughtException(thread, new SecurityIsGood());
                }
                return bytes;
            }
        });
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                if (e instanceof SecurityIsGood) {
                    System.exit(7);
                }
                // Any other throwable reaching this handler prints its stack trace and exits with
                // code 1.
                e.printStackTrace();
                System.exit(1);
            }
        });
        System.setSecurityManager(new SecurityManager());
    }
}
