package com.torrania.root.entities;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * The string id is not made by the database: BaseServiceIDGen asks the id generator for it, built
 * from getIdGenerateValue and getIdHelper, before the first save.
 */
@MappedSuperclass
public abstract class DBEntityGenID extends Entity<String> {

	@Id
	protected String id;

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * The value the generated id is built from, or "" when the id is built from the helper alone.
	 */
	public abstract String getIdGenerateValue();

	public abstract long getIdHelper();

	/**
	 * The key users know the record by, named in the save message when it differs from the id.
	 */
	public abstract String getDisplayKey();

}
