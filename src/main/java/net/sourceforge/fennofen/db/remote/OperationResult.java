package net.sourceforge.fennofen.db.remote;

import net.sourceforge.fennofen.annotations.Attribute;

/**
 * The server's answer to an Operation: code is "success" or "fail".
 */
public class OperationResult extends Operation {
  @Attribute
  private String code;
  @Attribute
  private String message;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
