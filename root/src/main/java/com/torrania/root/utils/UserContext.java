/*
 * Mutable bean holding the caller details of one request (correlation id, username, org id, auth
 * token, client id and full name), which UserContextHolder keeps per thread.
 */
package com.torrania.root.utils;

/**
 * What UserContextFilter reads from the headers of the request being served.
 */
public class UserContext {

    /**
     * Every field starts null and stays so until its setter runs; nothing here checks the values.
     */
    private String correlationId;
    private String username;
    private String orgId;
    private String authToken;
    private String clientID;
    private String userFullName;

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }
}
