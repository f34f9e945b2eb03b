/*
 * Exposes read-only REST endpoints for one entity type, each delegating to the ReadOnlyService
 * that a subclass returns from getBaseService. A paged listing, lookup by id, a compact list and
 * an existence check are offered; each wraps the service result in a ResponseEntity with OK and
 * turns any exception into INTERNAL_SERVER_ERROR after logging it with the entity caption.
 */
package com.torrania.root.controllers;

import com.torrania.root.dtos.ResponseData;
import com.torrania.root.services.ReadOnlyService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public abstract class ReadOnlyController<Te, T> {
    private static final Logger log = LoggerFactory.getLogger(ReadOnlyController.class);

    protected abstract ReadOnlyService<Te, T> getBaseService();

    /**
     * page is required while size is optional; an absent size reaches the service as an empty
     * Optional.
     */
    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<Page<? extends ResponseData>> getAll(@RequestParam int page,
            @RequestParam Optional<Integer> size) {
        try {

            return new ResponseEntity<>(getBaseService().getAll(page, size), HttpStatus.OK);
        } catch (Exception e) {
            log.error("Error in mtd getAll" + getBaseService().getEntityCaption() + " " + e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }

    }

    /**
     * No HTTP method is set, so any request method on /{id} that no more specific mapping claims
     * lands here; a missing entity gives NO_CONTENT with an empty body.
     */
    @RequestMapping(path = "/{id}")
    public ResponseEntity<? extends ResponseData> get(@PathVariable T id) {
        try {
            Optional<? extends ResponseData> te = getBaseService().get(id);

            return te.isPresent() ? new ResponseEntity<>(te.get(), HttpStatus.OK)
                    : new ResponseEntity<>(null, HttpStatus.NO_CONTENT);

        } catch (Exception e) {
            log.error("Error in mtd get" + getBaseService().getEntityCaption() + " " + e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }

    }

    /**
     * The literal path /mini is more specific than /{id}, so Spring routes it here instead of
     * treating mini as an id.
     */
    @RequestMapping(path = "/mini")
    public ResponseEntity<List<? extends ResponseData>> getMiniData() {
        try {
            return new ResponseEntity<>(getBaseService().getMiniData(), HttpStatus.OK);
        } catch (Exception e) {
            log.error("Error in mtd " + getBaseService().getEntityCaption() + " " + e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }

    }

    /**
     * Unlike the other handlers, a failure here returns the caption and exception message as the
     * body.
     */
    @RequestMapping(path = "exists/{id}")
    @Operation(summary = "Checks if the item exists", security = @SecurityRequirement(name = "bearerAuth"))
    public ResponseEntity<Boolean> exists(@PathVariable T id) {
        try {

            return new ResponseEntity<>(getBaseService().exists(id), HttpStatus.OK);
        } catch (Exception e) {
            log.error("Error in mtd " + getBaseService().getEntityCaption() + " " + e);
            // raw type: the error body is a message, not a Boolean
            return new ResponseEntity("Error Checking " + getBaseService().getEntityCaption() + ": " + e.getMessage(),
                    HttpStatus.INTERNAL_SERVER_ERROR);
        }

    }
}
