package net.sourceforge.fennofen.db.remote;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;

/**
 * A request posted to DBServer. The class info lets the server rebuild the right subclass.
 */
@Element(classInfo = true)
public class Operation {
  @Attribute
  private String sid;
  @Attribute
  private String action;

  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }
}
