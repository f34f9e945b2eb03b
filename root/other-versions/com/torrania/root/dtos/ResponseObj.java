/*
 * Result envelope returned by the write operations: a success flag, a readable message, an HTTP
 * status and an optional entity. The three-argument constructor leaves the entity null. All four
 * fields have setters, so callers may change a result after building it.
 */
package com.torrania.root.dtos;

import org.springframework.http.HttpStatus;

public class ResponseObj<E>  {

	private boolean success;
	private String message;
	/**
	 * Holds the status as data in the body; returning this object does not by itself set the
	 * response's HTTP status.
	 */
	private HttpStatus _HTTPStatusCode;
	private E entity;

	public ResponseObj(boolean success, String message, HttpStatus _HTTPStatusCode) {
		this.success = success;
		this.message = message;
		this._HTTPStatusCode = _HTTPStatusCode;
	}

	public ResponseObj(boolean success, String message, E entity, HttpStatus _HTTPStatusCode) {
		this.success = success;
		this.message = message;
		this.entity = entity;
		this._HTTPStatusCode = _HTTPStatusCode;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public HttpStatus getHTTPStatusCode() {
		return _HTTPStatusCode;
	}

	public void setHTTPStatusCode(HttpStatus _HTTPStatusCode) {
		this._HTTPStatusCode = _HTTPStatusCode;
	}

	public E getEntity() {
		return entity;
	}

	public void setEntity(E entity) {
		this.entity = entity;
	}
}
