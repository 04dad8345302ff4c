package net.sourceforge.fennofen.db.filter;

import java.io.Serializable;

/**
 * Filter used to evaluate if an xbean is match the filter.</br>
 * Note that Xfilter should be serializable too.
 *
 */
public interface Xfilter<T> extends Serializable{
	public boolean test(T object);
}
