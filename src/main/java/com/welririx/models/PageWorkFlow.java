package com.welririx.models;

/**
 * Wraps workflow labels; getLabels returns null until something fills labels.
 */
public class PageWorkFlow {
    private WorkFlowLabels labels;

    public WorkFlowLabels getLabels() {
        return labels;
    }
}
