// Stands in for com.kk.taurus.playerbase.entity.DecoderPlan: a decoder registered under an id by
// the class name the video view instantiates.
package com.kk.taurus.playerbase.entity;

public class DecoderPlan {

    private final int mIdNumber;
    private final String mClassPath;
    private final String mDesc;

    public DecoderPlan(int idNumber, String classPath, String desc) {
        mIdNumber = idNumber;
        mClassPath = classPath;
        mDesc = desc;
    }

    public int getIdNumber() {
        return mIdNumber;
    }

    public String getClassPath() {
        return mClassPath;
    }

    public String getDesc() {
        return mDesc;
    }

    @Override
    public String toString() {
        return "id = " + mIdNumber + ", classPath = " + mClassPath + ", desc = " + mDesc;
    }
}
