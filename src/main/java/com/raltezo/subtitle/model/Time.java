package com.raltezo.subtitle.model;

/**
 * A point on the play time line of a subtitle, in milliseconds.
 */
public class Time {
    public long mseconds;
}
