package com.evterio.base.service.share;

/**
 * What to share: the page (pathUrl) with its title, description and picture, and which extra
 * actions the share panel offers (copy link, report, delete).
 */
public class ShareInfo {
    public String title;
    public String description;
    public String pathUrl;
    public String imgUrl;
    public boolean copyShow;
    public boolean reportShow;
    public boolean deleteShow;
}
