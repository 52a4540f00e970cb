/*
 * Outcome of a permission request; isSuccess is true only for SUCCESS.
 */
package valmeMex.valmeMex.generic;

public enum Status {
    SUCCESS,
    FAILURE;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
