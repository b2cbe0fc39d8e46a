/*
 * Empty event type, with no fields or methods to carry data.
 */
package com.solrovex.excluslive.event;

public class SolrovexEvent {
}
