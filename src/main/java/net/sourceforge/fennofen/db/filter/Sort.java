/*
 * Serializable comparison of two values that returns an int.
 */
package net.sourceforge.fennofen.db.filter;

import java.io.Serializable;

public interface Sort<T> extends Serializable {
	public int compare(T x,T y);
}
