// Stand-in for the channel pay/sign-in SDK (not served): a plain replacement with the members the app calls.
package com.garnorio.ccpay.bean;

/** Player data submitted to the channel SDK. */
public class PlayUserInfo {
    private int dataType;
    private int serverID;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
