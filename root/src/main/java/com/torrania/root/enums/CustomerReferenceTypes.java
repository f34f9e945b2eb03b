/*
 * Holds the single customer reference type, Loan_Profile, as an enum constant.
 */
package com.torrania.root.enums;

public enum CustomerReferenceTypes {
    Loan_Profile
}
