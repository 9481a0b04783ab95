/*
 * Holds the statistics upload policy as string fields that all start as empty strings. The setters
 * store values unchanged, and most getters replace missing or unusable values with a default. Each
 * defaulting getter writes its default back into the field, so later getters and toString see the
 * default rather than the raw value. An object whose getters were never called shows the raw
 * values in toString. The getters for policy_exposure_gctime and statistical_url apply no default.
 */
package com.base.ib.statist.bean;

import android.text.TextUtils;

import com.base.ib.utils.CommonUtils;

import java.io.Serializable;

/**
 * @ClassName Policy
 * 
 */
public class Policy implements Serializable {

	/**
	 * 网络数据请求方式（默认POST）
	 */
	private String http_method="";

	/**
	 * 应用启动日志上报时间（1：启动成功上报，2：上报入库）（默认1）
	 */
	private String policy_bootstrap="";
	/**
	 * 统计数据块 条数（默认300条）
	 */
	private String policy_dataBlock="";
	/**
	 * 统计时间间隔，使用静默时间
	 */
	private String policy_defaultTime="";
	/**
	 * 曝光数据上传时间（默认10秒）
	 */
	private String policy_exposure="";
	/**
	 * 曝光点累积上限
	 */
	private String policy_exposure_gctime="";
	/**
	 * 曝光上传频率
	 */
	private String policy_exposureFre="";
	/**
	 * 滑动读数（默认显示1500 像素）
	 */
	private String policy_readnums="";
	/**
	 * 允许失败次数（默认2次）
	 */
	private String policy_reqTime="";
	/**
	 * Session Time Out(默认30秒)
	 */
	private String policy_sessionTimeOut="";
	/**
	 * 进入后台多久之后发送心跳日志(时间为秒)(默认60秒)
	 */
	private String policy_start="";
	/**
	 * 上传心跳日志时间
	 */
	private String policy_time="";

	/**
	 * 统计上传方式（默认1）
	 */
	private String policy_type="";

	/**
	 * 统计上传地址
	 */
	private String statistical_url="";

    /**
     * Anything other than GET in any letter case, including null or empty, becomes POST; a value
     * such as "get" passes the check and is returned in its original lower case.
     */
    public String getHttp_method() {
	    if(!"GET".equalsIgnoreCase(http_method)){
		    http_method = "POST";
	    }
        return http_method;
    }

    public void setHttp_method(String http_method) {
        this.http_method = http_method;
    }

    /**
     * Only a value that parses to 2 is kept; every other value, such as "3" or "", is replaced
     * with "1", so callers see either "1" or a string that parses to 2.
     */
    public String getPolicy_bootstrap() {
        if(CommonUtils.parseInt(policy_bootstrap) != 2){
            policy_bootstrap = "1";
        }
        return policy_bootstrap;
    }

    public void setPolicy_bootstrap(String policy_bootstrap) {
        this.policy_bootstrap = policy_bootstrap;
    }

    /**
     * A value that CommonUtils.parseInt maps to zero or below falls back to "300"; a positive
     * value is returned as the original string, so "500" stays "500".
     */
    public String getPolicy_dataBlock() {
        if(CommonUtils.parseInt(policy_dataBlock) <= 0){
            policy_dataBlock = "300";
        }

        return policy_dataBlock;
    }

    public void setPolicy_dataBlock(String policy_dataBlock) {
        this.policy_dataBlock = policy_dataBlock;
    }

    /**
     * Same rule as the data block getter, with a fallback of "600".
     */
    public String getPolicy_defaultTime() {
        if(CommonUtils.parseInt(policy_defaultTime) <= 0){
            policy_defaultTime = "600";
        }
        return policy_defaultTime;
    }

    public void setPolicy_defaultTime(String policy_defaultTime) {
        this.policy_defaultTime = policy_defaultTime;
    }

    /**
     * Falls back to "10000" when the parsed value is zero or negative.
     */
    public String getPolicy_exposure() {
        if(CommonUtils.parseInt(policy_exposure) <= 0){
            policy_exposure = "10000";
        }
        return policy_exposure;
    }

    public void setPolicy_exposure(String policy_exposure) {
        this.policy_exposure = policy_exposure;
    }

