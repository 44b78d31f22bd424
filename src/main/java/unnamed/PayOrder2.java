/*
 * Serializable holder for one payment order's fields and its status as plain values, with setters
 * for every field and getters only for status, status message, subject and body.
 */
package unnamed;

import java.io.Serializable;

public class PayOrder2 implements Serializable {
  /**
   * userId starts as an empty string, while the other String fields start as null until set.
   */
  private String userId = "";

  /**
   * price, payId and appId are primitive longs, so they hold 0 rather than null until set.
   */
  private long price;

  private String orderId;

  private int payType;

  private String subject;

  private String body;

  private long payId;
  private String backPara;
  private long appId;
  /**
   * Status, its message and the pay time are kept exactly as given, with no parsing or checking.
   */
  private String payStatus;
  private String payStatusMsg;
  private String payTime;

  public void setAppId(long appId) {
    this.appId = appId;
  }

  public String getPayStatus() {
    return payStatus;
  }

  public void setPayStatus(String payStatus) {
    this.payStatus = payStatus;
  }

  public String getPayStatusMsg() {
    return payStatusMsg;
  }

  public void setPayStatusMsg(String payStatusMsg) {
    this.payStatusMsg = payStatusMsg;
  }

  public void setPayTime(String payTime) {
    this.payTime = payTime;
  }

  public void setBackPara(String backPara) {
    this.backPara = backPara;
  }

  public void setPayId(long payId) {
    this.payId = payId;
  }

  public void setPrice(long price) {
    this.price = price;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setPayType(int payType) {
    this.payType = payType;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }
}
