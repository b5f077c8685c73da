/*
 * Checks each core module by running one labelled test script through Scripts.run, which calls
 * Main.main in this JVM with the test scripts folder as include, and comparing all the text the
 * script printed with the expected lines, each ended by a newline.
 */
package de.quanefen.sasm;

import org.junit.jupiter.api.Test;

import static de.quanefen.sasm.Scripts.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CoreModulesTest {
    @Test
    void assertPassesOnItsValueAndOtherwiseThrowsItsMessage() {
        // String values print with their double quotes, so this expects the single string passed
        // and nothing else.
        assertEquals("\"passed\"\n", run("core.asserts"));
        // A failed assertion leaves Main.main as an AssertionError thrown in this JVM, so its
        // message is checked instead of printed output; Scripts.main puts System.out back in its
        // finally block even when this throws.
        assertEquals("true failed", assertThrows(AssertionError.class, () -> run("core.failtrue")).getMessage());
        assertEquals("false failed", assertThrows(AssertionError.class, () -> run("core.failfalse")).getMessage());
    }

    @Test
    void boolTakesAllItsArguments() {
        assertEquals("false\ntrue\ntrue\nfalse\n", run("core.bools"));
    }

    @Test
    void debugPrintsTheStack() {
        assertEquals("[\"two\", 1]\n", run("core.debugs"));
    }

    @Test
    void ioPrintsAndReadsBackWhatItWrote() {
        assertEquals("\"a\"bc1\nxyz\ntrue\n", run("core.ios"));
    }

    @Test
    void langComparesAndJumps() {
        // Ten printed values in order, first the four comparison results and then the numbers the
        // jumps let through.
        assertEquals("true\ntrue\nfalse\nfalse\n-1\n7\n1\n2\n3\n9\n", run("core.langs"));
    }

    @Test
    void listBindingsGiveTheirLists() {
        assertEquals("0\n", run("core.lists"));
    }

    @Test
    void mathComputesWithTheFirstArgumentOnTheLeft() {
        assertEquals("4\n6\n4\n6\n6\n1\n6\n32\n3\n7\n", run("core.maths"));
    }

    @Test
    void stackDuplicatesCountsAndSwaps() {
        assertEquals("3\n2\n2\n1\n", run("core.stacks"));
    }

    @Test
    void strBuildsAndCutsStrings() {
        assertEquals("\"abc\"\n5\ntrue\n\"el\"\n\"abc\"\n\"ABC\"\n", run("core.strs"));
    }

    @Test
    void typeTellsTheKindOfAValue() {
        assertEquals("true\nfalse\ntrue\ntrue\ntrue\nfalse\ntrue\n\"12\"\n", run("core.types"));
    }
}
