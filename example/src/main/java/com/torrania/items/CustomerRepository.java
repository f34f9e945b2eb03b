/*
 * Stores customers by their generated String id, with paging and sorting.
 */
package com.torrania.items;

import com.torrania.root.repositories.PagingAndSortingRepo;

public interface CustomerRepository extends PagingAndSortingRepo<Customer, String> {
}
