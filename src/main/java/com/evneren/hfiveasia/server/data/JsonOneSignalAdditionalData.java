/*
 * Holds popup content: an image, a video, a title, text, a browser link and a flag for opening it.
 * The constant holds the popup_details key.
 */
package com.evneren.hfiveasia.server.data;

public class JsonOneSignalAdditionalData {

    public static final String ADDITIONAL_DATA_KEY_POPUP_DETAILS = "popup_details";

    public String image_content;
    public String video_content;
    public String title;
    public String text_content;
    public String browser_link;
    public boolean is_open_browser;
}
