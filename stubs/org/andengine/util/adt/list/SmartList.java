// Stand-in for the AndEngine engine: an ArrayList with first/last helpers.
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public void addFirst(final T pItem) {
		this.add(0, pItem);
	}

	public T getFirst() {
		return this.get(0);
	}

	public T getLast() {
		return this.get(this.size() - 1);
	}
}
