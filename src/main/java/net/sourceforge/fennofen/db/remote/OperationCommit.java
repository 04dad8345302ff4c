/*
 * Request to commit a session; the constructor fixes its action name.
 */
package net.sourceforge.fennofen.db.remote;

public class OperationCommit extends Operation {
  public static final String ACTION = "commit";
  
  public OperationCommit(){
    setAction(ACTION);
  }
}
