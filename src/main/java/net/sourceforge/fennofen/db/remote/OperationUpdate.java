/*
 * Request to update one bean within a session. The constructor fixes the action to update, and the
 * bean field is annotated with classInfo.
 */
package net.sourceforge.fennofen.db.remote;

import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.db.Xbean;

public class OperationUpdate extends Operation {
  public static final String ACTION = "update";
  
  @Element(classInfo=true)
  private Xbean xbean;

  public OperationUpdate(){
    setAction(ACTION);
  }
  
  public Xbean getXbean() {
    return xbean;
  }

  public void setXbean(Xbean xbean) {
    this.xbean = xbean;
  }
}
