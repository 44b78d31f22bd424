/*
 * Holds one activation code record as a Bmob object: a code string, an integer type and a used
 * flag, with accessors and a toString that prints all three.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobObject;

public class ActivateCode extends BmobObject {

    private String code;
    private int type;
    private Boolean isUsed;

    @Override
    public String toString() {
        return "ActivateCode{" +
                "isUsed=" + isUsed +
                ", code='" + code + '\'' +
                ", type=" + type +
                '}';
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The flag is a boxed Boolean, so it stays null until setUsed is called and unboxing it
     * directly can throw.
     */
    public Boolean isUsed() {
        return isUsed;
    }

    public void setUsed(Boolean used) {
        isUsed = used;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
