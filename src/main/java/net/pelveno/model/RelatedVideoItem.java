package net.pelveno.model;

/**
 * A video related to the one on screen.
 */
public class RelatedVideoItem extends CategoryVideoItem {
}
