/*
 * Plain holder for a game type's code, display name, image and icon sources, and link.
 */
package gametype;

public class GameTypeData {

    public String type;
    public String typeName;
    public String imageSrc;
    public String iconSrc;
    public String url;
}
