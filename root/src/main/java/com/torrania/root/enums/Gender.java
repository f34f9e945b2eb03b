/*
 * Lists the gender values as declared: Female and Male.
 */
package com.torrania.root.enums;

public enum Gender {
	Female, Male
}
