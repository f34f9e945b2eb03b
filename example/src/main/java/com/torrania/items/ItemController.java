/*
 * Maps the JSON routes of BaseController to /items, and the tests show they include create, read,
 * list, update, delete, mini and exists. Each of them reaches ItemService through getBaseService.
 * POST /items/search is added here.
 */
package com.torrania.items;

import com.torrania.root.controllers.BaseController;
import com.torrania.root.search.SearchOptions;
import com.torrania.root.services.BaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/items")
public class ItemController extends BaseController<Item, ItemRequest, Integer> {

    @Autowired
    private ItemService service;

    @Override
    protected BaseService<Item, ItemRequest, Integer> getBaseService() {
        return service;
    }

    @RequestMapping(method = RequestMethod.POST, path = "/search")
    public Page<Item> search(@RequestBody SearchOptions options) {
        return service.search(options);
    }
}
