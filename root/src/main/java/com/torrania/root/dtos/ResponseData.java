/*
 * Marker interface with no methods, used as the bound for items returned by the read services.
 */
package com.torrania.root.dtos;

public interface ResponseData {
}
