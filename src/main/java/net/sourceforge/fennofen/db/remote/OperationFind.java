/*
 * Query request that names the bean class under the element name class and carries criteria; the
 * constructor fixes the action to find. The server loads the class by this name and runs the
 * criteria against it.
 */
package net.sourceforge.fennofen.db.remote;

import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.db.filter.Criteria;

public class OperationFind extends Operation {
  public static final String ACTION = "find";
  @Element(name="class")
  private String clazz;
  @Element
  private Criteria<?> criteria;

  public OperationFind(){
    setAction(ACTION);
  }
  
  public String getClazz() {
    return clazz;
  }

  public void setClazz(String clazz) {
    this.clazz = clazz;
  }

  public Criteria<?> getCriteria() {
    return criteria;
  }

  public void setCriteria(Criteria<?> criteria) {
    this.criteria = criteria;
  }
}
