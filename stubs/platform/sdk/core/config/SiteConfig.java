/*
 * Stand-in for the host platform's site configuration: this app never runs as the global site.
 */
package platform.sdk.core.config;

public class SiteConfig {
    public static SiteConfig instance;

    public static SiteConfig getInstance() {
        if (instance == null) {
            instance = new SiteConfig();
        }
        return instance;
    }

    public boolean isShowGlobalSite() {
        return false;
    }
}
