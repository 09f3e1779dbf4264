/* Channel SDK stand-in: the role data that setRole and showPay receive. */
package com.huosdk.gamesdk.model;

public class RoleInfo {
    private int event;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private int role_level;
    private int role_vip;

    public int getEvent() { return event; }
    public void setEvent(int v) { event = v; }
    public String getServer_id() { return server_id; }
    public void setServer_id(String v) { server_id = v; }
    public String getServer_name() { return server_name; }
    public void setServer_name(String v) { server_name = v; }
    public String getRole_id() { return role_id; }
    public void setRole_id(String v) { role_id = v; }
    public String getRole_name() { return role_name; }
    public void setRole_name(String v) { role_name = v; }
    public int getRole_level() { return role_level; }
    public void setRole_level(int v) { role_level = v; }
    public void setRole_vip(int v) { role_vip = v; }
}
