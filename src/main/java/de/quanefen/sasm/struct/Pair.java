package de.quanefen.sasm.struct;

/**
 * Two values returned together.
 */
public class Pair<A, B> {
	/**
	 * Both parts are kept as given, with no null check.
	 */
	public final A a;
	public final B b;
	
	public Pair(A a, B b) {
		this.a = a;
		this.b = b;
	}
}
