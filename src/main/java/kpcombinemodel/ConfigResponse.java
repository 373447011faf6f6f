/*
 * A backend config reply: an enable flag and a heartbeat interval.
 */
package kpcombinemodel;

public class ConfigResponse extends BaseResponse {
    public boolean enable;
    public int heartbeatInterval;
}
