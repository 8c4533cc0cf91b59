/*
 * A plain static HashMap: unsynchronized, shared by every screen and kept for the life of the
 * process.
 */
package com.calvemex.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of the second-level (category) JSON, keyed by the home tab's class id.
 */
public class Main_model {

    public static Map<Integer, String> Second_Info = new HashMap<>();
}
