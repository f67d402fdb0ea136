/*
 * Page of results parsed by Gson from JSON, holding a pagecount string and a list of
 * TelevisionBean items.
 */
package com.live.tidemedia.juxian.bean;

import com.google.gson.Gson;

import java.util.List;

public class JxBaseBean {
    /**
     * pagecount : 2
     * list : []
     */

    private String pagecount;
    private List<TelevisionBean> list;

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public List<TelevisionBean> getList() {
        return list;
    }

    public void setList(List<TelevisionBean> list) {
        this.list = list;
    }
    /**
     * Returns null for null or empty input; a JSON body with no list key leaves list null, not
     * empty.
     */
    public static JxBaseBean objectFromData(String str) {

        return new Gson().fromJson(str, JxBaseBean.class);
    }


}
