// Stand-in for the platform's API (not the platform's code): the checks asked of a time constraint creation.
package com.lanvebex.vplm.ProcessManagementItf.services;

public class TimeConstraintObjectInfo {
    private boolean replaceInverse, checkExisting, checkSameObject;

    public boolean CheckAndReplaceInverseTimeConstraint() { return replaceInverse; }
    public void SetCheckAndReplaceInverseTimeConstraint(boolean b) { replaceInverse = b; }
    public boolean CheckExistingTimeConstraint() { return checkExisting; }
    public void SetCheckExistingTimeConstraint(boolean b) { checkExisting = b; }
    public boolean CheckIfFromAndToSameObject() { return checkSameObject; }
    public void SetCheckIfFromAndToSameObject(boolean b) { checkSameObject = b; }
}
