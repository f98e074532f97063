/*
 * Mutable bean for three integers (first, wait and type) and the ad string, exposed through
 * getters and setters with no validation. Unset integers stay zero and ad stays null.
 */
package com.veltatec.wz.walkinggame.bean;

public class InfoAdBean {

    private int first;
    private int wait;
    private int type;
    private String ad;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getWait() {
        return wait;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

}
