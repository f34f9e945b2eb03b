/*
 * Adds create, update and delete endpoints to the read endpoints inherited from
 * ReadOnlyController, for a subclass that supplies a BaseService through getBaseService. Each
 * handler makes one call to that service and returns its ResponseObj unchanged on success. A
 * failure becomes a ResponseObj with success false, a message built from getEntityCaption, and a
 * status stored in the object: BAD_REQUEST for expected errors and INTERNAL_SERVER_ERROR
 * otherwise.
 */
package com.torrania.root.controllers;

import com.torrania.root.dtos.ResponseObj;
import com.torrania.root.services.BaseService;
import com.torrania.root.utils.KnownException;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Valid;

import org.hibernate.PersistentObjectException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public abstract class BaseController<E, Req, I> extends ReadOnlyController<E, I> {

    private static final Logger log = LoggerFactory.getLogger(BaseController.class);

    /**
     * Redeclared with the narrower BaseService type so save, update and delete can reach write
     * methods, while ReadOnlyController's handlers call the same implementation.
     */
    @Override
    protected abstract BaseService<E, Req, I> getBaseService();

    /**
     * Concatenates each violation's message followed by a line break, in the set's iteration
     * order, and an empty set yields an empty string; for example, the messages "must not be null"
     * and "size must be between 1 and 10" give both texts, each ending in a line break.
     */
    protected String getConstraintViolationMessage(Set<ConstraintViolation<?>> constraints) {
        String message = "";

        message = constraints.stream().map(contraints -> contraints.getMessage().concat("\n")).reduce(message,
                String::concat);

        return message;
    }

    @RequestMapping(method = RequestMethod.POST)
    public ResponseObj save(@Valid @RequestBody Req req) {

        try {
            return getBaseService().save(req);

        } catch (KnownException ex) {
            // The KnownException's own message is appended to the response text, with BAD_REQUEST.
            log.error("Error Saving: " + getBaseService().getEntityCaption(), ex);
            ex.printStackTrace();
            return new ResponseObj<>(false,
                    "Error Saving " + getBaseService().getEntityCaption() + ": " + ex.getMessage(),
                    HttpStatus.BAD_REQUEST);
        } catch (ConstraintViolationException ex) {
            // Constraint violations raised inside the service are reported as the joined list of
            // their messages.
            log.error("Error Saving: " + getBaseService().getEntityCaption(), ex);
            ex.printStackTrace();
            return new ResponseObj<>(false,
                    "Error Saving " + getBaseService().getEntityCaption() + ": "
                            + getConstraintViolationMessage(ex.getConstraintViolations()),
                    HttpStatus.BAD_REQUEST);
        } catch (PersistentObjectException ex) {
            log.error("Error Saving: " + getBaseService().getEntityCaption(), ex);
            ex.printStackTrace();
            return new ResponseObj<>(false, "Error Persisiting Data for " + getBaseService().getEntityCaption(),
                    HttpStatus.BAD_REQUEST);
        } catch (Exception ex) {
            // Any other exception keeps its message out of the response and reports
            // INTERNAL_SERVER_ERROR; it is logged with its stack trace but not printed.
            log.error("Error Saving: " + getBaseService().getEntityCaption(), ex);
            return new ResponseObj<>(false, "Unknown error saving " + getBaseService().getEntityCaption(),
                    HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Same error mapping as save, with the id taken from the path and passed along with the body.
     */
    @RequestMapping(method = RequestMethod.PUT, value = "/{id}")
    public ResponseObj update(@Valid @RequestBody Req req, @PathVariable I id) {

        try {
            return getBaseService().update(req, id);
        } catch (KnownException ex) {
            ex.printStackTrace();
            log.error("Error updating: " + getBaseService().getEntityCaption(), ex);
            return new ResponseObj<>(false,
                    "Error Updating " + getBaseService().getEntityCaption() + ": " + ex.getMessage(),
                    HttpStatus.BAD_REQUEST);
        } catch (ConstraintViolationException ex) {
            ex.printStackTrace();
            log.error("Error Updating: " + getBaseService().getEntityCaption(), ex);
            return new ResponseObj<>(false,
                    "Error Updating " + getBaseService().getEntityCaption() + ": "
                            + getConstraintViolationMessage(ex.getConstraintViolations()),
                    HttpStatus.BAD_REQUEST);
        } catch (PersistentObjectException ex) {
            log.error("Error Saving: " + getBaseService().getEntityCaption(), ex);
            ex.printStackTrace();
            return new ResponseObj<>(false, "Error Persisiting Data for " + getBaseService().getEntityCaption(),
                    HttpStatus.BAD_REQUEST);
        } catch (Exception ex) {
            ex.printStackTrace();
            log.error("Error updating: " + getBaseService().getEntityCaption(), ex.getMessage());
            return new ResponseObj<>(false, "Unknown Error Updating " + getBaseService().getEntityCaption(),
                    HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Only KnownException gets a detailed BAD_REQUEST message; every other failure, constraint
     * errors included, becomes a generic INTERNAL_SERVER_ERROR.
     */
    @RequestMapping(method = RequestMethod.DELETE, value = "/{id}")
    public ResponseObj delete(@PathVariable I id) {

        try {
            return getBaseService().delete(id);
        } catch (KnownException ex) {
            log.error("Error Deleting: " + getBaseService().getEntityCaption(), ex);
            return new ResponseObj<>(false,
                    "Error Deleting " + getBaseService().getEntityCaption() + ": " + ex.getMessage(),
                    HttpStatus.BAD_REQUEST);
        } catch (Exception ex) {
            log.error("Error Deleting: " + getBaseService().getEntityCaption(), ex);
            return new ResponseObj<>(false, "Error Deleting " + getBaseService().getEntityCaption(),
                    HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
