/*
 * Runs scripts that cover the language's syntax and calling rules and compares what they print;
 * most run in this JVM through Scripts.run, while the ones that need the exit status run in a
 * child JVM, whose result starts with that status and a space.
 */
package de.quanefen.sasm;

import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LanguageTest {
    @Test
    void runsInstructionsLabelsAndValues() {
        // Pipes, semicolons and braces inside blocks and strings come out unchanged in the
        // expected text, so none of them may end a line or split it.
        assertEquals("2\n31\n-5\n8\n1\n2\n3\n3\nin a block| ,;\n\"in} a nested block\"\ntrue\nsay \"hi\"!\n\"a;b\"\n", Scripts.run("language.main"));
    }

    @Test
    void callsIntoAnotherModuleLoadedFromItsFile() {
        assertEquals("42\n", Scripts.run("language.other"));
    }

    @Test
    void numericReferencesTakeTheNearestLabelInTheirDirection() {
        assertEquals("\"near back\"\n", Scripts.run("language.numeric"));
    }

    @Test
    void definitionsGiveLangBindingsShortNames() throws Exception {
        assertEquals("-1\n4\n", Scripts.run("language.longnames"));
        // In a child JVM the short-name script must exit with status 0 and print the same -1 and 4
        // as the long-name script above, so both names reach the same bindings.
        assertEquals("0 -1\n4\n", Scripts.child(new File("."), "-I" + Scripts.SCRIPTS, "language.shortnames"));
    }

    @Test
    void variablesMayBeNamedBOrF() {
        assertEquals("-1\n", Scripts.run("vars.main"));
    }

    @Test
    void labelsMayStartWithAnUnderscore() throws Exception {
        // A child JVM is used here so that a zero exit status is asserted along with the output.
        assertEquals("0 \"called\"\n", Scripts.child(new File("."), "-I" + Scripts.SCRIPTS, "language.underscore"));
    }

    @Test
    void runInstructionGoesOnWithTheNextLine() {
        assertEquals("8\n\"after run\"\n", Scripts.run("language.runs"));
    }

    @Test
    void appendOnAWindowTakesOnlyItsElements() {
        assertEquals("true\ntrue\ntrue\n", Scripts.run("language.windows"));
    }

    @Test
    void recursionReachesTheEmptyTailOfAListVariable() {
        assertEquals("10\n", Scripts.run("language.summing"));
    }
}
