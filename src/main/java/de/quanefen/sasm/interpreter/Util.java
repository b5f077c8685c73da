package de.quanefen.sasm.interpreter;

import de.quanefen.sasm.InstructionEnum;
import de.quanefen.sasm.type.BlockType;
import de.quanefen.sasm.type.BooleanType;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.IntegerType;
import de.quanefen.sasm.type.ListType;
import de.quanefen.sasm.type.NameType;
import de.quanefen.sasm.type.StackType;
import de.quanefen.sasm.type.StringType;
import de.quanefen.sasm.type.SymbolType;
import de.quanefen.sasm.type.WildcardType;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the SASM interpreter: source cleaning, token classification, argument parsing
 * and argument writing. Error details from parseArg are kept in the shared err field.
 */
public class Util {
	private enum State {
		DEFAULT,
		PRE_INSTRUCTION,
		INSTRUCTION,
		POST_INSTRUCTION,
		STRING,
		BLOCK
	};

	public static class Err
	{
		public Error id = null;
		public String str = null;

		public void clear(){
			id = null;
			str = null;
		}
	};

	/**
	 * Shared mutable error slot. parseArg clears it on every call, so read it right after a null
	 * result, before parsing anything else.
	 */
	public static final Err err = new Err();

	/**
	 * Prepares given source for execution
	 */
	public static String clean(CharSequence src) {
		// Output keeps instruction names, arguments, pipes, string literals and blocks. Whitespace
		// outside strings and blocks is dropped, and everything from the first ';' outside a
		// string or block is cut.
		StringBuffer res = new StringBuffer();

		State state = State.PRE_INSTRUCTION;
		int blockEnd = -1;
		for(int iter = 0; iter < src.length(); ++iter) {
			char c = src.charAt(iter);
			switch(state) {
				case PRE_INSTRUCTION:
					if(isWhiteSpace(c)) {
						break;
					}
					if(isAlpha(c) || c == '_') {
						state = State.INSTRUCTION;
						res.append(c);
					} else if(c == ';') {
						// A ';' starts a comment. Jumping iter to the end stops the scan, so the
						// rest of the line is discarded.
						iter = src.length();
					} else {
						res.append(c);
					}
					break;
				case INSTRUCTION:
					if(isWhiteSpace(c)) {
						state = State.POST_INSTRUCTION;
					} else if(c == ';') {
						iter = src.length();
					} else {
						res.append(c);
					}
					break;

				case POST_INSTRUCTION:
					if(!isWhiteSpace(c)) {
						if(c != ';' && c != '|') {
							// One space separates the instruction name from its arguments. None is
							// written before a pipe or a comment, so "pop |" stays "pop|".
							res.append(" ");
						}
						state = State.DEFAULT;
						// Step back so DEFAULT processes this same character, such as a quote,
						// bracket or pipe, on the next pass.
						--iter;
					}
					break;

				case STRING:
					// A quote preceded by a backslash is escaped and stays inside the literal.
					// iter-1 is always valid here because STRING is entered only after a quote.
					if(c == '"' && src.charAt(iter-1) != '\\') {
						state = State.DEFAULT;
						res.append("\"");
					} else {
						res.append(c);
					}
					break;

				case BLOCK:
					// Blocks are copied verbatim, including whitespace and ';'. Only the block's own
					// '}' ends it; an unclosed block takes the rest of the source.
					if(iter == blockEnd) {
						state = State.DEFAULT;
						res.append(c);
					} else {
						res.append(c);
					}
					break;

				default:
					if(isWhiteSpace(c)) {
						// ignore
					} else if (c == '|') {
						// A pipe starts a new instruction, so a leading name is recognised again
						// after it.
						state = State.PRE_INSTRUCTION;
						res.append(c);
					} else if (c == ';') {
						iter = src.length();
					} else if (c == '"') {
						// start a string literal
						state = State.STRING;
						res.append("\"");
					} else if (c == '{') {
						// start a block; findClosingBracket skips nested blocks and strings
						state = State.BLOCK;
						blockEnd = findClosingBracket("{}", src, iter);
						res.append("{");
					} else {
						res.append(c);
					}
					break;
			}
		}

		return res.toString();
	}

