/*
 * Plain value holder for a data-handle run: supplier id, source bill id and the id of the
 * pbd_schandleresult record whose entry rows track sub-task status. Fields are boxed Longs, so an
 * unset value stays null; toString prints them and is embedded in the context's toString.
 */
package kd.scm.common.helper.datahandle;

/**
 * @Description 数据处理入参
 */
public class PurDataHandleInputArgs {

    /**
     * 供应商id
     */
    private Long supId;

    /**
     * 源单id
     */
    private Long sourceBillId;

    /**
     * 数据处理结果id
     */
    private Long handleDataResultId;

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public Long getSourceBillId() {
        return sourceBillId;
    }

    public void setSourceBillId(Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public Long getHandleDataResultId() {
        return handleDataResultId;
    }

    public void setHandleDataResultId(Long handleDataResultId) {
        this.handleDataResultId = handleDataResultId;
    }

    @Override
    public String toString() {
        return "PurDataHandleInputArgs{" +
                "supId=" + supId +
                ", sourceBillId=" + sourceBillId +
                ", handleDataResultId=" + handleDataResultId +
                '}';
    }
}
