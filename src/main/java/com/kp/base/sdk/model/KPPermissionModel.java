/*
 * Holds one permission name, set by the constructor, with no setter.
 */
package com.kp.base.sdk.model;

public class KPPermissionModel {
    private String permission;

    public KPPermissionModel(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
