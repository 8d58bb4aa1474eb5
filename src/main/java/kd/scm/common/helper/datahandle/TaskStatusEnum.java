/*
 * Sub-task status codes as written to a result row's substatus field: "1" while doing, "2" on
 * success.
 */
package kd.scm.common.helper.datahandle;

/**
 * @Description 子任务状态
 */
public enum TaskStatusEnum {

    /**
     * 处理中
     */
    TASK_DOING("1"),

    /**
     * 处理成功
     */
    TASK_SUCCESS("2");

    private final String value;

    TaskStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
