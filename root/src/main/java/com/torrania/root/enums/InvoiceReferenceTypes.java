/*
 * Holds the single invoice reference type, Loan_Bill, as an enum constant.
 */
package com.torrania.root.enums;

public enum InvoiceReferenceTypes {
    Loan_Bill
}
