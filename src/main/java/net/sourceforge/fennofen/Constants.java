/*
 * Shared string and integer constants: attribute names paired with default values for version,
 * encoding and standalone, status strings, and keys such as VALUE.
 */
package net.sourceforge.fennofen;

public class Constants {

    public static final String VERSION = "version";
    public static final String DEFAULT_VERSION = "1.0";
    public static final String ENCODING = "encoding";
    public static final String DEFAULT_ENCODING = "UTF-8";
    public static final String STANDALONE = "standalone";
    public static final String DEFAULT_STANDALONE = "yes";
    /**
     * TransXmlMap.getCollection stores a plain value under this key when it wraps that value in a
     * one-entry map.
     */
    public static final String VALUE = "$";
    public static final String CLASS_INFO = "CLX_INF";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String UTF8 = "UTF-8";
    
    public static final String X_ID = "xid";
    public static final String X_VERSION = "xversion";
    
    public static final String DB_SERVLET = "db";
    
    public static final int SESSION_TIME_OUT = 30;
    
    public static final int PORT = 8080;
    
}
