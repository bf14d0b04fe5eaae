// Replacement for ln.base_lang's IList: an immutable list, with the one factory the admin module calls.
package com.calnolio.base.collection.list;

import java.util.AbstractList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An immutable list.
 */
public final class IList<E> extends AbstractList<E> {
	
	private final List<E> elements;
	
	private IList(@NotNull List<E> elements) {
		this.elements = elements;
	}
	
	/**
	 * The given elements in their order; none may be null.
	 */
	@SafeVarargs
	public static <E> @NotNull IList<E> of(E... elements) {
		return new IList<>(List.of(elements));
	}
	
	@Override
	public E get(int index) {
		return elements.get(index);
	}
	
	@Override
	public int size() {
		return elements.size();
	}
}
