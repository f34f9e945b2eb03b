/*
 * Lists five request statuses; declaration order sets each ordinal, with Pending first.
 */
package com.torrania.root.enums;

public enum RequestStatuses {
    Pending, Processing, Approved, Rejected, Done
}
