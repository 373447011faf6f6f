/*
 * Game role details: role and server ids and names, with levels kept as strings. The fields are
 * public and each setter only assigns its field, with no validation or trimming.
 */
package com.kp.base.sdk.model;

public class KPCombineRoleModel {
    public String roleId;
    public String serverId;
    public String roleName;
    public String roleLevel;
    public String vipLevel;
    public String serverName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
