/*
 * Request to roll back a session, which the server then removes.
 */
package net.sourceforge.fennofen.db.remote;

public class OperationRollback extends Operation {
  public static final String ACTION = "rollback";
  
  public OperationRollback(){
    setAction(ACTION);
  }
}
