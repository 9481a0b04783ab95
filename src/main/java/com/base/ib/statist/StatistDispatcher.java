/*
 * Runs all statistics work on one background HandlerThread, so the queued blocks, crash logs and
 * load counter are touched only from that thread. Message 100 builds one record from default and
 * custom params and passes it to StatistSender. Message 101 is the periodic scan that reloads data
 * and crash logs and reposts itself. Message 102 uploads one queued block and reposts until the
 * queue is empty, and 103 sends one crash log as an event and reposts while more remain. The scan
 * loop starts once a 101 message is posted from outside, then keeps itself going.
 */
package com.base.ib.statist;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.ib.statist.db.StatDbManager;
import com.base.ib.statist.bean.Policy;
import com.base.ib.statist.bean.StatistBean;
import com.base.ib.statist.params.ParamsBuilder;
import com.base.ib.statist.sender.StatistManager;
import com.base.ib.statist.sender.StatistSender;
import com.base.ib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据采集类:用于采集点击、进出页面、启动、曝光数据
 * 定时扫描数据库中需要上报的数据，分块后发送给接口服务器。
 */
public class StatistDispatcher {

    /**
     * Created eagerly at class load, which needs AppEngine to already hold the application.
     */
    private static StatistDispatcher instance = new StatistDispatcher();
    private Context mContext;
    /**
     * Queue of blocks waiting for upload; each block holds rows of a single status and at most
     * blockSize of them.
     */
    private List<List<StatistBean>> mData;
    private HandlerThread mHandlerThread;
    private StatistHandler handler;

    //数据块标记变量，数据量超过该值认为是多数据
    private int blockSize = 300;

    /**
     * Counts scans, including scans that did no work for lack of network; loadData uses it to load
     * exposure rows only on every exposureFre-th scan.
     */
    private int loadTimes;

    private ArrayList<String> crashLogs = new ArrayList<String>();

    public static StatistDispatcher getInstance() {
        return instance;
    }

    private StatistDispatcher() {
        this.mContext = AppEngine.getApplication();
        mData = new ArrayList<>();
        mHandlerThread = new HandlerThread("StatisticMessageHandler");
        mHandlerThread.start();
        handler = new StatistHandler(mHandlerThread.getLooper());
    }

