package com.veltatec.wz.walkinggame.bean;

/**
 * 资讯页红包：refresh 秒转满一圈，领取后 wait 秒再转；type 1 领 max，type 2 领 min 到 max。
 */
public class RedPacket {
    private int refresh;
    private int wait;
    private int type;
    private int min;
    private int max;

    public int getRefresh() {
        return refresh;
    }

    public int getWait() {
        return wait;
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
