/* Union SDK replacement: the game's role report, filled by the host and read by the plug-in. */
package com.elbeto.sdk.union.api;

public class RoleInfo {
    private int type;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String rolePower;

    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public String getServerId() { return serverId; }
    public void setServerId(String v) { serverId = v; }
    public String getServerName() { return serverName; }
    public void setServerName(String v) { serverName = v; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String v) { roleId = v; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String v) { roleName = v; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public String getRolePower() { return rolePower; }
    public void setRolePower(String v) { rolePower = v; }
}
