/*
 * Reads an asset file line by line as UTF-8 and returns it as one string.
 */
package com.veldavia.http.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text file from the app's assets.
 */
public class JsonFileReadUtil {

    /** The asset's whole text, or "" if it can't be read. */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with nothing between them; JSON
                // still parses, but multi-line text loses its separators.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On failure the text read so far is returned: empty if the asset can't be opened,
            // partial if reading stops midway.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
