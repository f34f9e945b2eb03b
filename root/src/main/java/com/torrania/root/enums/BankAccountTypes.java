/*
 * Lists the bank account kinds: Cash, Bank and Mobile_Money.
 */
package com.torrania.root.enums;

public enum BankAccountTypes {
    Cash, Bank, Mobile_Money
}
