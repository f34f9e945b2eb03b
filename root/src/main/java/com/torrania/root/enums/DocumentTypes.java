/*
 * Lists eight document kinds; reordering the constants changes their ordinal values.
 */
package com.torrania.root.enums;

public enum DocumentTypes {
    Invoice, Receipt, Credit_Memo, Refund, BankTransfer, Loan, Direct_Deposit, Direct_Withdraw
}
