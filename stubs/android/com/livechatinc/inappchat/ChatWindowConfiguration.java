/* Stand-in for LiveChat's in-app chat SDK (not on Maven Central): the chat account and visitor. */
package com.livechatinc.inappchat;

import java.util.HashMap;

public class ChatWindowConfiguration {

    final String licenceNumber;
    final String groupId;
    final String visitorName;

    public ChatWindowConfiguration(String licenceNumber, String groupId, String visitorName, String visitorEmail,
                                   HashMap<String, String> customVariables) {
        this.licenceNumber = licenceNumber;
        this.groupId = groupId;
        this.visitorName = visitorName;
    }
}
