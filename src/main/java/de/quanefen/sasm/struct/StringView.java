/*
 * Gives a read-only character window [begin, end) over a String, so parsing code can split, trim
 * and slice text without copying characters. Its equals and hashCode match a String with the same
 * characters, so views work as lookup keys against String-valued tables and caches. Every index
 * its methods take is relative to the view's begin.
 */
package de.quanefen.sasm.struct;

import java.util.List;

public class StringView implements CharSequence, Comparable<CharSequence> {
	private final String str;
	private final int begin, end;
	
	/**
	 * Appends one view per delimiter-separated field of str, and adjacent delimiters give empty
	 * views. For "a,,b" with ',' it adds "a", "", "b"; the loop stops once indexOf reports -1 and
	 * r carries that -1 into l.
	 */
	public static void split(String str, char del, List<CharSequence> list) {
		int l, r = 0;
		while((l = r) != -1) {
			if((r = str.indexOf(del, l)) == -1) list.add(new StringView(str, l, str.length()));
			else {
				list.add(new StringView(str, l, r));
				r += 1;
			}
		}
	}
	
	public StringView(String str) {
		this.str = str;
		this.begin = 0;
		this.end = str.length();
		assert(this.str == str);
	}
	
	private StringView(String str, int begin, int end) {
		this.str = str;
		this.begin = begin;
		this.end = end;
		assert(this.str == str);
	}
	
	/**
	 * The bounds check runs only when assertions are enabled, since __assert is set inside an
	 * assert.
	 */
	@Override public char charAt(int i) {
		@SuppressWarnings("unused")
		boolean __assert = false;
		assert((__assert = true));
		if(__assert) assert(i >= 0 && this.begin + i < this.end);
		return this.str.charAt(this.begin + i);
	}
	
	/**
	 * Returns the difference of the first differing chars, otherwise the length difference: "ab"
	 * vs "abc" gives -1, and "b" vs "a" gives 1.
	 */
	@Override public int compareTo(CharSequence str) {
		int l = Math.min(this.length(), str.length());
		for(int i = 0;i < l;i++) if(this.charAt(i) != str.charAt(i)) return this.charAt(i) - str.charAt(i);
		if(this.length() != str.length()) return this.length() - str.length();
		return 0;
	}
	
	/**
	 * Accepts a String or a StringView with the same characters; a view with the identical backing
	 * string and range returns true without comparing characters.
	 */
	@Override public boolean equals(Object o) {
		if(this == o) return true;
		if(o instanceof String) {
			String str = (String)o;
			if(this.length() != str.length()) return false;
			return this.compareTo(str) == 0;
		} else if(o instanceof StringView) {
			StringView sv = (StringView)o;
			if(this.str == sv.str && this.begin == sv.begin && this.end == sv.end) return true;
			return this.compareTo(sv) == 0;
		} else return false;
	}
	
	/**
	 * Sums c[i]*31^(len-1-i) with int wrap-around, the formula String.hashCode uses, so a view and
	 * an equal String land in the same hash slot; "ab" gives 97*31+98 = 3105.
	 */
	@Override public int hashCode() {
		int hash = 0;
		int len = this.length();
		for(int i = 0;i < len;i++) hash += this.charAt(i) * pow(31, len - 1 - i);
		return hash;
	}
	
	public int indexOf(char c) {
		for(int i = 0;i < this.length();i++) if(this.charAt(i) == c) return i;
		return -1;
	}
	
	public int indexOf(char c, int i) {
		for(int j = i;j < this.length();j++) if(this.charAt(j) == c) return j;
		return -1;
	}
	
	@Override public boolean isEmpty() {
		return this.begin == this.end;
	}
	
	@Override public int length() {
		return this.end - this.begin;
	}
	
	private int pow(int a, int b) {
		int result = 1;
		for(int i = 0;i < b;i++) result *= a;
		return result;
	}
	
	/**
	 * First counts delimiters to size the result, n delimiters giving n+1 parts, then runs the
	 * same loop as the static split with positions shifted by begin.
	 */
	public StringView[] split(char c) {
		int numSubStr = 0;
		for(int i = 0;i < this.length();i++) if(this.charAt(i) == c) numSubStr += 1;
		StringView[] sub = new StringView[numSubStr + 1];
		int l, r = 0, idx = 0;
		while((l = r) != -1) {
			if((r = this.indexOf(c, l)) == -1) sub[idx] = new StringView(this.str, this.begin + l, this.end);
			else {
				sub[idx] = new StringView(this.str, this.begin + l, this.begin + r);
				r += 1;
			}
			idx += 1;
		}
		return sub;
	}
	
	public boolean startsWith(String str) {
		if(str.length() > this.length()) return false;
		for(int i = 0;i < str.length();i++) if(this.charAt(i) != str.charAt(i)) return false;
		return true;
	}
	
	@Override public CharSequence subSequence(int begin, int end) {
		return this.substring(begin, end);
	}
	
	/**
	 * Returns this when begin is 0, so no new view is allocated.
	 */
	public StringView substring(int begin) {
		int newBegin = this.begin + begin, newEnd = this.end;
		if(newBegin == this.begin && newEnd == this.end) return this;
		return new StringView(this.str, newBegin, newEnd);
	}
	
	public StringView substring(int begin, int end) {
		int newBegin = this.begin + begin, newEnd = this.begin + end;
		if(newBegin == this.begin && newEnd == this.end) return this;
		return new StringView(this.str, newBegin, newEnd);
	}
	
	/**
	 * A view that spans its whole backing string returns that String object itself.
	 */
	@Override public String toString() {
		if(this.begin == 0 && this.end == this.str.length()) return this.str;
		return this.str.substring(this.begin, this.end);
	}
	
	/**
	 * Strips only spaces, tabs and newlines, so "  a \t" becomes "a"; returns this when nothing is
	 * removed.
	 */
	public StringView trim() {
		int b = 0, e = this.length();
		while(b < e && (this.charAt(b) == ' ' || this.charAt(b) == '\t' || this.charAt(b) == '\n')) b += 1;
		while(b < e && (this.charAt(e - 1) == ' ' || this.charAt(e - 1) == '\t' || this.charAt(e - 1) == '\n')) e -= 1;
		if(this.begin + b == this.begin && this.begin + e == this.end) return this;
		return new StringView(this.str, this.begin + b, this.begin + e);
	}
}
