/*
 * Pairs two VodProgram lists, newarrival and recentupdates, each with its own alias string. Access
 * is through plain getters and setters. Unlike the Serializable models beside it, this class does
 * not implement Serializable.
 */
package com.calvemex.android.model;

import com.ev.player.model.VodProgram;

import java.util.List;

public class First_list_Model {

    private String newarrivalalias;
    private String recentupdatesalias;
    /**
     * Both lists are null until set, and the getters return the stored references rather than
     * copies.
     */
    private List<VodProgram> newarrival;
    private List<VodProgram> recentupdates;


    public List<VodProgram> getNewarrival() {
        return newarrival;
    }

    public void setNewarrival(List<VodProgram> newarrival) {
        this.newarrival = newarrival;
    }

    public List<VodProgram> getRecentupdates() {
        return recentupdates;
    }

    public void setRecentupdates(List<VodProgram> recentupdates) {
        this.recentupdates = recentupdates;
    }

    public String getNewarrivalalias() {
        return newarrivalalias;
    }

    public void setNewarrivalalias(String newarrivalalias) {
        this.newarrivalalias = newarrivalalias;
    }

    public String getRecentupdatesalias() {
        return recentupdatesalias;
    }

    public void setRecentupdatesalias(String recentupdatesalias) {
        this.recentupdatesalias = recentupdatesalias;
    }
}
