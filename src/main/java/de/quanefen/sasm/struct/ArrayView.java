/*
 * Keeps a window [begin, end) over a List that several views can share, and is used as the value
 * of list data. An append writes into the shared backing list only when this view ends at the
 * list's current end; the returned view covers the longer range while older views keep their
 * bounds. Any other change first copies the visible elements into a fresh list. A
 * default-constructed view has no list and gets one on its first add.
 */
package de.quanefen.sasm.struct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayView<T> {
	private final List<T> list;
	/**
	 * Positions in the backing list; the visible elements are list[begin..end-1], so begin == end
	 * means empty.
	 */
	private final int begin, end;
	
	public ArrayView() {
		this.list = null;
		this.begin = 0;
		this.end = 0;
	}
	
	public ArrayView(List<T> list) {
		this.list = list;
		this.begin = 0;
		this.end = list.size();
	}
	
	private ArrayView(List<T> list, int begin, int end) {
		this.list = list;
		this.begin = begin;
		this.end = end;
	}
	
	/**
	 * Copies the array into a new list, so later writes to the array do not show through the view.
	 */
	public ArrayView(T[] array) {
		this.list = new ArrayList<>(array.length);
		this.begin = 0;
		this.end = array.length;
		for(int i = 0;i < array.length;i++) this.list.add(array[i]);
	}
	
	/**
	 * Builds a view over a private list holding only the visible elements, so the result can be
	 * extended without touching other views.
	 */
	private ArrayView<T> __copy() {
		if(this.isEmpty()) return new ArrayView<>();
		List<T> list = new ArrayList<>(this.size());
		for(int i = 0;i < this.size();i++) list.add(this.get(i));
		return new ArrayView<>(list, 0, this.size());
	}
	
	public List<T> __list() {
		return this.list;
	}
	
	/**
	 * Example: A = [0,2) and B = A.add(x) = [0,3) share one list; A.add(y) then sees end 2 != size
	 * 3, so it copies A and appends there, leaving B's x in place.
	 */
	public ArrayView<T> add(T elem) {
		List<T> list = this.getInstance(1);
		if(this.end == list.size()) {
			list.add(elem);
			return new ArrayView<>(list, this.begin, this.end + 1);
		} else return this.__copy().add(elem);
	}
	
	public ArrayView<T> addAll(Collection<? extends T> elems) {
		List<T> list = this.getInstance(elems.size());
		if(this.end == list.size()) {
			list.addAll(elems);
			return new ArrayView<>(list, this.begin, this.end + elems.size());
		} else return this.__copy().addAll(elems);
	}
	
	/**
	 * The i >= 0 check runs only when assertions are enabled, since __assert becomes true only if
	 * the assert statement executes.
	 */
	public T get(int i) {
		@SuppressWarnings("unused")
		boolean __assert = false;
		assert((__assert = true));
		if(__assert) {
			assert(i >= 0);
		}
		return this.list.get(this.begin + i);
	}
	
	public T getFirst() {
		return this.get(0);
	}
	
	/**
	 * Returns the backing list, or a new one sized for the first insertion when this is the
	 * list-less empty view.
	 */
	private List<T> getInstance(int newSize) {
		List<T> instance = this.list;
		if(instance == null) instance = new ArrayList<>(newSize);
		return instance;
	}
	
	public T getLast() {
		return this.get(this.size() - 1);
	}
	
	public boolean isEmpty() {
		return this.begin == this.end;
	}
	
	/**
	 * Returns this when the element is already equal; otherwise it builds a full copy with
	 * position i replaced, so the shared list is never changed in place.
	 */
	public ArrayView<T> set(int i, T elem) {
		T current = this.get(i);
		if(current == elem || current.equals(elem)) return this;
		List<T> list = new ArrayList<>(this.size());
		for(int j = 0;j < this.size();j++) {
			if(j == i) list.add(elem);
			else list.add(this.get(j));
		}
		return new ArrayView<>(list, 0, this.size());
	}
	
	public int size() {
		return this.end - this.begin;
	}
	
	/**
	 * i and j are relative to this view; an empty range yields a list-less view, and the full
	 * range returns this.
	 */
	public ArrayView<T> subList(int i, int j) {
		@SuppressWarnings("unused")
		boolean __assert = false;
		assert((__assert = true));
		if(__assert) {
			assert(i >= 0 && j >= 0 && i <= j);
		}
		if(i == j) return new ArrayView<>();
		int newBegin = this.begin + i, newEnd = this.begin + j;
		assert(this.begin <= newBegin && newEnd <= this.end);
		if(newBegin == this.begin && newEnd == this.end) return this;
		assert(this.list != null);
		return new ArrayView<>(this.list, newBegin, newEnd);
	}
	
	/**
	 * Prints the hex hash code of the whole backing list, followed by the visible elements in
	 * brackets.
	 */
	@Override
	public String toString() {
		if(this.list == null) return "[]";
		StringBuilder sb = new StringBuilder();
		sb.append(Integer.toHexString(this.list.hashCode()));
		sb.append("[");
		for(int i = 0;i < this.size();i++) {
			if(i > 0) sb.append(",");
			sb.append(this.list.get(this.begin + i).toString());
		}
		sb.append("]");
		return sb.toString();
	}
}
