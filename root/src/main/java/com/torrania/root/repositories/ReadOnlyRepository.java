/*
 * JPA repository interface over Entity with Integer keys that declares no methods of its own.
 */
package com.torrania.root.repositories;

import com.torrania.root.entities.Entity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReadOnlyRepository<T> extends JpaRepository<Entity, Integer> {

}
