package com.torrania.items;

import com.torrania.root.repositories.PagingAndSortingRepo;

public interface ItemRepository extends PagingAndSortingRepo<Item, Integer> {
}
