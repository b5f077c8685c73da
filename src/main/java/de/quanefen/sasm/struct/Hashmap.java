/*
 * Wraps a java.util.HashMap that starts with capacity zero; entrySet and values return live views,
 * so changes made through them, such as Dictionary's setValue, reach the map.
 */
package de.quanefen.sasm.struct;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Hashmap<K, V> {
	private HashMap<K, V> map = new HashMap<>(0);

	public boolean containsKey(K key) {
		return this.map.containsKey(key);
	}

	public Set<Map.Entry<K, V>> entrySet() {
		return this.map.entrySet();
	}

	public V get(K key) {
		return this.map.get(key);
	}

	public V put(K key, V val) {
		return this.map.put(key, val);
	}

	public Collection<V> values() {
		return this.map.values();
	}
}
