/*
 * Holds pricing data as a Bmob object: two Float prices, a discount text and a status integer,
 * exposed through getters only. The defaults of 1, 1, an empty string and 0 apply whenever a value
 * has not been filled in, so the getters for the two prices and the text do not return null on a
 * fresh object.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobObject;

public class PriProData extends BmobObject {
    private Float priceBase = 1f;
    private Float priceBasePlus = 1f;
    private String discountInfo = "";
    private int InfoStatus = 0;

    public Float getPriceBasePlus() {
        return priceBasePlus;
    }

    public Float getPriceBase() {
        return priceBase;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public int getInfoStatus() {
        return InfoStatus;
    }

    @Override
    public String toString() {
        return "PriProData{" +
                "priceBase=" + priceBase +
                ", priceBasePlus=" + priceBasePlus +
                ", discountInfo='" + discountInfo + '\'' +
                ", infoStatus=" + InfoStatus +
                '}';
    }
}