	/**
	 * Removes whitespace from str, but keeps spaces inside double-quotes
	 */
	public static String cleanArgs(CharSequence str)
	{
		State state = State.DEFAULT;
		StringBuffer res = new StringBuffer();
		for(int iter = 0; iter < str.length(); ++iter) {
			char c = str.charAt(iter);
			switch(state) {
				default:
					if(isWhiteSpace(c)) {
						// ignore
					} else if(c == '\r' || c == '\n') {
						// ignore
					} else if (c == '"') {
						// start a string literal
						state = State.STRING;
						res.append("\"");
					} else {
						res.append(c);
					}
					break;

				case STRING:
					// iter-1 is safe because STRING is entered only after reading a quote.
					if(c == '"' && str.charAt(iter-1) != '\\') {
						state = State.DEFAULT;
						res.append("\"");
					} else {
						res.append(c);
					}
					break;
			}
		}

		return res.toString();
	}

	/**
	 * Escape tabs and newlines in given string.
	 */
	public static String escape(String s)
	{
		s = s.replace("\t", "\\t");
		s = s.replace("\n", "\\n");
		return s;
	}

	/**
	 * Find closing bracket </j>}]</j> for opneing bracket </j>[{</j> in given
	 * char sequence, starting search at index <j>start</j>.
	 */
	public static int findClosingBracket(CharSequence pair, CharSequence str, int start) {
		// pair must hold at least two chars: the opening bracket, then the closing one, e.g. "[]".
		final char openingBracketType = pair.charAt(0);
		final char closingBracketType = pair.charAt(1);

		boolean string = false;
		int nestedLevel = 0;

		// Skip opening bracket base
		int iter = start;

		while(++iter < str.length()) {
			final char c = str.charAt(iter);
			// Brackets inside string literals are ignored until the unescaped closing quote.
			if(string) {
				assert iter > 0;
				if(c == '"' && str.charAt(iter-1) != '\\')
					string = false;
				continue;
			}

			if(c == openingBracketType)
				++nestedLevel;

			if(c == closingBracketType)
			{
				// Level 0 means this closes the bracket at start. For "[[1],2]" from 0, the inner
				// ']' at 3 drops the level, and index 6 is returned.
				if(nestedLevel == 0)
				{
					return iter;
				}
				--nestedLevel;
			}

			if(c == '"')
				string = true;
		}

		return -1;
	}

	/**
	 * Find closing quotation mark </j>"</j> for opening quotation mark
	 * </j>"</j> in given char sequence, starting search at index
	 * <j>start</j>.
	 */
	public static int findStringEnd(CharSequence src, int start)
	{
		// start is the opening quote. Returns the index of the first later quote not preceded by a
		// backslash, or -1.
		for(int iter = start+1; iter < src.length(); ++iter)
		{
			if(src.charAt(iter) == '"' && src.charAt(iter-1) != '\\')
				return iter;
		}
		return -1;
	}

	/**
	 * Yield the instruction represented by specified string.
	 */
	public static InstructionEnum getInstruction(CharSequence str)
	{
		InstructionEnum[] instructions = InstructionEnum.values();
		for(int iter = 0; iter < instructions.length; ++iter) {
			if(str.equals(instructions[iter].name()))
				return instructions[iter];
		}
		return null;
	}

	/**
	 * Yield the index of first occurence of specified char sequence, or <j>-1</j>.
	 *
	 * @param src What to search in.
	 * @param chr Search of occurence of this char.
	 * @param start The start index of the search.
	 */
	public static int indexOf(CharSequence src, char chr, int start) {
		for(int iter = start; iter < src.length(); ++iter) {
			if(src.charAt(iter) == chr)
				return iter;
		}
		return -1;
	}

	/**
	 * Yield the index of first occurence of specified char sequence, or <j>-1</j>.
	 *
	 * @param src What to search in.
	 * @param chr Search of occurence of this char.
	 */
	public static int indexOf(CharSequence src, char chr) {
		return indexOf(src, chr, 0);
	}

	/**
	 * Check if given char is alphabetic character [a-zA-Z].
	 */
	public static boolean isAlpha(char c) {
		return ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z');
	}

	/**
	 * Check if given char is alphabetic character or number [0-9a-zA-Z].
	 */
	public static boolean isAlphaNumeric(char c) {
		return isAlpha(c) || isNumeric(c);
	}

	/**
	 * Return true if specified string represents a boolean.
	 */
	public static boolean isBoolean(CharSequence str) {
		return str.equals("true") || str.equals("false");
	}

	/**
	 * Check if specified char sequence is empty.
	 */
	public static boolean isEmpty(CharSequence str) {
		return str.length() == 0;
	}

