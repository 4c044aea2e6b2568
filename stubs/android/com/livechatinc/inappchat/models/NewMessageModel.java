/* Stand-in for the LiveChat chat window's new-message payload (see ChatWindowView). */
package com.livechatinc.inappchat.models;

public class NewMessageModel {

    public String text;
}
