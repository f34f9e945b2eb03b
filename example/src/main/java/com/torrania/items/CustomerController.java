/*
 * Maps the multipart form routes of FormDataController to /customers. Each operation reaches the
 * injected CustomerService, which getBaseService hands back.
 */
package com.torrania.items;

import com.torrania.root.controllers.FormDataController;
import com.torrania.root.services.BaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/customers")
public class CustomerController extends FormDataController<Customer, CustomerRequest, String> {

    @Autowired
    private CustomerService service;

    @Override
    protected BaseService<Customer, CustomerRequest, String> getBaseService() {
        return service;
    }
}
