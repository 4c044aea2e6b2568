package models;

import com.evneren.hfiveasia.server.data.JsonHome;

/**
 * A home announcement as kept in the preferences, with whether the member has read it and its
 * place among the unread ones.
 */
public class AnnouncementData {

    public int id;
    public String type;
    public String content;
    public JsonHome.Image image;
    public String video;
    public boolean countdown;
    public long timestamp;
    public boolean isRead;
    public int position;
}
