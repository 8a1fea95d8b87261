/*
 * Parsed HTTP error body whose only content is the nested error.
 */
package cn.ss.mubea_pad_ble.entity;

/**
 * The body of an HTTP error answer.
 */
public class ErrorBaseEntity {
    private ErrorEntity error;

    public ErrorEntity getError() {
        return error;
    }
}
