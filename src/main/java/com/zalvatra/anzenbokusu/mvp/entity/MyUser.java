/*
 * Extends the Bmob user with membership data: VIP level, start and end times, order id, probation
 * flag, imei and channel strings, and activation and unbind counters. The copy constructor takes
 * these from another user or, when given null, from the cached current Bmob user. If neither
 * exists it leaves the defaults in place. The ACCOUNT_ constants are integer account states
 * ranging from ACCOUNT_EXPIRED (-2) to ACCOUNT_ADVANCED_LIFELONG_PLUS (3).
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.utils.TimeUtils;

public class MyUser extends BmobUser {


    private int vipLevel;
    private long vipStartTime;
    private long vipEndTime;
    private String orderId;
    private boolean isUsedProbation;

    private String imei;
    private String channel;
    private long latestActivateTime;
    private int validAccountLevel;
    private int unbindTimes;
    private int f;

    /**
     * Mixes this class's fields with BmobUser getters for username, email, timestamps and
     * verification, so the output covers both layers.
     */
    @Override
    public String toString() {
        // The VIP times go through TimeUtils.formatDate; the remaining values print as stored.
        return "MyUser{" +
                "vipLevel=" + vipLevel +
                ", vipStartTime=" + TimeUtils.formatDate(vipStartTime) +
                ", vipEndTime=" + TimeUtils.formatDate(vipEndTime) +
                ", orderId=" + orderId +
                ", isUsedProbation=" + isUsedProbation +
                ", imei=" + imei +
                ", channel=" + channel +
                ", username=" + this.getUsername() +
                ", email=" + this.getEmail() +
                ", createAt=" + this.getCreatedAt() +
                ", updateAt=" + this.getUpdatedAt() +
                ", emailVerified=" + this.getEmailVerified() +
                ", latestActivateTime=" + this.getLatestActivateTime() +
                ", validAccountLevel=" + this.getValidAccountLevel() +
                ", unbindTimes=" + this.getUnbindTimes() +
                ", f=" + this.getF() +
                '}';
    }

    public MyUser() {
    }


    /**
     * Copies only the fields set below; username, email and the other BmobUser values are not
     * carried over to the new object.
     */
    public MyUser(MyUser user) {
        // Falls back to the cached logged-in user when no source is given
        if (user == null)
            user = BmobUser.getCurrentUser(MyUser.class);
        // With a null argument and no cached user, every field keeps its default: 0, false or
        // null.
        if (user == null) {
            return;
        }

        // Each value goes through its setter, so the copy ends up holding the same values the
        // source reports through its getters.
        setVipLevel(user.getVipLevel());
        setVipStartTime(user.getVipStartTime());
        setVipEndTime(user.getVipEndTime());
        setOrderId(user.getOrderId());
        setUsedProbation(user.isUsedProbation());
        setImei(user.getImei());
        setChannel(user.getChannel());
        setLatestActivateTime(user.getLatestActivateTime());
        setValidAccountLevel(user.getValidAccountLevel());
        setUnbindTimes(user.getUnbindTimes());
    }

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }

    public int getUnbindTimes() {
        return unbindTimes;
    }

    public void setUnbindTimes(int unbindTimes) {
        this.unbindTimes = unbindTimes;
    }

    public int getValidAccountLevel() {
        return validAccountLevel;
    }

    public void setValidAccountLevel(int validAccountLevel) {
        this.validAccountLevel = validAccountLevel;
    }

    public long getLatestActivateTime() {
        return latestActivateTime;
    }

    public void setLatestActivateTime(long latestActivateTime) {
        this.latestActivateTime = latestActivateTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Positive values are the advanced levels, 0 is free, and the two negative values are
     * probation and expired.
     */
    public static final int ACCOUNT_ADVANCED_TIME = 1;
    public static final int ACCOUNT_ADVANCED_LIFELONG = 2;
    public static final int ACCOUNT_ADVANCED_LIFELONG_PLUS = 3;
    public static final int ACCOUNT_FREE = 0;
    public static final int ACCOUNT_PROBATION = -1;
    public static final int ACCOUNT_EXPIRED = -2;


    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }


    public boolean isUsedProbation() {
        return isUsedProbation;
    }

    public void setUsedProbation(boolean usedProbation) {
        isUsedProbation = usedProbation;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
