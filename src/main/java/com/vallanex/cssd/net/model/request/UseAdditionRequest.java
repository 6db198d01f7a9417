/*
 * Holds the body for adding a usage record that ties a turnaround to a patient and an operation.
 * turnAroundId, patientNumber, patientGender, operationNumber and operationRoomNumber go out under
 * their SerializedName keys. createUserId, departmentId and patientName keep their field names
 * under Gson's default naming. turnAroundId is a String here, so the caller passes the id as text.
 * The no-arg constructor leaves every field null or 0, and the eight-argument constructor sets all
 * of them.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 记录新增的请求参数。
 */
public final class UseAdditionRequest {
    /**
     * 创建用户ID。
     */
    public int createUserId;

    /**
     * 流转ID。
     */
    @SerializedName("turnaroundId")
    public String turnAroundId;

    /**
     * 科室ID。
     */
    public int departmentId;

    /**
     * 患者名字。
     */
    public String patientName;

    /**
     * 患者编号。
     */
    @SerializedName("patientNo")
    public String patientNumber;

    /**
     * 患者性别。
     */
    @SerializedName("patientSex")
    public String patientGender;

    /**
     * 手术编号。
     */
    @SerializedName("operationNo")
    public String operationNumber;

    /**
     * 手术房间号。
     */
    @SerializedName("operationRoomNo")
    public String operationRoomNumber;

    public UseAdditionRequest() {
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getOperationNumber() {
        return operationNumber;
    }

    public String getOperationRoomNumber() {
        return operationRoomNumber;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public String getTurnAroundId() {
        return turnAroundId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }

    public void setOperationRoomNumber(String operationRoomNumber) {
        this.operationRoomNumber = operationRoomNumber;
    }

    /**
     * patientGender is free text; no allowed values are checked here.
     */
    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientNumber(String patientNumber) {
        this.patientNumber = patientNumber;
    }

    public void setTurnAroundId(String turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    /**
     * Six of the eight parameters are Strings, so arguments given in the wrong order still
     * compile. The string arguments must follow the order turnAroundId, patientName,
     * patientNumber, patientGender, operationNumber, operationRoomNumber.
     */
    public UseAdditionRequest(int createUserId, String turnAroundId, int departmentId, String patientName, String patientNumber, String patientGender, String operationNumber, String operationRoomNumber) {
        this.createUserId = createUserId;
        this.turnAroundId = turnAroundId;
        this.departmentId = departmentId;
        this.patientName = patientName;
        this.patientNumber = patientNumber;
        this.patientGender = patientGender;
        this.operationNumber = operationNumber;
        this.operationRoomNumber = operationRoomNumber;
    }
}
