/*
 * Plain data holder for one locked app: an id, an app name and a package name. LockAppDao reads
 * and writes it field by field through these constructors and accessors.
 */
package com.zalvatra.anzenbokusu.db.entity;

/**
 * App locked behind the password (greenDAO entity).
 */
public class LockApp {

    /**
     * The id is a boxed Long so an unsaved entry can have none. LockAppDao then leaves the key
     * unbound on insert and stores the assigned row id here afterwards.
     */
    private Long id;
    private String appName;
    private String packageName;

    public LockApp(Long id, String appName, String packageName) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
    }

    public LockApp() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "LockApp{" +
                "id=" + id +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
