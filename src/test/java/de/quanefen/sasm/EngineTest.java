/*
 * Drives the engine from outside the script language: a plugin jar built during the test, an
 * embedding program that calls SASM directly and reads its data stack afterwards, and definitions
 * that must be refused, both in this JVM and in a child JVM with Java assertions off.
 */
package de.quanefen.sasm;

import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.binding.core.Loader;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.type.BooleanType;
import de.quanefen.sasm.type.DataTypeUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class EngineTest {
    @Test
    void scriptCallsTheModuleOfAPluginJar(@TempDir Path dir) throws Exception {
        // Writes plug.jar into the temporary folder: a "config" entry holding the entry class name
        // on one line, then the compiled bytes of TestPlugin and its nested Twice, copied from the
        // test class path under their package paths.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("plug.jar")))) {
            jar.putNextEntry(new JarEntry("config"));
            jar.write((TestPlugin.class.getName() + "\n").getBytes());
            for (Class<?> c : new Class<?>[]{TestPlugin.class, TestPlugin.Twice.class}) {
                String name = c.getName().replace('.', '/') + ".class";
                jar.putNextEntry(new JarEntry(name));
                try (InputStream in = c.getClassLoader().getResourceAsStream(name)) {
                    in.transferTo(jar);
                }
            }
        }
        // Two -I options give two include folders, the test scripts and the folder holding the new
        // jar, so the script label and the plugin are found in the same run.
        assertEquals("42\n", Scripts.main("-I" + Scripts.SCRIPTS, "-I" + dir, "language.plugin"));
    }

    @Test
    void embeddingProgramRunsALabelAndReadsTheStack() {
        SASM engine = new SASM();
        engine.define("less", "lang.lt");
        engine.index(new File(Scripts.SCRIPTS));
        for (IModule module : new Loader().getModules()) {
            engine.addModule(module);
        }
        engine.run("language", "embedded");
        // Pops take values off the top, so the label must leave 7 above TRUE; the final size check
        // makes sure nothing else is left beneath them.
        DataStack stack = engine.getDataStackForTesting();
        assertEquals(7, DataTypeUtil.toInt(stack.pop()));
        assertSame(BooleanType.TRUE, stack.pop());
        assertEquals(0, stack.size());
    }

    @Test
    void defineRefusesInstructionsAndValuesThatAreNotModuleLabels() {
        SASM engine = new SASM();
        // mov names an instruction and lt has no module prefix, so each definition must be refused
        // with an AssertionError.
        assertThrows(AssertionError.class, () -> engine.define("mov", "lang.mov"));
        assertThrows(AssertionError.class, () -> engine.define("less", "lt"));
    }

    /** An embedding program that defines its first argument as its second. */
    public static void main(String[] args) {
        // Started by the last test in a child JVM, where the two command-line arguments become the
        // name and the value given to define.
        new SASM().define(args[0], args[1]);
    }

    @Test
    void refusedDefinitionEndsWithAFailureStatusWithoutAssertions() throws Exception {
        // Runs the main above in a child JVM with -da, so Java assertions are off; "255 " means
        // exit status 255 with nothing printed, even on merged error output, so the refusal still
        // ends the process.
        assertEquals("255 ", Scripts.child(new File("."), "-da", EngineTest.class, "mov", "lang.mov"));
    }
}
