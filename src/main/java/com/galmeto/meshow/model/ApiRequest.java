/*
 * Holds a task's type, its state and up to seven arguments. Equality covers the type and all
 * arguments, and the hash covers the type and param1. The state is left out of both, so a task's
 * identity in the queue does not change as it runs.
 */
package com.galmeto.meshow.model;

/**
 * One HTTP task of HttpTaskManager's queue: its type and the arguments its handler reads.
 * States are ordered: waiting (0), running, done, canceled, handled. Two tasks with the same
 * type and arguments are equal, so the queue holds each only once.
 */
public class ApiRequest {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_CANCELED = 3;
    public static final int STATE_HANDLED = 4;

    private final int type;
    /**
     * Volatile, so a state change made on one thread is seen by other threads.
     */
    private volatile int state;
    private int param1;
    private int param2;
    private String text1;
    private String text2;
    private long longParam;
    private Object data;

    /**
     * The state starts at 0, which is the waiting state.
     */
    public ApiRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getParam1() {
        return param1;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public int getParam2() {
        return param2;
    }

    public void setParam2(int param2) {
        this.param2 = param2;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public long getLongParam() {
        return longParam;
    }

    public void setLongParam(long longParam) {
        this.longParam = longParam;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * A finished task equals a new waiting task with the same type and arguments, because the
     * state is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApiRequest)) {
            return false;
        }
        ApiRequest other = (ApiRequest) o;
        return type == other.type && param1 == other.param1 && param2 == other.param2
                && longParam == other.longParam && same(text1, other.text1) && same(text2, other.text2)
                && same(data, other.data);
    }

    @Override
    public int hashCode() {
        // Uses only type and param1, which equal tasks always share, so it agrees with equals.
        // Example: type 5 with param1 2 gives 5*31+2 = 157.
        return type * 31 + param1;
    }

    /**
     * Two nulls count as the same; a null and a non-null never do.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "ApiRequest[" + type + "," + state + "]";
    }
}
