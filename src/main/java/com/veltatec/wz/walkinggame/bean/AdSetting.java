/*
 * Mutable holder for two integer settings, news and open, read and written through plain getters
 * and setters with no checks.
 */
package com.veltatec.wz.walkinggame.bean;

public class AdSetting {
    int news;
    int open;

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
