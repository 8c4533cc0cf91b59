/*
 * list is null until a parser fills it, and getList hands back that same list.
 */
package com.calvemex.android.model;

import java.util.List;

/**
 * The deep-link list file: {"list":[{"cid":..,"name":..,"subcontent":[...]}]}.
 */
public class Second_info_Model {

    private List<Second_list_Model> list;

    public List<Second_list_Model> getList() {
        return list;
    }
}
