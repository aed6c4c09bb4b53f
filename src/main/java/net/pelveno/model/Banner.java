/*
 * Holds one banner of the home slider: its name, image and target URL as strings, set and read
 * through plain accessors. A field that is never set stays null.
 */
package net.pelveno.model;

/**
 * One page of the home banner slider.
 */
public class Banner {

    private String bannerName;
    private String bannerImage;
    private String bannerUrl;

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
