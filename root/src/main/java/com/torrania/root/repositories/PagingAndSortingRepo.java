/*
 * Spring Data repository contract with paging and sorting that adds no methods; the services read
 * and write through it.
 */
package com.torrania.root.repositories;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface PagingAndSortingRepo<E, I> extends PagingAndSortingRepository<E, I> {

}