	/**
	 * Check if given char is an hex character [0-9a-fA-F].
	 */
	public static boolean isHex(char c) {
		return isNumeric(c) || ('A' <= c && c <= 'F') || ('a' <= c && c <= 'f');
	}

	/**
	 * Return true if specified string represents a hexadecimal number: <j>0xabcdef1234567890</j>.
	 */
	public static boolean isHexNumber(CharSequence str) {
		// The shortest valid form is "0x" plus one hex digit, so "0x" alone is rejected. Only a
		// lowercase 'x' is accepted.
		if(str.length() < 3)
			return false;
		if(!(str.charAt(0) == '0' && str.charAt(1) == 'x'))
			return false;

		for(int iter = 2; iter < str.length(); ++iter) {
			if(!isHex(str.charAt(iter)))
				return false;
		}

		return true;
	}

	/**
	 * Return true if specified string represents an integer.
	 */
	public static boolean isInteger(CharSequence str) {
		// Starts with '-' ?
		if(str.charAt(0) == '-') {

			// unary minus needs more digits for an integer
			if(str.length() == 1)
				return false;

			for(int iter = 1; iter < str.length(); ++iter) {
				if(!isNumeric(str.charAt(iter)))
					return false;
			}
		} else {
			for(int iter = 0; iter < str.length(); ++iter) {
				if(!isNumeric(str.charAt(iter)))
					return false;
			}
		}

		return true;
	}

	/**
	 * Return true if specified string represents a label.
	 */
	public static boolean isLabel(CharSequence str) {
		return isPublicLabel(str) || isPublicLabelFull(str) || isPrivateLabel(str) || isPrivateNumericLabel(str);
	}

	/**
	 * Return true if specified string represents a label declaration.
	 */
	public static boolean isLabelDef(CharSequence str) {
		return isPublicLabelDef(str) || isPrivateLabelDef(str) || isPrivateNumericLabelDef(str);
	}

	/**
	 * Return true if specified string is a name: starts with a letter, or with
	 * an underscore followed by more characters, and contains only letters,
	 * digits and underscores.
	 */
	public static boolean isName(CharSequence str) {
		if(str.length() == 0)
			return false;

		char c = str.charAt(0);
		boolean prefixed = c == '_';
		// A lone "_" is not a name, which keeps it free for the stack symbol recognised by
		// isStack.
		if(!isAlpha(c) && !(prefixed && str.length() > 1))
			return false;

		for(int iter = 1; iter < str.length(); ++iter) {
			c = str.charAt(iter);
			if(!isAlphaNumeric(c) && c != '_')
				return false;
		}

		return true;
	}

	/**
	 * Return true if specified string represents a number.
	 */
	public static boolean isNumber(CharSequence str) {
		return isInteger(str) || isHexNumber(str);
	}

	/**
	 * Check if given char is numeric character.
	 */
	public static boolean isNumeric(char c) {
		return '0' <= c && c <= '9';
	}

	/**
	 * Return true if specified string is a pair. Pairs are seperated by colon: <j>arg1:arg2</j>.
	 */
	public static boolean isPair(CharSequence str) {
		if(isEmpty(str))
			return false;

		return splitAtChar(str, ':', null) == 2;
	}

	/**
	 * Return true if specified string represents a private label.
	 */
	public static boolean isPrivateLabel(CharSequence str) {
		// E.g. .labelName

		if(isEmpty(str))
			return false;

		if(str.charAt(0) != '.')
			return false;

		if(!isName(str.subSequence(1, str.length())))
			return false;

		return true;
	}

	/**
	 * Return true if specified string represents a private label declaration.
	 */
	public static boolean isPrivateLabelDef(CharSequence str) {
		// E.g. .labelName:

		if(str.length() <= 1)
			return false;

		if(str.charAt(str.length()-1) != ':')
			return false;

		if(str.charAt(0) != '.')
			return false;

		if(!isName(str.subSequence(1, str.length()-1)))
			return false;

		return true;
	}

	/**
	 * Return true if specified string represents a numeric private label.
	 */
	public static boolean isPrivateNumericLabel(CharSequence str) {
		// E.g. 000b

		if(str.length() < 2)
			return false;

		// The leading characters must be digits, at least one, so "b" and "f" alone are names.
		// The last char gives the direction: 'b' or 'f'.
		for(int iter = 0; iter < str.length()-1; ++iter) {
			if(!isNumeric(str.charAt(iter)))
				return false;
		}

		char sign = str.charAt(str.length()-1);
		if(!(sign == 'b' || sign == 'f'))
			return false;

		return true;
	}

