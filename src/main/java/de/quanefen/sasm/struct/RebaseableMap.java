/*
 * Holds names in scopes: rebaseUp pushes an empty map, which then takes every put and answers
 * every get, and rebaseDown discards it. Lookups never fall back to lower scopes, and popping the
 * base map leaves nothing for peek, which then throws EmptyStackException.
 */
package de.quanefen.sasm.struct;

import java.util.HashMap;
import java.util.Stack;

public class RebaseableMap<T> {
	protected Stack<HashMap<String, T>> elems = new Stack<>();
	
	public RebaseableMap() {
		this.elems.push(new HashMap<>());
	}
	
	public T get(String name) {
		return this.elems.peek().get(name);
	}
	
	public boolean isEmpty() {
		return this.elems.peek().isEmpty();
	}
	
	public void put(String name, T val) {
		this.elems.peek().put(name, val);
	}
	
	public void rebaseDown() {
		this.elems.pop();
	}
	
	public void rebaseUp() {
		this.elems.push(new HashMap<>());
	}
	
	public int size() {
		return this.elems.peek().size();
	}
}
