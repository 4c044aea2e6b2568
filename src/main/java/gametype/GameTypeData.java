package gametype;

/**
 * A game type or a drawer entry of the home data (JsonHome.GameTypeList / DrawerList).
 */
public class GameTypeData {

    public String type;
    public String typeName;
    public String imageSrc;
    public String iconSrc;
    public String url;
}
