/*
 * Built two ways: a parser fills all three fields, while the constructor sets only cid and name.
 */
package com.calvemex.android.model;

import com.ev.player.model.VodProgram;

import java.util.List;

/**
 * One category: its id, its name and (in the deep-link list file) its programmes. The search
 * screens build it from a category id and name for their left menu.
 */
public class Second_list_Model {

    private int cid;
    private String name;
    private List<VodProgram> subcontent;

    /**
     * Used by the search screens; subcontent then stays null, so menu code must not read it.
     */
    public Second_list_Model(int cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public List<VodProgram> getSubcontent() {
        return subcontent;
    }
}
