/*
 * Names the five kinds of media list that MediaParams uses to tag its media.
 */
package com.solrovex.excluslive.event;

public enum MediaListType {
    NEWSFEED,
    TOP,
    SEARCH,
    PROFILE,
    SINGLE
}
