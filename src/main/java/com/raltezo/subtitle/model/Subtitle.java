/*
 * Holds one subtitle cue: style, region, start and end times and its text. All fields are public
 * and there is no validation, so start may follow end.
 */
package com.raltezo.subtitle.model;

public class Subtitle {
    public Style style;
    public Region region;
    public Time start, end;
    /**
     * Starts as an empty string rather than null, so a new cue has no style, region or times but
     * does have text.
     */
    public String content = "";

    @Override
    public String toString() {
        return "Subtitle{" +
                "style=" + style +
                ", region=" + region +
                ", start=" + start +
                ", end=" + end +
                ", content='" + content + '\'' +
                '}';
    }
}
