/*
 * Session-opening request whose action name is sid; it adds no fields.
 */
package net.sourceforge.fennofen.db.remote;

public class OperationLogin extends Operation {
  public static final String ACTION = "sid";

  public OperationLogin(){
    setAction(ACTION);
  }
}