    /**
     * The message is processed on the handler thread. arg1 carries the log type named by
     * getTypeName, and the map is merged over the default params in case 100.
     */
    public void postMessage(int currentEvent, int log, Map<String, String> map) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // 点击事件或启动事件
            msg.what = currentEvent;
            msg.arg1 = log;
            msg.obj = map;
            handler.sendMessage(msg);
        }
    }

    public void postDelayedMessage(int action, long time) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = action;
            handler.sendMessageDelayed(msg, time);
        }
    }

    /**
     * 调度扫描数据：1分钟或者配置时间
     */
    private void scheduleLoad() {
        postDelayedMessage(101, getLoadInterval());
    }

    /**
     * 调度发送数据：按配置的请求间隔逐块发送
     */
    private void scheduleSend() {
        postDelayedMessage(102, getRequestInterval());
    }

    private void scheduleCrashSend() {
        postDelayedMessage(103, getRequestInterval());
    }

    private long getLoadInterval() {
        int loadInter = 0;
        // policy_time is in seconds, so the default of 60 gives a 60000 ms delay; a value that
        // does not parse as an int throws NumberFormatException.
        loadInter = Integer.parseInt(PolicyStore.getInstance(mContext).getPolicy().getPolicy_time());
        return (loadInter) * 1000;
    }

    private long getRequestInterval() {
        int reqInter = 0;
        reqInter = Integer.parseInt(PolicyStore.getInstance(mContext).getPolicy().getPolicy_reqTime());
        return (reqInter) * 1000;
    }

    /**
     * 统计类数据分为两类：页面、事件等log与曝光log，
     * 分别按允许采集的最大条数读取，再按块大小拆分成数据源
     */
    private void loadData() {
        Policy policy = PolicyStore.getInstance(mContext).getPolicy();
        blockSize = Integer.parseInt(policy.getPolicy_dataBlock());
        int pageNum = Integer.parseInt(policy.getPolicy_readnums());
        int exposureNum = Integer.parseInt(policy.getPolicy_exposure());
        int exposureFre = Integer.parseInt(policy.getPolicy_exposureFre());
        Logger.logDebug("StatisticMessageHandler", "loadData# loadTimes=" + loadTimes + ", " + policy.toString());
        //清除上次加载的数据
        if (mData != null) {
            // Blocks from the previous scan that were not yet sent are dropped from the queue
            // here.
            mData.clear();
        } else {
            mData = new ArrayList<List<StatistBean>>();
        }
        addGroups(StatDbManager.getInstance().buildStatus123Sql(pageNum));
        // With exposureFre 3, exposure rows load on scans 0, 3, 6 and so on. The first scan
        // includes them because loadTimes rises only after loadData. exposureFre must not be 0.
        if (loadTimes % exposureFre == 0) {
            addGroups(StatDbManager.getInstance().buildStatus45Sql(exposureNum));
        }
        if (mData != null && !mData.isEmpty()) {
            scheduleSend();
        }
    }

    private void addGroups(String sql) {
        Map<Integer, List<StatistBean>> dataMap = StatDbManager.getInstance().queryStatistics(sql);
        //遍历
        Set<Integer> keys = dataMap.keySet();
        if (keys == null || keys.isEmpty()) {
            return;
        }
        for (Integer status : keys) {
            List<StatistBean> data = dataMap.get(status);
            int size = data.size();
            //计算拆分块数
            int groupSize = 0;
            // Ceiling division: 650 rows with a blockSize of 300 give 3 blocks.
            if (size % blockSize == 0) {
                groupSize = size / blockSize;
            } else {
                groupSize = size / blockSize + 1;
            }
            Logger.logDebug("StatisticMessageHandler", "status =" + status + " size =" + size + " group =" + groupSize);
            if (groupSize > 0) {
                // Block numbers start at 1 to match the arithmetic in getBlock.
                for (int i = 1; i <= groupSize; i++) {
                    mData.add(getBlock(data, i));
                }
            }
        }
    }

    /**
     * 根据需要的块编号和块数据量最大值拆分数据
     *
     * @param data 数据源
     * @param blockNumber 块编号
     */
    private List<StatistBean> getBlock(List<StatistBean> data, int blockNumber) {
        List<StatistBean> block = new ArrayList<StatistBean>();
        // Block n covers indexes blockSize*(n-1) up to min(blockSize*n, size): with 650 rows and a
        // blockSize of 300, block 3 is indexes 600 to 649.
        int start = blockSize * (blockNumber - 1);
        int end = 0;                //区间尾部
        if (blockSize * blockNumber <= data.size()) {
            end = blockSize * blockNumber;
        } else {
            end = data.size();
        }
        for (int i = start; i < end; i++) {
            block.add(data.get(i));
        }
        return block;
    }

    private class StatistHandler extends Handler {

        public StatistHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.logInfo("StatisticMessageHandler", "handleMessage# msg.what=" + msg.what + ", log=" + getTypeName(msg.arg1));
            switch (msg.what) {
                case 100:
                    //先组合参数,默认参数+自定义参数
                    Map<String, String> params = ParamsBuilder.getAllParams();
                    Map<String, String> customParams = null;
                    // A payload that is not a map is ignored; the cast is unchecked, so the map
                    // must hold string keys and values.
                    if (msg.obj instanceof Map<?, ?>) {
                        customParams = (Map<String, String>) msg.obj;
                    }

                    if (customParams != null) {
                        // Custom params are applied last, so they replace default params that have
                        // the same key.
                        params.putAll(customParams);
                    }
                    try {
                        JSONObject json = ParamsBuilder.toJson(params);
                        StatistSender.send(json.toString(), msg.arg1);
                        Logger.logDebug(SessionManager.TAG, "produce# " + getTypeName(msg.arg1) + "=" + json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    if (CommonUtils.isNetworkAvailable()) {
                        loadData();
                        sendCrashLogs();
                    }

                    // Rescheduled even without network, so scanning keeps its period.
                    scheduleLoad();
                    loadTimes++;
                    break;
                case 102:
                    if (mData != null && !mData.isEmpty()) {
                        if (CommonUtils.isNetworkAvailable()) {
                            List<StatistBean> data = mData.get(0);
                            if (data != null && !data.isEmpty()) {
                                // The whole block is uploaded under its first row's status, which
                                // holds for every row because addGroups never mixes statuses in a
                                // block.
                                StatistManager.getInstance().uploadBatch(mContext, data.get(0).getStatus(), data);
                            }
                            // The block is removed only when the network was available; otherwise
                            // it stays at the head and is retried after the next request interval.
                            mData.remove(0);
                        }

                        if (!mData.isEmpty()) {
                            scheduleSend();
                        }
                    }
                    break;
                case 103:
                    if (crashLogs != null && !crashLogs.isEmpty()) {
                        Logger.logDebug("StatisticMessageHandler", "send crash statist log! " + crashLogs.get(0));
                        // Each crash JSON string goes out as the params of a
                        // "crash_exception_info" event, one per request interval.
                        Statist.logEvent("crash_exception_info", crashLogs.get(0));
                        crashLogs.remove(0);
                        if (!crashLogs.isEmpty()) {
                            scheduleCrashSend();
                        }
                    }
                    break;
            }
        }
    }

    private void sendCrashLogs() {
        if (StatistSender.isSwitchEnabled("bi_sendcrash")) {
            // Replaces any crash logs still pending. readCrashLogs deletes the files it reads, so
            // from here those entries exist only in this list.
            crashLogs = CrashHandler.getInstance().readCrashLogs(-1);
            if (crashLogs != null && !crashLogs.isEmpty()) {
                scheduleCrashSend();
            }
        }
    }

    /**
     * Maps the log type from arg1 to a name for log output; unknown values give an empty string.
     */
    private String getTypeName(int value) {
        String typeName = "";
        switch (value) {
            case 1:
                typeName = "bootup";
                break;
            case 2:
                typeName = "page";
                break;
            case 3:
                typeName = "event";
                break;
            case 4:
                typeName = "exposure";
                break;
            case 5:
                typeName = "lunbo";
                break;
        }
        return typeName;
    }
}
