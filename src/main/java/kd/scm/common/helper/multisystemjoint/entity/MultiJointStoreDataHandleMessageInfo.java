/*
 * Rerun message for one failed data record, carrying its pbd_scdatahandlefail id as a string; with
 * no equals override, two messages with equal ids stay distinct in a set.
 */
package kd.scm.common.helper.multisystemjoint.entity;

import java.io.Serializable;

/**
 * 异构系统失败数据重跑消息实体类
 */
public class MultiJointStoreDataHandleMessageInfo implements Serializable {

    private static final long serialVersionUID = 4383154727421658207L;

    /**
     * 失败数据id
     */
    private String scDataHandleFailId;

    public String getScDataHandleFailId() {
        return scDataHandleFailId;
    }

    public void setScDataHandleFailId(String scDataHandleFailId) {
        this.scDataHandleFailId = scDataHandleFailId;
    }
}
