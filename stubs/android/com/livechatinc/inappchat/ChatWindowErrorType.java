/* Stand-in for the LiveChat chat window's error kinds (see ChatWindowView). */
package com.livechatinc.inappchat;

public enum ChatWindowErrorType {
    Console,
    WebViewClient,
    InitialConfiguration
}
