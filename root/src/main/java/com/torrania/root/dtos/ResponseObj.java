/*
 * Serves as the common response body for the controllers: a success flag, an optional message and
 * an HttpStatus, plus one payload slot filled according to the constructor used, which is a single
 * entity, a list or a page of ResponseData. Slots a constructor does not set stay null.
 */
package com.torrania.root.dtos;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;

public class ResponseObj<E> {
    private boolean success;
    private String message;
    private HttpStatus _HTTPStatusCode;
    private E entity;
    private List<? extends ResponseData> data;
    private Page<? extends ResponseData> pagedData;

    /**
     * Leaves success false and every reference field null, and lets a caller fill fields through
     * the setters.
     */
    public ResponseObj() {
    }

    /**
     * Message-only form used by BaseController for failures; entity, data and pagedData remain
     * null.
     */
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

    /**
     * The list form carries no message.
     */
    public ResponseObj(boolean success, List<? extends ResponseData> data, HttpStatus _HTTPStatusCode) {
        this.success = success;
        this._HTTPStatusCode = _HTTPStatusCode;
        this.data = data;
    }

    /**
     * Paged form; here the status comes before the page, unlike the other constructors where it is
     * last.
     */
    public ResponseObj(boolean success, HttpStatus _HTTPStatusCode, Page<? extends ResponseData> pagedData) {
        this.success = success;
        this._HTTPStatusCode = _HTTPStatusCode;
        this.pagedData = pagedData;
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

    /**
     * Exposes _HTTPStatusCode through a getter and setter pair named without the underscore.
     */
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

    public List<? extends ResponseData> getData() {
        return data;
    }

    public void setData(List<? extends ResponseData> data) {
        this.data = data;
    }

    public Page<? extends ResponseData> getPagedData() {
        return pagedData;
    }

    public void setPagedData(Page<? extends ResponseData> pagedData) {
        this.pagedData = pagedData;
    }

}
