/*
 * Completion callback that carries a task id and an untyped result.
 */
package com.welririx.interfaces;

public interface OnTaskCompleted {
    void onTaskCompleted(int taskid, Object result);
}
