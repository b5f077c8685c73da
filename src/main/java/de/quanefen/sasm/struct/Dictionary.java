/*
 * A String-keyed map whose CharSequence overloads let a StringView find, test or replace entries
 * by a linear scan. Each scan calls key.equals on the stored String, so StringView's content
 * comparison applies. Calls made with a String key resolve to the inherited hashed methods
 * instead.
 */
package de.quanefen.sasm.struct;

import java.util.Iterator;
import java.util.Map.Entry;

public class Dictionary<V> extends Hashmap<String, V> {
	public boolean containsKey(CharSequence key) {
		Iterator<Entry<String, V>> iter = this.entrySet().iterator();
		while(iter.hasNext()) {
			Entry<String, V> entry = iter.next();
			if(key.equals(entry.getKey())) return true;
		}
		return false;
	}

	public V get(CharSequence key) {
		Iterator<Entry<String, V>> iter = this.entrySet().iterator();
		while(iter.hasNext()) {
			Entry<String, V> entry = iter.next();
			if(key.equals(entry.getKey())) return entry.getValue();
		}
		return null;
	}

	public V put(CharSequence key, V value) {
		Iterator<Entry<String, V>> iter = this.entrySet().iterator();
		while(iter.hasNext()) {
			Entry<String, V> entry = iter.next();
			if(key.equals(entry.getKey())) return entry.setValue(value);
		}
		// key.toString() is a String, so this call binds to the inherited put(String, V) rather
		// than recursing.
		return this.put(key.toString(), value);
	}
}
