/*
 * Parameters for the web page; it holds only the tenant id, which the login request reads.
 */
package cn.ss.mubea_pad_ble.entity;

public class WebParams {
    private String tenantId;

    public String getTenantId() {
        return tenantId;
    }
}
