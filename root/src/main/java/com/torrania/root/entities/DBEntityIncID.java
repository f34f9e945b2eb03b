/*
 * Mapped superclass that gives subclasses a numeric primary key, assigned by the database's
 * identity column when the row is inserted, so it stays null on new instances until they are
 * saved.
 */
package com.torrania.root.entities;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class DBEntityIncID<T extends Number> extends Entity<T> {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	protected T id;

	public void setId(T id) {
		this.id = id;
	}

	@Override
	public T getId() {
		return id;
	}

}
