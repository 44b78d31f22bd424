package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * Promotion settings read from the remote config as JSON: the vault SKU on offer, its detail and
 * saving texts, and a flag.
 */
public class Promotion {
    private String flag;
    private String skuIdVault;
    private String detailVault;
    private String saved;

    public String getFlag() {
        return flag;
    }

    public String getSkuIdVault() {
        return skuIdVault;
    }

    public String getDetailVault() {
        return detailVault;
    }

    public String getSaved() {
        return saved;
    }
}
