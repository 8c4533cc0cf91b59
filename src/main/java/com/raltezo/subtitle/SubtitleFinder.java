/*
 * Binary-searches a list of subtitles sorted by time for the cue whose start to end range contains
 * currentTime, and returns null when no cue covers it.
 */
package com.raltezo.subtitle;

import androidx.annotation.Nullable;

import com.raltezo.subtitle.model.Subtitle;

import java.util.List;

public class SubtitleFinder {

    /**
     * The constructor throws, so the class cannot be instantiated even through reflection.
     */
    private SubtitleFinder() {
        throw new AssertionError("No instance for you");
    }

    @Nullable
    public static Subtitle find(long currentTime, List<Subtitle> sortedList) {
        if (sortedList == null || sortedList.isEmpty()) {
            return null;
        }
        int begin = 0;
        int end = sortedList.size() - 1;
        int mid;
        Subtitle midSubtitle;
        while (begin <= end) {
            mid = (begin + end) / 2;
            midSubtitle = sortedList.get(mid);
            // A time before this cue's start narrows the search to the earlier half, and a time
            // after its end narrows it to the later half.
            if (currentTime < midSubtitle.start.mseconds) {
                if (currentTime > midSubtitle.end.mseconds) {
                    return midSubtitle;
                }
                end = mid - 1;
            } else if (currentTime > midSubtitle.end.mseconds) {
                if (currentTime < midSubtitle.start.mseconds) {
                    return midSubtitle;
                }
                begin = mid + 1;
            } else {
                if (currentTime >= midSubtitle.start.mseconds && currentTime <= midSubtitle.end.mseconds) {
                    return midSubtitle;
                }
            }

        }
        // A time that falls in a gap ends here. For 1500, mid=1 sets end=0, then mid=0 sets
        // begin=1, and the loop stops with null.
        return null;
    }

}