    /**
     * Returned as stored with no default; it stays "" unless a setter supplies a value.
     */
    public String getPolicy_exposure_gctime() {
        return policy_exposure_gctime;
    }

    public void setPolicy_exposure_gctime(String policy_exposure_gctime) {
        this.policy_exposure_gctime = policy_exposure_gctime;
    }

    /**
     * Non-positive values become "3"; the remaining getters down to getPolicy_time follow the same
     * zero-or-below rule with their own fallbacks.
     */
    public String getPolicy_exposureFre() {
        if(CommonUtils.parseInt(policy_exposureFre) <= 0){
            policy_exposureFre = "3";
        }
        return policy_exposureFre;
    }

    public void setPolicy_exposureFre(String policy_exposureFre) {
        this.policy_exposureFre = policy_exposureFre;
    }

    public String getPolicy_readnums() {
        if(CommonUtils.parseInt(policy_readnums) <= 0){
            policy_readnums = "1500";
        }
        return policy_readnums;
    }

    public void setPolicy_readnums(String policy_readnums) {
        this.policy_readnums = policy_readnums;
    }

    public String getPolicy_reqTime() {
        if(CommonUtils.parseInt(policy_reqTime) <= 0){
            policy_reqTime = "2";
        }
        return policy_reqTime;
    }

    public void setPolicy_reqTime(String policy_reqTime) {
        this.policy_reqTime = policy_reqTime;
    }

    public String getPolicy_sessionTimeOut() {
        if(CommonUtils.parseInt(policy_sessionTimeOut) <= 0){
            policy_sessionTimeOut = "30";
        }
        return policy_sessionTimeOut;
    }

    public void setPolicy_sessionTimeOut(String policy_sessionTimeOut) {
        this.policy_sessionTimeOut = policy_sessionTimeOut;
    }

    public String getPolicy_start() {
        if(CommonUtils.parseInt(policy_start) <= 0){
            policy_start = "60";
        }
        return policy_start;
    }

    public void setPolicy_start(String policy_start) {
        this.policy_start = policy_start;
    }

    /**
     * Shares the fallback of "60" with getPolicy_start, but the two fields are kept and set
     * independently.
     */
    public String getPolicy_time() {
        if(CommonUtils.parseInt(policy_time) <= 0){
            policy_time = "60";
        }
        return policy_time;
    }

    public void setPolicy_time(String policy_time) {
        this.policy_time = policy_time;
    }

    /**
     * Only null or empty triggers the default "1"; any non-empty text, numeric or not, is returned
     * as set.
     */
    public String getPolicy_type() {
        if(TextUtils.isEmpty(policy_type)){
            policy_type = "1";
        }
        return policy_type;
    }

    public void setPolicy_type(String policy_type) {
        this.policy_type = policy_type;
    }

    /**
     * No default is applied, so an unset URL comes back as "".
     */
    public String getStatistical_url() {
        return statistical_url;
    }

    public void setStatistical_url(String statistical_url) {
        this.statistical_url = statistical_url;
    }

    /**
     * Reads the fields directly instead of through the getters, so it shows whatever defaults the
     * getters have written back so far.
     */
    @Override
    public String toString() {
        return "Policy{" +
                "http_method='" + http_method + '\'' +
                ", policy_bootstrap='" + policy_bootstrap + '\'' +
                ", policy_dataBlock='" + policy_dataBlock + '\'' +
                ", policy_defaultTime='" + policy_defaultTime + '\'' +
                ", policy_exposure='" + policy_exposure + '\'' +
                ", policy_exposure_gctime='" + policy_exposure_gctime + '\'' +
                ", policy_exposureFre='" + policy_exposureFre + '\'' +
                ", policy_readnums='" + policy_readnums + '\'' +
                ", policy_reqTime='" + policy_reqTime + '\'' +
                ", policy_sessionTimeOut='" + policy_sessionTimeOut + '\'' +
                ", policy_start='" + policy_start + '\'' +
                ", policy_time='" + policy_time + '\'' +
                ", policy_type='" + policy_type + '\'' +
                ", statistical_url='" + statistical_url + '\'' +
                '}';
    }
}
