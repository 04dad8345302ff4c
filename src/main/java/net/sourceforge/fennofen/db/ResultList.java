/*
 * An ArrayList whose getFirst and getLast return null on an empty list instead of throwing.
 */
package net.sourceforge.fennofen.db;

import java.util.ArrayList;

public class ResultList<T> extends ArrayList<T> {
	private static final long serialVersionUID = -442617738692462201L;
	public T getFirst(){
		if(this.size() > 0)return this.get(0);
		return null;
	}
	public T getLast(){
		if(this.size() > 0)return this.get(this.size()-1);
		return null;
	}
}
