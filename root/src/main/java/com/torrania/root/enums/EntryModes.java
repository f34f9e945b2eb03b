/*
 * Marks how an entry was made: by hand (Manual) or by System.
 */
package com.torrania.root.enums;

public enum EntryModes {
	Manual, System
}
