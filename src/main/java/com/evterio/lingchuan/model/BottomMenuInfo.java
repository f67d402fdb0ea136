/*
 * Data holder for one bottom menu entry: its id, its display name and a nested component whose
 * code picks the page. Every field is set and read through plain accessors.
 */
package com.evterio.lingchuan.model;

/**
 * 底部菜单：一个菜单一个底部 tab，组件 code 决定页面
 */
public class BottomMenuInfo {

    private String menuId;
    private String name;
    private ComponentBean component;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ComponentBean getComponent() {
        return component;
    }

    public void setComponent(ComponentBean component) {
        this.component = component;
    }

    /**
     * Wraps only the component code; a menu without a component leaves getComponent null.
     */
    public static class ComponentBean {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
