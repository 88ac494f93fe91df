/*
 * Holds one app's display name, icon path, package name, size and system flag as public mutable
 * fields, and equality and hashing rest on the package name alone.
 */
package com.daldevan.base.model;

public class AppValue {
    public String appName;
    public String iconPath;
    public String packageName;
    public long packageSize;
    public boolean isSystem;

    /**
     * Empty strings rather than null keep equals, hashCode and toString usable, since equals and
     * hashCode dereference packageName.
     */
    public AppValue() {
        packageName = "";
        packageSize = 0;
        appName = "";
        iconPath = "";
        isSystem = false;
    }

    public AppValue(String packageName, long packageSize, String appName, String iconPath, boolean isSystem) {
        this.packageName = packageName;
        this.packageSize = packageSize;
        this.appName = appName;
        this.iconPath = iconPath;
        this.isSystem = isSystem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two values with the same package name are equal even if size, name or icon differ, so a
        // set keeps one entry per package.
        return packageName.equals(((AppValue) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    public String toString() {
        return "App{packageName='" + packageName + "', packageSize=" + packageSize +
                ", appName='" + appName + "', iconPath='" + iconPath + "', isSystem='" + isSystem + "'}";
    }
}
