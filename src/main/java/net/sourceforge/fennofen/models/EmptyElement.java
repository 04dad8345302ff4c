/*
 * Holds a single @Text-marked string, empty by default, with final accessors.
 */
package net.sourceforge.fennofen.models;

import net.sourceforge.fennofen.annotations.Text;

public class EmptyElement {

	@Text
	private String emptyText = "";

	public final String getEmptyText() {
		return emptyText;
	}

	public final void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

}
