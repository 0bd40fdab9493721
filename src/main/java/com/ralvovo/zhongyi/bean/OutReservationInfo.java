/*
 * A Serializable holder for appointment choices. Its constructor fills in defaults: two categories
 * with ids "0" and "1", where only the second has its boolean flag set to true, and two
 * departments with ids "0" and "1" that share the same name. The setters replace these lists as a
 * whole.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能描述：外部挂号信息 </p>
 */
public class OutReservationInfo implements Serializable {
    /**
     * Created at declaration, and the constructor then appends the two default categories, so a
     * new instance always starts with them.
     */
    private List<ReservationCategory> clincList=new ArrayList<>();
    private List<ReservationDepartment> unitList;


    public OutReservationInfo(){
        ReservationCategory reservationCategoryG=new ReservationCategory("0", "普通", false);
        ReservationCategory reservationCategoryZ=new ReservationCategory("1", "专家", true);
        clincList.add(reservationCategoryG);
        clincList.add(reservationCategoryZ);
        // Created inside the constructor, so it is non-null after construction unless a setter
        // later stores null.
        unitList=new ArrayList<>();
        ReservationDepartment department=new ReservationDepartment("0","男科");
        // Both departments carry the same display name and differ only by id, so a lookup by name
        // cannot tell them apart.
        ReservationDepartment department1=new ReservationDepartment("1","男科");
        unitList.add(department);
        unitList.add(department1);
    }

    public List<ReservationCategory> getClincList() {
        return clincList;
    }

    public void setClincList(List<ReservationCategory> clincList) {
        this.clincList = clincList;
    }

    public List<ReservationDepartment> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReservationDepartment> unitList) {
        this.unitList = unitList;
    }
}
