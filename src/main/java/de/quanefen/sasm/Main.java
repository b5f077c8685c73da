package de.quanefen.sasm;

import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.binding.core.Loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Class containing the main function to allow usage of the Engine outside of the IDE.<br>
 * The call has a fixed structure:<br>
 * <code>-IpathOne -IpathTwo MyFile.main</code><br>
 * <br>
 * You can use include (-I[dir]) to specify directories to index before execution.
 * If NO include is specified, the current working directory will be used as source.
 * The last argument is the starting point of the script.
 * It uses the following structure:
 * <code>[FilePath].[Method]</code>
 */
public class Main {
    /**
     * Method called on program execution.
     *
     * @param args Command line args.
     */
    public static void main(String[] args) {
        List<String> includes = new ArrayList<>();
        // Every argument is scanned, including the last one. A bare "-I" is skipped because it
        // must be longer than two characters.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.startsWith("-I") && arg.length() > 2) {
                includes.add(arg.substring(2));
            }
        }
        // Only the first two dot-separated parts are used. For example, "MyFile.main" gives path
        // "MyFile" and method "main". An empty args array or a last argument with no dot fails
        // here.
        String[] parts = args[args.length - 1].split("\\.");
        String path = parts[0];
        String method = parts[1];

        SASM engine = new SASM();
        loadDefinitions(engine);

        // The working directory is indexed only when no -I option was given.
        if (includes.isEmpty()) {
            engine.index(new File("."));
        } else {
            for (String include : includes) {
                engine.index(new File(include));
            }
        }
        // Core modules are registered after indexing and before the run starts.
        loadCore(engine);
        engine.run(path, method);
    }

    /**
     * Loads all {@link de.quanefen.sasm.binding.core.Loader core}
     * modules into the interpreter.
     *
     * @param engine The current engine instance.
     */
    private static void loadCore(SASM engine) {
        IModule[] modules = new Loader().getModules();
        for (IModule module : modules) {
            engine.addModule(module);
        }
    }

    /**
     * Load the "definitions" resource located next to this class.<br>
     * Each line has the form <code>name:value</code>.
     *
     * @param engine The current engine instance.
     */
    private static void loadDefinitions(SASM engine) {
        try {
            // The resource is resolved relative to Main's package. If it is absent, no definitions
            // are loaded and nothing is reported.
            InputStream in = Main.class.getResourceAsStream("definitions");
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped. Only the text between the first and second colon
                    // becomes the value. A line of text without a colon has no parts[1].
                    if (line.isBlank()) {
                        continue;
                    }
                    String[] parts = line.split(":");
                    // An entry rejected by define ends the whole process.
                    engine.define(parts[0], parts[1]);
                }
                reader.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
