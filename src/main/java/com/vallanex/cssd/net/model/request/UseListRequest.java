/*
 * Holds the query filters and paging values for a list request, which Gson turns into JSON.
 * Annotated fields go out under the server's key names and the rest under their own field names,
 * so renaming an unannotated field changes what is sent. Callers use either the no-argument
 * constructor with setters or the ten-argument constructor, and neither one checks or trims any
 * value.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UseListRequest {

    /**
     * A list of ids sent under the singular key "deliveryPointId", so the server receives a JSON
     * array there. With Gson's default settings a null list is left out of the JSON.
     */
    @SerializedName("deliveryPointId")
    public List<Integer> departmentIdList;

    @SerializedName("turnaroundId")
    public String turnAroundId;

    @SerializedName("patientNo")
    public String patientNumber;

    /**
     * This field has no annotation, so it and the fields below are sent as "patientName",
     * "dateStart", "dateEnd", "pageIndex", "pageSize" and "userId".
     */
    public String patientName;

    /**
     * 手术号
     */
    @SerializedName("operationNo")
    public String surgicalNumber;

    @SerializedName("operationRoomNo")
    public String operationRoomNumber;

    /* 开始时间 */
    public String dateStart;
    /* 结束时间 */
    public String dateEnd;
    /* 当前页码 */
    public int pageIndex;
    /**
     * Defaults to 15 rows per page. The ten-argument constructor does not set it, so only
     * setPageSize changes it.
     */
    public int pageSize = 15;
    /**
     * With the no-argument constructor, this field and pageIndex stay 0 until set, and 0 is sent
     * as a real value rather than left out.
     */
    public int userId;

    public UseListRequest() {
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public List<Integer> getDepartmentIdList() {
        return departmentIdList;
    }

    public String getOperationRoomNumber() {
        return operationRoomNumber;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public String getSurgicalNumber() {
        return surgicalNumber;
    }

    public String getTurnAroundId() {
        return turnAroundId;
    }

    public int getUserId() {
        return userId;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDepartmentIdList(List<Integer> departmentIdList) {
        this.departmentIdList = departmentIdList;
    }

    public void setOperationRoomNumber(String operationRoomNumber) {
        this.operationRoomNumber = operationRoomNumber;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientNumber(String patientNumber) {
        this.patientNumber = patientNumber;
    }

    public void setSurgicalNumber(String surgicalNumber) {
        this.surgicalNumber = surgicalNumber;
    }

    public void setTurnAroundId(String turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stores each argument as given and does not copy the list, so later changes the caller makes
     * to it show up in this request.
     */
    public UseListRequest(int userId, String turnAroundId, String patientNumber, String patientName, String surgicalNumber, String operationRoomNumber, String dateStart, String dateEnd, int pageIndex, List<Integer> departmentIdList) {
        this.userId = userId;
        this.turnAroundId = turnAroundId;
        this.patientNumber = patientNumber;
        this.patientName = patientName;
        this.surgicalNumber = surgicalNumber;
        this.operationRoomNumber = operationRoomNumber;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.pageIndex = pageIndex;
        this.departmentIdList = departmentIdList;
    }
}
