/*
 * Stores the priority given at construction and returns it unchanged from getPriority, leaving
 * before and after to subclasses.
 */
package cn.fenrovan.excel.handler;

abstract public class AbstractHandler implements ExcelHandler {
    protected final Integer priority;

    public AbstractHandler(Integer priority) {
        this.priority = priority;
    }

    @Override
    public Integer getPriority() {
        return priority;
    }
}
