/*
 * Bundles a Media item and its list type with optional explore, keyword and filter settings.
 * Lombok's @Data adds getters, setters, equals, hashCode and toString.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.fragment.explore.ExploreCriteria;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.model.Media;

import lombok.Data;

@Data
public class MediaParams {
    private Media media;
    private MediaListType listType;
    private ExploreCriteria exploreCriteria;
    private String keyword;
    private SearchFilter filter;

    /**
     * Sets only media and listType; the other three fields stay null until their generated setters
     * are called.
     */
    public MediaParams(Media media, MediaListType listType) {
        this.media = media;
        this.listType = listType;
    }
}
