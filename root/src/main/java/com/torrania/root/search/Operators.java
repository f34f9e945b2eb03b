/*
 * Chooses whether a criterion's predicate joins the AND or the OR group.
 */
package com.torrania.root.search;

public enum Operators {
	AND, OR
}
