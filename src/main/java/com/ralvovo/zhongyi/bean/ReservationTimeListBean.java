/*
 * A doctor's schedule slots for one day: a list of nested Arrange entries, each with an arrange
 * id, a time label and an int count of remaining numbers.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

/**
 * <p>功能描述：医生某天的排班时段及余号 </p>
 */
public class ReservationTimeListBean {
    private List<Arrange> arrangeList;

    public List<Arrange> getArrangeList() {
        return arrangeList;
    }

    public void setArrangeList(List<Arrange> arrangeList) {
        this.arrangeList = arrangeList;
    }

    public static class Arrange {
        private String arrangeId;
        private String timeName;
        /**
         * Primitive int, so a slot whose remain was never set reads 0 rather than null.
         */
        private int remain;

        public String getArrangeId() {
            return arrangeId;
        }

        public void setArrangeId(String arrangeId) {
            this.arrangeId = arrangeId;
        }

        public String getTimeName() {
            return timeName;
        }

        public void setTimeName(String timeName) {
            this.timeName = timeName;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }
    }
}
