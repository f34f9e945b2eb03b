/*
 * Narrows save and update to multipart/form-data requests; save binds the form fields onto Req
 * with @ModelAttribute instead of reading a JSON body, and both then defer to BaseController.
 */
package com.torrania.root.controllers;

import com.torrania.root.dtos.ResponseObj;

import javax.validation.Valid;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public abstract class FormDataController<E, Req, I> extends BaseController<E, Req, I> {
    @Override
    @RequestMapping(method = RequestMethod.PUT, consumes = { MediaType.MULTIPART_FORM_DATA_VALUE })
    public ResponseObj update(Req req, I id) {
        return super.update(req, id);
    }

    /**
     * Validation still applies to the form-bound object, as with the JSON save.
     */
    @Override
    @RequestMapping(method = RequestMethod.POST, consumes = { MediaType.MULTIPART_FORM_DATA_VALUE })
    public ResponseObj save(@Valid @ModelAttribute Req req) {
        return super.save(req);
    }
}
