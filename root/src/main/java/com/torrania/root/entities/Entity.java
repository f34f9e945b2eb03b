package com.torrania.root.entities;

import com.torrania.root.dtos.ResponseData;

/**
 * Base of every stored entity: it has an id of type T and is handed out by the services as
 * ResponseData.
 */
public abstract class Entity<T> implements ResponseData {

	public abstract T getId();

}
