/*
 * Lists the two sides an account entry takes: Debit, Credit.
 */
package com.torrania.root.enums;

public enum AccountActions {
	Debit, Credit
}
