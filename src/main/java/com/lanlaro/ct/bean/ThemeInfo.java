/*
 * Holds a theme description: an int version, a group of nine image strings and a group of four
 * color strings. Field names such as img_list and color_list carry no serialization annotations,
 * so a reflective JSON mapper like Gson would use them as keys, and renaming them changes the
 * expected JSON. ImgList and ColorList are non-static inner classes, so creating one in code needs
 * an existing ThemeInfo, as in theme.new ImgList(), and each instance keeps a hidden reference to
 * that ThemeInfo.
 */
package com.lanlaro.ct.bean;

public class ThemeInfo {
    /**
     * A plain int; nothing in this class compares versions, so ordering them is left to callers.
     */
    private int version;
    private ImgList img_list;
    private ColorList color_list;

    public ColorList getColor_list() {
        return color_list;
    }

    public ImgList getImg_list() {
        return img_list;
    }

    public int getVersion() {
        return version;
    }

    public void setColor_list(ColorList color_list) {
        this.color_list = color_list;
    }

    public void setImg_list(ImgList img_list) {
        this.img_list = img_list;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Nine image strings with no defaults: a missing entry stays null, and callers must handle
     * that.
     */
    public class ImgList {
        private String show;
        private String login;
        private String login_button_down;
        private String login_button_default;
        private String start;
        private String quit;
        private String user_head;
        private String user_center;
        private String label;

        public String getLabel() {
            return label;
        }

        public String getLogin() {
            return login;
        }

        public String getLogin_button_default() {
            return login_button_default;
        }

        public String getLogin_button_down() {
            return login_button_down;
        }

        public String getQuit() {
            return quit;
        }

        public String getShow() {
            return show;
        }

        public String getStart() {
            return start;
        }

        public String getUser_center() {
            return user_center;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setLogin_button_default(String login_button_default) {
            this.login_button_default = login_button_default;
        }

        public void setLogin_button_down(String login_button_down) {
            this.login_button_down = login_button_down;
        }

        public void setQuit(String quit) {
            this.quit = quit;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setUser_center(String user_center) {
            this.user_center = user_center;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }
    }

    /**
     * Four color values kept as raw strings; no parsing or format check happens here.
     */
    public class ColorList {
        private String category_change;
        private String status;
        private String start;
        private String login;

        public String getCategory_change() {
            return category_change;
        }

        public String getLogin() {
            return login;
        }

        public String getStart() {
            return start;
        }

        public String getStatus() {
            return status;
        }

        public void setCategory_change(String category_change) {
            this.category_change = category_change;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
