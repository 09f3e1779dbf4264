/* Channel SDK stand-in: the order that the plug-in hands to showPay. */
package com.huosdk.gamesdk.model;

public class CustomPayParam {
    private String cp_order_id;
    private float product_price;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String currency;
    private String ext;
    private RoleInfo role;

    public String getCp_order_id() { return cp_order_id; }
    public void setCp_order_id(String v) { cp_order_id = v; }
    public float getProduct_price() { return product_price; }
    public void setProduct_price(float v) { product_price = v; }
    public String getProduct_id() { return product_id; }
    public void setProduct_id(String v) { product_id = v; }
    public String getProduct_name() { return product_name; }
    public void setProduct_name(String v) { product_name = v; }
    public void setProduct_desc(String v) { product_desc = v; }
    public void setCurrency(String v) { currency = v; }
    public String getExt() { return ext; }
    public void setExt(String v) { ext = v; }
    public RoleInfo getRole() { return role; }
    public void setRole(RoleInfo v) { role = v; }
}
