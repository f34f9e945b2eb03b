/*
 * Comparisons a criterion can apply; BETWEEN excludes both bounds and BETWEEN_INCLUSIVE includes
 * them.
 */
package com.torrania.root.search;

public enum SearchOperations {

	EQUAL,
	LIKE,
	GREATER,
	GREATER_THAN_OR_EQUAL,
	LESS,
	LESS_THAN_OR_EQUAL,
	BETWEEN,
	BETWEEN_INCLUSIVE,
	BEGINS_WITH,
	ENDS_WITH, 
	NOT_EQUAL,
	IN,
	NOT_IN

}
