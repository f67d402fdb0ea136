/*
 * Holds the app configuration delivered as ConfigResult.data: a main color string, a base map
 * string and nested objects for the bottom bar, comments, welcome page, logo and sharing. Every
 * field, switches included, is a String or a nested bean filled through setters, so a part missing
 * from the response stays null and each reader must check it before use. The welcome page reuses
 * WelcomeModel rather than a nested class.
 */
package com.evterio.lingchuan.model;

/**
 * 应用配置：主色、底部导航、评论开关、欢迎页、顶部 logo、分享文案、底图
 */
public class ConfigModel {

    /**
     * The main color is kept as text; no parsing or format check happens here.
     */
    private String color;
    private NavigationBarBean navigationBar;
    /**
     * Null when the section is absent; only its state string tells whether comments are closed.
     */
    private CommentBean comment;
    /**
     * A shared type with its own show, image and display-time fields.
     */
    private WelcomeModel welcomePage;
    /**
     * Logo settings for the top of the news page; null if the section is absent.
     */
    private LogoBean logo;
    private ShareBean share;
    /**
     * The base map is stored as a plain string and read back unchanged.
     */
    private String baseMap;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public NavigationBarBean getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(NavigationBarBean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public WelcomeModel getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomeModel welcomePage) {
        this.welcomePage = welcomePage;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    /**
     * 底部导航：选中颜色
     */
    public static class NavigationBarBean {
        /**
         * Selected-tab color for the bottom bar, kept as text like the top-level color.
         */
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * 评论开关："1" 关闭评论
     */
    public static class CommentBean {
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * 新闻页顶部 logo
     */
    public static class LogoBean {
        /**
         * The show flag is kept as a string; this class attaches no meaning to its values.
         */
        private String show;
        private String imgUrl;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * 分享文案及其开关
     */
    public static class ShareBean {
        /**
         * Each content field has a matching switch string beside it, for title, description and
         * URL, and each switch is stored independently of its value.
         */
        private String shareTitleSwitch;
        private String shareTitle;
        private String shareDescSwitch;
        private String shareDesc;
        private String shareUrlSwitch;
        private String shareUrl;

        public String getShareTitleSwitch() {
            return shareTitleSwitch;
        }

        public void setShareTitleSwitch(String shareTitleSwitch) {
            this.shareTitleSwitch = shareTitleSwitch;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareDescSwitch() {
            return shareDescSwitch;
        }

        public void setShareDescSwitch(String shareDescSwitch) {
            this.shareDescSwitch = shareDescSwitch;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareUrlSwitch() {
            return shareUrlSwitch;
        }

        public void setShareUrlSwitch(String shareUrlSwitch) {
            this.shareUrlSwitch = shareUrlSwitch;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
