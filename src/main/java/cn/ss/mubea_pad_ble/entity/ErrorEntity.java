/*
 * Error text from the API: a short message and longer details, each null when absent.
 */
package cn.ss.mubea_pad_ble.entity;

public class ErrorEntity {
    private String message;
    private String details;

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
