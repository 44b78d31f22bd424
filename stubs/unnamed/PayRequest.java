// Stand-in for the PayElves SDK's pay request: the Serializable form the pay screen receives as "payModel".
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public class PayRequest implements Serializable {

    private final HashMap<String, Object> commonParams = new HashMap<String, Object>();
    private String subject;
    private String body;
    private long price;
    private String orderId;
    private String userId;
    private String backPara;
    private Integer payType;
    private Long payId;
    private String sign;

    public HashMap<String, Object> getCommonParams() {
        return commonParams;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * No setter fills price, so getPrice gives 0 for every request built with this stub; the SDK's
     * own pay model has its price set by the caller.
     */
    public long getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBackPara() {
        return backPara;
    }

    public void setBackPara(String backPara) {
        this.backPara = backPara;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Long getPayId() {
        return payId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
