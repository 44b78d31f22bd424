/*
 * Holds one row of the IMEI table: an id that stays null until ImeiDao writes the insert's row id
 * into it, and a device id string that may be null.
 */
package com.zalvatra.anzenbokusu.db.entity;

/**
 * Device id registered on this install (greenDAO entity).
 */
public class Imei {

    private Long id;
    private String imei;

    public Imei(Long id, String imei) {
        this.id = id;
        this.imei = imei;
    }

    public Imei() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        return "Imei{" +
                "id=" + id +
                ", imei='" + imei + '\'' +
                '}';
    }
}
