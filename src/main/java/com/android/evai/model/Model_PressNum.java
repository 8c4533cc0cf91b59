/*
 * Read-only holder with no setters; an unfilled num reads 0, which the order treats as the last
 * result.
 */
package com.android.evai.model;

/**
 * Voice order "PRESSNUM" for the voice search screen: open the result at row num (0 = the last
 * result) and column col. {"num":1,"col":1}
 */
public class Model_PressNum {

    private int num;
    private int col;

    public int getNum() {
        return num;
    }

    public int getCol() {
        return col;
    }
}
