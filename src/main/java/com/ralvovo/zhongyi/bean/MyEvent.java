/*
 * Carries one boolean flag, set by the constructor or the setter and false by default.
 */
package com.ralvovo.zhongyi.bean;

public class MyEvent {
    private boolean flag;

    public MyEvent() {
    }

    public MyEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
