/*
 * Read-only holder for a parsed API answer: nothing here sets the fields, so callers check
 * isSuccess and then read either result or error.
 */
package cn.ss.mubea_pad_ble.entity;

/**
 * The API's envelope: the result when success is true, else the error.
 */
public class BaseEntity<T> {
    private T result;
    private boolean success;
    private ErrorEntity error;

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public ErrorEntity getError() {
        return error;
    }
}
