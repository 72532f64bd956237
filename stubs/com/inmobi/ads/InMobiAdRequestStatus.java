// Stand-in for the InMobi SDK (an ad network, not rebuilt here): only what InMobiAdapter calls.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String statusCode;
    private final String message;

    InMobiAdRequestStatus(String statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
