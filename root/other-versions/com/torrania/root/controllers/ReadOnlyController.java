/*
 * Abstract REST controller that exposes the read endpoints: a paged list, one item by id, a short
 * list, and an existence check. Each handler forwards to the ReadOnlyService from
 * getBaseService(). Errors surface as HTTP statuses in ResponseEntity results, except in the list
 * handlers, which let exceptions propagate.
 */
package com.torrania.root.controllers;

import com.torrania.root.dtos.ResponseData;
import com.torrania.root.services.ReadOnlyService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public abstract class ReadOnlyController<Te, T> {

    protected abstract ReadOnlyService<Te, T> getBaseService();

    @RequestMapping(method = RequestMethod.GET)
    public Page<? extends ResponseData> getAll(@RequestParam int page) {
        return getBaseService().getAll(page);
    }

    /**
     * With no method attribute, this mapping matches any HTTP method on /{id}.
     */
    @RequestMapping("/{id}")
    public ResponseEntity<? extends ResponseData> get(@PathVariable T id) {
        try {
            Optional<? extends ResponseData> te = getBaseService().get(id);
            // A present item gives 200 with the item as body; an absent id gives 204 with no body;
            // any exception gives 500 with no body.
            return te.isPresent() ? new ResponseEntity<>(te.get(), HttpStatus.OK)
                    : new ResponseEntity<>(null, HttpStatus.NO_CONTENT);
        } catch (Exception e) {
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @RequestMapping("/mini")
    public List<? extends ResponseData> getMiniData() {
        return getBaseService().getMiniData();
    }

    @RequestMapping("exists/{id}")
    @Operation(summary = "Checks if the item exists", security = @SecurityRequirement(name = "bearerAuth"))
    public ResponseEntity<Boolean> exists(@PathVariable T id) {
        try {
            return new ResponseEntity<>(getBaseService().exists(id), HttpStatus.OK);
        } catch (Exception e) {
            // The raw ResponseEntity lets the error text stand as the body in place of a Boolean,
            // so the 500 response carries the message.
            return new ResponseEntity("Error Checking " + getBaseService().getEntityCaption() + ": " + e.getMessage(),
                    HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

}
