/*
 * Tells which filter an edit belongs to, carried from the fragment arguments into the posted
 * update event.
 */
package com.solrovex.excluslive.fragment.filter;

public enum SearchFilterType {
  EXPLORE,
  SEARCH
}
