// Stand-in for the Adjust SDK's attribution, as its server would report an install.
package com.adjust.sdk;

/**
 * Holds only five of Adjust's attribution fields.
 */
public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    /** The Facebook install referrer, as JSON text. */
    public String fbInstallReferrer;

    @Override
    public String toString() {
        return "tt:" + trackerToken + " tn:" + trackerName + " net:" + network + " cam:" + campaign
                + " fbir:" + fbInstallReferrer;
    }
}
