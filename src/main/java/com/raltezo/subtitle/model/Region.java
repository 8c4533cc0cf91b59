package com.raltezo.subtitle.model;

/**
 * The screen region a subtitle line names; nothing reads its contents yet.
 */
public class Region {
}