	/**
	 * Return true if specified string represents a numeric private label declaration.
	 */
	public static boolean isPrivateNumericLabelDef(CharSequence str) {
		// E.g. 000:

		if(str.length() <= 1)
			return false;

		if(str.charAt(str.length()-1) != ':')
			return false;

		for(int iter = 0; iter < str.length()-1; ++iter) {
			if(!isNumeric(str.charAt(iter)))
				return false;
		}

		return true;
	}

	/**
	 * Return true if specified string represents a public label.
	 */
	public static boolean isPublicLabel(CharSequence str) {
		// E.g. labelName

		if(isEmpty(str))
			return false;

		if(!isName(str.subSequence(0, str.length())))
			return false;

		return true;
	}

	/**
	 * Return true if specified string represents a public label declaration.
	 */
	public static boolean isPublicLabelDef(CharSequence str) {
		// E.g. labelName:

		if(str.length() <= 1)
			return false;

		if(str.charAt(str.length()-1) != ':')
			return false;

		if(!isName(str.subSequence(0, str.length()-1)))
			return false;

		return true;
	}

	/**
	 * Return true if specified string represents a full public label.
	 */
	public static boolean isPublicLabelFull(CharSequence str) {
		// E.g. labelName.privateLabelName

		if(isEmpty(str))
			return false;

		if(indexOf(str, '.') == -1)
			return false;

		final int dotIndex = indexOf(str, '.');
		// The split is at the first dot. With "a.b.c", part2 is "b.c", which fails isName, so the
		// whole check fails.
		CharSequence part1 = str.subSequence(0, dotIndex);
		CharSequence part2 = str.subSequence(dotIndex+1, str.length());
		return isName(part1) && isName(part2);
	}

	/**
	 * Return true if specified string represents a stack label: <j>_</j>
	 */
	public static boolean isStack(CharSequence str) {
		return str.equals("_");
	}

	public static boolean isVariable(CharSequence str) {
		return isName(str);
	}

	/**
	 * Check if given char is a whitespace character: <j>[ \t]</j>.
	 */
	public static boolean isWhiteSpace(char c)
	{
		return (c == ' ' || c == '\t');
	}

	/**
	 * Parse specified string.
	 * @return Constructed argument, or <j>null</j> on error.
	 */
	public static DataType parseArg(CharSequence str)
	{
		err.clear();

		// str must be non-empty. Quoted, list and block arguments are expected to include both
		// delimiters, because the last char is dropped.
		char c = str.charAt(0);
		if(isNumeric(c) || c == '-') {
			try {
				if(isInteger(str)) {
					// isInteger checks only the characters, so digit runs outside the int range
					// throw NumberFormatException and fall back to a symbol below.
					int i = Integer.parseInt(str.toString());
					return new IntegerType(i);
				}
				if(isHexNumber(str)) {
					// Integer.decode accepts the "0x" prefix. Values above 0x7fffffff throw rather
					// than wrap.
					int i = Integer.decode(str.toString());
					return new IntegerType(i);
				}
			} catch(NumberFormatException e) {
				// a number out of the int range is a failed number
			}
		} else if (isAlpha(c)) {
			if(isBoolean(str)) {
				return BooleanType.getInstance(toBoolean(str));
			}
		} else if (c == '_') {
			if(isStack(str)) {
				return StackType.INSTANCE;
			}
		} else if (c == '"') {
			return StringType.getInstance(unescape(str.subSequence(1, str.length()-1).toString()));
		} else if (c == '[') {
			// Is list literal
			if(str.charAt(1) == ']')
				return ListType.EMPTY;

			List<DataType> typeList = new ArrayList<DataType>(0);
			// Elements are parsed recursively with the same comma rules. Any element that fails to
			// parse makes the whole list fail.
			int typeCount = parseArgs(str.subSequence(1, str.length()-1), typeList);
			if(typeCount < 1)
				return null;

			DataType[] typeArray = new DataType[typeList.size()];
			typeList.toArray(typeArray);
			return new ListType(typeArray);
		} else if (c == '{') {
			// Is block literal
			CharSequence block = str.subSequence(1, str.length()-1);
			return new BlockType(block.toString());
		} else if (c == '*') {
			return WildcardType.INSTANCE;
		} else if (c == '/') {
			CharSequence name = str.subSequence(1, str.length());
			if(isName(name)) {
				return NameType.getInstance(name.toString());
			}

			err.id = Error.INVALID_NAME;
			err.str = str.toString();
			return null;
		}

		// Any token not matched above, including failed numbers or booleans, falls back to a
		// symbol.
		return SymbolType.getInstance(str);
	}

