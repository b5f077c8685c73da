/*
 * Checks the command-line front end: the hello example, which folders get indexed with and without
 * -I, and how script errors and index errors end the program. Error cases run through
 * Scripts.child, whose result is the exit status, a space and the merged output and error text, so
 * status 255 can be read from another JVM.
 */
package de.quanefen.sasm;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.io.File;

import static de.quanefen.sasm.Scripts.MORE;
import static de.quanefen.sasm.Scripts.SCRIPTS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainTest {
    @Test
    void helloExamplePrintsWhatTheReadmeSays() {
        assertEquals("Hello, world\n1\n2\n3\n", Scripts.main("-Iexamples", "hello.main"));
    }

    @Test
    void indexesEveryIncludeWithItsSubfolders() {
        // Expects a line from deep.main followed by one naming extra, so both include folders,
        // with their subfolders, must be indexed in one run.
        assertEquals("\"deep\"\n\"extra\"\n", Scripts.main("-I" + SCRIPTS, "-I" + MORE, "deep.main"));
    }

    @Test
    void indexesTheWorkingFolderWithoutIncludes() throws Exception {
        // No -I option is given and the child JVM starts in the more folder, so extra.hello can
        // only be found by indexing the working folder.
        assertEquals("0 \"extra\"\n", Scripts.child(new File(MORE), "extra.hello"));
    }

    /**
     * Each row is a label and the text its failure must end with; script errors carry file and
     * line as errors.sasm:N, except the unknown module. 3000000000 and 0xffffffff do not fit in an
     * int, so they are reported as undefined variables.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "errors.unknownlabel|errors.sasm:3: Label not found: io.nolabel",
            "errors.undefinedvar|errors.sasm:5: Undefined variable: nothere",
            "errors.unknownmodule|Unknown module: nomod",
            "errors.movnonname|errors.sasm:9: Cannot mov value to non-name type: mov 5,1",
            "errors.jmpbinding|errors.sasm:11: Cannot jmp to label binding: io.println",
            "errors.callint|errors.sasm:13: Cannot call object: INTEGER",
            "errors.bignumber|errors.sasm:15: Undefined variable: 3000000000",
            "errors.bighex|errors.sasm:17: Undefined variable: 0xffffffff"})
    void scriptErrorsEndTheProgram(String label, String message) throws Exception {
        String result = Scripts.child(new File("."), "-I" + SCRIPTS, label);
        // Only status and ending are checked, so anything printed before the error message does
        // not matter.
        assertTrue(result.startsWith("255 ") && result.endsWith(message + "\n"), result);
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "nosuch|X File does not exist: ",
            "src/test/resources/broken/dup|X Module already exists: twin at ",
            "src/test/resources/broken/badname|X Invalid module name: bad-name at "})
    void indexErrorsEndTheProgram(String include, String message) throws Exception {
        // Index errors are checked as a prefix right after the status, so the rest of the line
        // after the message is not compared.
        assertTrue(Scripts.child(new File("."), "-I" + include, "twin.main").startsWith("255 " + message));
    }
}
