/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.helpers.smartbanners.storage;

/** Where it shows (id), its text and link, width / height ratio, margins in dp. */
public class SmartBannerData {
    public int id;
    public String text, link;
    public float ratio;
    public int margin;
}
