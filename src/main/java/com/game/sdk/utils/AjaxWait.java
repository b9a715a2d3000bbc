/*
 * Lets one thread block until another thread posts a result under the same request id. request
 * registers the id, then loops on the shared lock, returning once received has stored a value for
 * that id; it wakes on notifyAll or after each fifth of the timeout. It throws if the deadline
 * passes or the wait is interrupted, and its finally block drops the id's response and pending
 * entry either way.
 */
package com.game.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class AjaxWait {
    /**
     * 单例
     */
    private static AjaxWait instance;
    /**
     * Default wait in milliseconds, used when request is given 0.
     */
    private static int timeout = 50000;

    /**
     * 对象锁
     */
    private static byte[] lock = new byte[0];

    /**
     * 保存收到的结果
     */
    private Map<String, Object> responses = new HashMap<String, Object>();

    /**
     * 等待信号
     */
    private Map<String, Object> pending = new HashMap<String, Object>();

    /**
     * 创建ajax等待.
     *
     */
    private AjaxWait() {
    }

    /**
     * 获取实例
     *
     * @return AjaxWait 实例
     */
    public static AjaxWait getInstance() {
        if (instance == null) {
            instance = new AjaxWait();
        }
        return instance;
    }

    public Object getResponse(String reqid) {
        synchronized (lock) {
            return responses.containsKey(reqid) ? responses.get(reqid) : null;
        }
    }

    /**
     * Notifies the lock, so a waiting request sees the value at once.
     */
    public void received(String reqid, Object val) {
        synchronized (lock) {
            responses.put(reqid, val);
            lock.notifyAll();
        }
    }

    public void remove(String reqid) {
        synchronized (lock) {
            responses.remove(reqid);
        }
    }

    /**
     * 等待
     */
    public Object request(String reqid) throws Exception {
        // 0 selects the default timeout in the overload below.
        return AjaxWait.getInstance().request(reqid, 0);
    }

    public Object request(String reqid, int time) throws Exception {
        try {
            if (time == 0) {
                time = timeout;
            }
            long starttime = System.currentTimeMillis();
            long endtime = starttime + time;
            synchronized (lock) {
                pending.put(reqid, "");
            }
            // Poll interval of a fifth of the total: with the 50000 ms default each wait lasts up
            // to 10000 ms, so the deadline is rechecked even if no notify arrives.
            long wait = Math.round(time / 5);

            // starttime is refreshed after each wait, so the loop ends once the current time
            // reaches endtime.
            while (starttime < endtime) {
                synchronized (lock) {
                    try {
                        // Checked before waiting, so a value posted before request began is still
                        // returned at once.
                        if (responses.containsKey(reqid)) {
                            return responses.get(reqid);
                        }
                        lock.wait(wait);
                        starttime = System.currentTimeMillis();
                    } catch (InterruptedException e) {
                        throw new Exception("内部处理异常." + e);
                    }
                }
            }
            throw new Exception("获取值fail");
        } finally {
            // Runs on success, timeout and interruption alike, so the response is removed after
            // being returned.
            synchronized (lock) {
                responses.remove(reqid);
                pending.remove(reqid);
            }
        }
    }
}