	/**
	 * Parse comma separated arguments into out list.
	 * @return The size of out list, or <j>-1</j> on error.
	 */
	public static int parseArgs(CharSequence str, List<DataType> out) {
		ArrayList<CharSequence> argStrings = new ArrayList<CharSequence>();
		// Empty segments between commas are skipped by splitAtChar. Elements already added to out
		// stay there if a later one fails.
		final int argCount = splitAtChar(str, ',', argStrings);
		if(argCount == -1)
			return -1;
		if(argCount > 0) {
			for(CharSequence arg : argStrings) {
				DataType val = parseArg(arg);
				if(val == null)
					return -1;
				out.add(val);
			}
		}

		return out.size();
	}

	private static int splitAtChar(CharSequence str, char chr, List<CharSequence> out) {
		int argCount = 0;
		int start = 0;
		int iter = 0;
		for(iter = 0; iter < str.length(); ++iter) {
			char c = str.charAt(iter);
			switch(c) {
				case '[':
					// Commas and pipes inside brackets, blocks and strings do not split. An
					// unclosed one aborts with -1.
					iter = findClosingBracket("[]", str, iter);
					if(iter == -1)
						return -1;
					break;

				case '{':
					iter = findClosingBracket("{}", str, iter);
					if(iter == -1)
						return -1;
					break;

				case '"':
					iter = findStringEnd(str, iter);
					if(iter == -1)
						return -1;
					break;

				default:
					if(c == chr) {
						// Consecutive separators do not produce empty parts. For "a,,b" the count
						// is 2.
						if(start != iter) {
							if(out != null)
								out.add(str.subSequence(start, iter));
							++argCount;
						}
						start = iter+1;
					}
					break;
			}
		}

		// The trailing segment after the last separator is counted if it is non-empty.
		if(start != iter) {
			if(out != null)
				out.add(str.subSequence(start, iter));
			++argCount;
		}

		assert out == null || out.size() == argCount;
		return argCount;
	}

	/**
	 * Split given string into sub arguments seperated by pipe <j>|</j>. Each
	 * found subargument is added to out list.
	 *
	 * @return The count of found subarguments, or <j>0</j> if none were found, or <j><0</j> on error.
	 */
	public static int splitPipe(CharSequence str, List<CharSequence> out) {
		return splitAtChar(str, '|', out);
	}

	/**
	 * Convert string to boolean value.
	 */
	public static boolean toBoolean(CharSequence str) {
		if(str.equals("true"))
			return true;
		if(str.equals("false"))
			return false;

		assert false;
		// Any input other than "true" or "false" ends the process here. Callers check isBoolean
		// first.
		System.exit(1);
		return false;
	}

	/**
	 * Unescape escaped double-quotes in given string.
	 */
	public static String unescape(String s)
	{
		// This reverses only \" escapes. Other backslash sequences pass through unchanged.
		s = s.replace("\\\"", "\"");
		return s;
	}

	/**
	 * Write argument to output stream. Return false on error.
	 */
	public static boolean writeArgs(DataType type, StringBuilder out)
	{
		if(type.isBoolean()) {
			out.append(type.toString());
		} else if(type.isInteger()) {
			out.append(type.toString());
		} else if(type.isList()) {
			return writeArgs((ListType)type, out);
		} else if(type.isString()) {
			return writeArgs((StringType)type, out);
		} else {
			out.append(type.toString());
			// Types without a literal form are still appended via toString, but false is returned
			// so the caller can reject the output.
			return false;
		}

		return true;
	};

	private static boolean writeArgs(ListType type, StringBuilder out)
	{
		boolean success = true;
		out.append("[");
		for(int i = 0; i < type.value.size(); ++i) {
			if(i > 0) {
				out.append(",");
			}
			// All elements are written even after one fails. The result is false if any element
			// failed.
			success &= writeArgs(type.value.get(i), out);
		}
		out.append("]");
		return success;
	}

	private static boolean writeArgs(StringType type, StringBuilder out)
	{
		out.append("\"");
		// Tabs and newlines are escaped. Embedded double quotes are written as they are.
		out.append(escape(type.value));
		out.append("\"");
		return true;
	}
}
