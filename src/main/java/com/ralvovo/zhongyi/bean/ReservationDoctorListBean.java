/*
 * Doctors that can be booked on one day, as a list of nested Doctor entries, each carrying an id,
 * a real name and a role string; the list stays null until setDoctorList is called.
 */
package com.ralvovo.zhongyi.bean;

import java.util.List;

/**
 * <p>功能描述：某天可预约的医生 </p>
 */
public class ReservationDoctorListBean {
    private List<Doctor> doctorList;

    public List<Doctor> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<Doctor> doctorList) {
        this.doctorList = doctorList;
    }

    /**
     * Static nested entry, so it can be created without an outer instance; all three of its fields
     * are plain strings.
     */
    public static class Doctor {
        private String doctorId;
        private String realName;
        private String doctorRole;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getDoctorRole() {
            return doctorRole;
        }

        public void setDoctorRole(String doctorRole) {
            this.doctorRole = doctorRole;
        }
    }
}
