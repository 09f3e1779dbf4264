/* Channel SDK stand-in: a paid order. */
package com.huosdk.gamesdk.model;

public class PaymentCallbackInfo {
    public double money;
    public String msg;

    public PaymentCallbackInfo(double money, String msg) {
        this.money = money;
        this.msg = msg;
    }
}
