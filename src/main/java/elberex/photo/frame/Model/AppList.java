/*
 * Holds one listed app's logo, store link, package name and name as strings. Only logo and link
 * have getters; the other two can only be set.
 */
package elberex.photo.frame.Model;

public class AppList {
    private String app_logo;
    private String app_link;
    private String package_name;
    private String app_name;

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
