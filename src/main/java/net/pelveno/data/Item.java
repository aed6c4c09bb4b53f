package net.pelveno.data;

import net.pelveno.model.CategoryVideoItem;

/**
 * A video kept in the favourites.
 */
public class Item extends CategoryVideoItem {
}
