package com.torrania.items;

import com.torrania.root.controllers.BaseController;
import com.torrania.root.services.BaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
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
}
