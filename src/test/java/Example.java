public class Example {
    public static void main(String[] args) {
        System.out.println("Example started");
        // Any other argument, or none, reaches the user.home read below.
        if (args.length > 0 && args[0].equals("flag")) {
            Secret.flag();
        } else {
            // Denied by the security manager that the agent installs.
            System.getProperty("user.home");
        }
    }
}
