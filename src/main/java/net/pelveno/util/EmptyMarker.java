package net.pelveno.util;

/**
 * A marker object that the list screens keep; it holds nothing.
 */
public class EmptyMarker {
}
