/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.helpers.smartbanners.storage;

/** A banner of the server's smart_banners: where it shows (id), its text, its link, width / height ratio and margins in dp. */
public class SmartBannerData {
    public int id;
    public String text, link;
    public float ratio;
    public int margin;
}
