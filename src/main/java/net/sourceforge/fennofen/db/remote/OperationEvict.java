/*
 * Request to evict a class from a session, with the class given by its fully qualified name; the
 * constructor fixes the action.
 */
package net.sourceforge.fennofen.db.remote;

import net.sourceforge.fennofen.annotations.Element;

public class OperationEvict extends Operation {
  public static final String ACTION = "evict";
  @Element
  private String clazz;
  
  public OperationEvict(){
    setAction(ACTION);
  }

  public String getClazz() {
    return clazz;
  }

  public void setClazz(String clazz) {
    this.clazz = clazz;
  }
}
