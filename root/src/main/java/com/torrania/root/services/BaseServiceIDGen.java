/*
 * Service base for entities whose ids come from an id generator reached through SpringUtil. It
 * makes modifyToSave abstract again, so each subclass must supply that save-path step. Entities
 * must extend DBEntityGenID for the casts in getNextID and getSaveMessage to succeed.
 */
package com.torrania.root.services;

import com.torrania.root.entities.DBEntityGenID;
import com.torrania.root.utils.SpringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseServiceIDGen<E, Req, I> extends BaseService<E, Req, I> {

	private static final Logger log = LoggerFactory.getLogger(BaseService.class);

	@Autowired
	private SpringUtil springUtil;


	protected abstract int getResourceID();

	@Override
	protected abstract E modifyToSave(E e) throws Exception;

	protected String getNextID(E te) throws Exception {
			DBEntityGenID dBEntityGenID = (DBEntityGenID) te;
			return getNextID(dBEntityGenID.getIdGenerateValue(), dBEntityGenID.getIdHelper());
	}


	/**
	 * Requests the next id for this resource from the id generator.
	 *
	 * @param idHelper appended to the request path after the optional generator value
	 * @return the generated id
	 * @throws Exception
	 */
	public String getNextID(String idgeneratorValue, long idHelper) throws Exception {
		// Builds the request path: with resource 5 and helper 3, an empty value gives
		// "idgenerator/5/3" and "INV" gives "idgenerator/5/INV/3"; a null value throws
		// NullPointerException at equals.
		String idGenUrl = "idgenerator/";
		log.info(idGenUrl);
		String uri = idGenUrl + getResourceID() + "/";
		log.info(uri);
		log.info(""+idHelper);
		if (idgeneratorValue.equals(""))
			uri += idHelper;
		else
			uri += idgeneratorValue + "/" + idHelper;
		log.info(uri);
		return (String) springUtil.get(uri, String.class);
	}


	@Override
	public String getSaveMessage(E e) {
		DBEntityGenID dBEntityGenID = (DBEntityGenID) e;
		String id = dBEntityGenID.getId();
		// When the id matches the display key, ignoring case, the message names the id alone;
		// otherwise it reads, for example, "Saved Successfully id: 42 has been assigned to ABC".
		if (id.equalsIgnoreCase(dBEntityGenID.getDisplayKey()))
			return "Successfully created " + getEntityCaption() + " with id: " + id;
		return super.getSaveMessage(e) + " id: " + id + " has been assigned to " + dBEntityGenID.getDisplayKey();
	}


	protected abstract int getNextIdHelper(Object entity);

}
