/*
 * Lists the five account types, from Asset through to Expense.
 */
package com.torrania.root.enums;

public enum AccountTypes {
	Asset, Liability, Equity, Income, Expense
}
