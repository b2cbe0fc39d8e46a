/*
 * A SocketData subtype with no members of its own, so it carries the same five values.
 */
package com.solrovex.excluslive.model;

public class SocketError extends SocketData {
}
