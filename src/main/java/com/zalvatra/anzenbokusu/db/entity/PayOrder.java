/*
 * Holds one payment order: a nullable id, an order id string, a creation time and three int codes
 * for status, type and plan. The full constructor sets every field at once, and the no-argument
 * constructor leaves the primitives at 0 for setting one at a time.
 */
package com.zalvatra.anzenbokusu.db.entity;

/**
 * Payment order (greenDAO entity; columns as PayOrderDao).
 */
public class PayOrder {

    /**
     * The id is a boxed Long so it can be null. The primitive fields, by contrast, start at 0 when
     * an order is built with the empty constructor.
     */
    private Long id;
    private String orderId;
    private long orderCreateTime;
    private int payStatus;
    private int payType;
    private int payPlan;

    /**
     * All arguments are positional. payStatus, payType and payPlan are all ints, so passing them
     * in the wrong order still compiles but stores the values in the wrong fields.
     */
    public PayOrder(Long id, String orderId, long orderCreateTime, int payStatus, int payType, int payPlan) {
        this.id = id;
        this.orderId = orderId;
        this.orderCreateTime = orderCreateTime;
        this.payStatus = payStatus;
        this.payType = payType;
        this.payPlan = payPlan;
    }

    public PayOrder() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayPlan() {
        return payPlan;
    }

    public void setPayPlan(int payPlan) {
        this.payPlan = payPlan;
    }

    @Override
    public String toString() {
        // Prints every field, with orderId in quotes. A null orderId appears as 'null'.
        return "PayOrder{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", orderCreateTime=" + orderCreateTime +
                ", payStatus=" + payStatus +
                ", payType=" + payType +
                ", payPlan=" + payPlan +
                '}';
    }
}
