/*
 * Plain bean for one stored statistics row; data has only a setter here.
 */
package com.base.ib.statist.bean;

/**
 * 表 jpstatistical 的一行：id、status(1启动 2页面 3事件 4曝光 5轮播)、data(记录时间)、statistical_log(json)
 */
public class StatistBean {
    /**
     * The ints and the long default to 0, and the log to null, until set.
     */
    private int id;
    private int status;
    private long data;
    private String statistical_log;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(long data) {
        this.data = data;
    }

    public String getStatistical_log() {
        return statistical_log;
    }

    public void setStatistical_log(String statistical_log) {
        this.statistical_log = statistical_log;
    }
}
