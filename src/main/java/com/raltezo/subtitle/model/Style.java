package com.raltezo.subtitle.model;

/**
 * The style a subtitle line names; nothing reads its contents yet.
 */
public class Style {
}
