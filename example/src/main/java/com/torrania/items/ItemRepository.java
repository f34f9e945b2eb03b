package com.torrania.items;

import com.torrania.root.repositories.PagingAndSortingRepo;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * Stores items by Integer id and runs the specification queries that search builds.
 */
public interface ItemRepository extends PagingAndSortingRepo<Item, Integer>, JpaSpecificationExecutor<Item> {
}
