/*
 * Abstract REST controller that adds create, update and delete endpoints to the read endpoints it
 * inherits. Every handler sends its work to the service from getBaseService(), which each subclass
 * supplies. Any exception the service throws becomes a ResponseObj with success false, an error
 * message that names the entity caption, and INTERNAL_SERVER_ERROR held as a field of the returned
 * body.
 */
package com.torrania.root.controllers;

import com.torrania.root.dtos.ResponseObj;
import com.torrania.root.services.BaseService;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public abstract class BaseController<E, Req, I> extends ReadOnlyController<E, I> {

	private static final Logger logger = LoggerFactory.getLogger(BaseService.class);
	/**
	 * The return type narrows to BaseService so the write handlers below can call save, update and
	 * delete on the same service the read handlers use.
	 */
	@Override
	protected abstract BaseService<E, Req, I> getBaseService();

	@RequestMapping(method = RequestMethod.POST)
	public ResponseObj save(@Valid @RequestBody Req req) {
		try {
			return getBaseService().save(req);
		} catch (Exception ex) {
			logger.error("Error Saving: " + getBaseService().getEntityCaption(), ex.toString());
			return new ResponseObj<>(false,
					"Error Saving " + getBaseService().getEntityCaption() + ": " + ex.getMessage(),
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * PUT to /{id}; the path id selects the stored row, and the body is applied onto that row by
	 * the service.
	 */
	@RequestMapping(method = RequestMethod.PUT, value = "/{id}")
	public ResponseObj update(@Valid @RequestBody Req req, @PathVariable I id) {
		try {
			return getBaseService().update(req, id);

		} catch (Exception ex) {
			logger.error("Error updating: " + getBaseService().getEntityCaption(), ex.toString());
			ex.printStackTrace();
			return new ResponseObj<>(false,
					"Error Updating " + getBaseService().getEntityCaption() + ": " + ex.getMessage(),
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * DELETE to /{id}; the service's success object is returned as is, and a thrown exception
	 * becomes a failure object.
	 */
	@RequestMapping(method = RequestMethod.DELETE, value = "/{id}")
	public ResponseObj delete(@PathVariable I id) {
		try {
			return getBaseService().delete(id);
		} catch (Exception ex) {
			logger.error("Error Deleting: " + getBaseService().getEntityCaption(), ex.toString());
			return new ResponseObj<>(false,
					"Error Deleting " + getBaseService().getEntityCaption() + ": " + ex.getMessage(),
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
}
