package de.quanefen.sasm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the program as its command line does, in this JVM or in a child JVM.
 */
final class Scripts {
    static final String SCRIPTS = "src/test/resources/scripts";
    static final String MORE = "src/test/resources/more";

    private Scripts() {
    }

    /** Runs Main.main and returns what it printed. */
    static String main(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            Main.main(args);
        } finally {
            // Restored even when Main.main throws, so later tests print to the real output.
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Runs a label of the test scripts through Main.main. */
    static String run(String label) {
        return main("-I" + SCRIPTS, label);
    }

    /** Runs Main in a child JVM started in dir; returns its exit status and what it printed. */
    static String child(File dir, String... args) throws Exception {
        // Assertions are on, so refusals in the child surface as AssertionError.
        return child(dir, "-ea", Main.class, args);
    }

    /** Runs main with the program's and the tests' classes in a child JVM with the given option. */
    static String child(File dir, String option, Class<?> main, String... args) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // Holds the program's and the tests' classes, so a child can start a test class such as
        // EngineTest.
        String classes = location(Main.class) + File.pathSeparator + location(Scripts.class);
        List<String> command = new ArrayList<>(List.of(java, option, "-cp", classes, main.getName()));
        command.addAll(Arrays.asList(args));
        // Errors are merged into the output. Reading everything before waitFor keeps the child
        // from blocking on a full pipe.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String printed = new String(process.getInputStream().readAllBytes());
        // Example: "255 " followed by the error message.
        return process.waitFor() + " " + printed;
    }

    private static String location(Class<?> c) throws Exception {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
