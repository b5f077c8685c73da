/*
 * Keeps a stack of frames: push, pop, peek and size act only on the top frame, rebaseUp starts an
 * empty frame, and rebaseDown drops the current frame with its contents.
 */
package de.quanefen.sasm.struct;

import java.util.Stack;

public class RebaseableStack<T> {
	protected Stack<Stack<T>> elems = new Stack<>();
	
	public RebaseableStack() {
		this.elems.push(new Stack<>());
	}
	
	public boolean isEmpty() {
		return this.elems.peek().isEmpty();
	}
	
	public T peek() {
		return this.elems.peek().peek();
	}
	
	/**
	 * The index counts from the bottom of the current frame, so peek(0) is the oldest element
	 * pushed since the last rebaseUp.
	 */
	public T peek(int i) {
		return this.elems.peek().get(i);
	}
	
	public T pop() {
		return this.elems.peek().pop();
	}
	
	public void push(T elem) {
		this.elems.peek().push(elem);
	}
	
	public void rebaseDown() {
		this.elems.pop();
	}
	
	public void rebaseUp() {
		this.elems.push(new Stack<>());
	}
	
	public int size() {
		return this.elems.peek().size();
	}
}
