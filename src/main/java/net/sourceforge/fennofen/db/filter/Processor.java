/*
 * Transforms a value into another value of the same type.
 */
package net.sourceforge.fennofen.db.filter;

public interface Processor<T> {
	public T process(T value);
}
