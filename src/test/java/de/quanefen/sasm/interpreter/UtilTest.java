/*
 * Tests Util's line helpers directly: clean and splitPipe on one line that hides separators inside
 * a string and a block, and parseArg on every literal form, including the null result and the
 * error id recorded for an invalid name.
 */
package de.quanefen.sasm.interpreter;

import de.quanefen.sasm.type.BlockType;
import de.quanefen.sasm.type.BooleanType;
import de.quanefen.sasm.type.DataTypeUtil;
import de.quanefen.sasm.type.ListType;
import de.quanefen.sasm.type.StackType;
import de.quanefen.sasm.type.WildcardType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static de.quanefen.sasm.interpreter.Util.parseArg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class UtilTest {
    @Test
    void cleanAndSplitPipeKeepStringsAndBlocksWhole() {
        // clean trims the leading spaces, drops the trailing ;comment and the spaces around the
        // comma, yet leaves the quoted string and the block as they are, spaces inside braces
        // included.
        String line = Util.clean("  io.println \"a|b;c\" , {x 1|y 2;z}|pop ;comment");
        assertEquals("io.println \"a|b;c\",{x 1|y 2;z}|pop", line);
        List<CharSequence> parts = new ArrayList<>();
        // splitPipe returns the number of parts and fills the given list; only the last pipe lies
        // outside quotes and braces, so there are two parts.
        assertEquals(2, Util.splitPipe(line, parts));
        assertEquals("io.println \"a|b;c\",{x 1|y 2;z}", parts.get(0).toString());
        assertEquals("pop", parts.get(1).toString());
    }

    @Test
    void parseArgTakesEachKindOfLiteral() {
        assertEquals(-12, DataTypeUtil.toInt(parseArg("-12")));
        // Hex literal: 1 * 16 + 15 = 31.
        assertEquals(31, DataTypeUtil.toInt(parseArg("0x1f")));
        assertSame(BooleanType.TRUE, parseArg("true"));
        assertSame(StackType.INSTANCE, parseArg("_"));
        assertEquals("a\"b", DataTypeUtil.toStr(parseArg("\"a\\\"b\"")));
        // Commas inside a string or a nested list do not split elements: three elements, the
        // second the string x,y, the third a list holding 2.
        ListType list = (ListType) parseArg("[1,\"x,y\",[2]]");
        assertEquals(3, list.value.size());
        assertEquals("x,y", DataTypeUtil.toStr(list.value.get(1)));
        assertEquals(2, DataTypeUtil.toInt(DataTypeUtil.toList(list.value.get(2)).get(0)));
        // An empty list literal yields the shared ListType.EMPTY rather than a new list.
        assertSame(ListType.EMPTY, parseArg("[]"));
        assertEquals("pop|pop", ((BlockType) parseArg("{pop|pop}")).value);
        assertSame(WildcardType.INSTANCE, parseArg("*"));
        // A leading slash makes a name, while a dotted word below becomes a symbol holding the
        // whole text.
        assertEquals("x", DataTypeUtil.toName(parseArg("/x")));
        assertEquals("mod.label", DataTypeUtil.toSym(parseArg("mod.label")));
        // /1 is not a valid name: parseArg returns null and records Error.INVALID_NAME in the
        // static Util.err, which the next line reads.
        assertNull(parseArg("/1"));
        assertEquals(Error.INVALID_NAME, Util.err.id);
    }
}
