/*
 * Holds one promoted app from the feed: its name, the icon and install image addresses already
 * resolved against the feed's address by Splash.parseApps, and the link that Exit_Activity opens
 * as an intent's data when the app is tapped.
 */
package today.mirroreffects.Splash;

/**
 * One promoted app of the feed that Splash loads.
 */
public class AppItem {
    private final String name;
    private final String iconUrl;
    private final String installImageUrl;
    private final String link;

    public AppItem(String name, String iconUrl, String installImageUrl, String link) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.installImageUrl = installImageUrl;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInstallImageUrl() {
        return installImageUrl;
    }

    public String getLink() {
        return link;
    }
}
