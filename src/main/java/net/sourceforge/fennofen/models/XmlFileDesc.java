package net.sourceforge.fennofen.models;

import net.sourceforge.fennofen.Constants;

/**
 * The attributes of an XML declaration. A new description holds the defaults from Constants.
 */
public class XmlFileDesc {

	private String version = Constants.DEFAULT_VERSION;

	private String encoder = Constants.DEFAULT_ENCODING;

	private String standalone = Constants.DEFAULT_STANDALONE;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getEncoder() {
		return encoder;
	}

	public void setEncoder(String encoder) {
		this.encoder = encoder;
	}

	public String getStandalone() {
		return standalone;
	}

	public void setStandalone(String standalone) {
		this.standalone = standalone;
	}
}
