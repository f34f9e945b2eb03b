/*
 * Turns item requests into stored items and searches them. setEntity copies the request. modify
 * then fills the account name from accountId. returnSavedEntity makes saves answer with the stored
 * item, which is how clients learn the generated id and createdBy. search combines all criteria
 * into one RootSpecification and passes it, with a page request, to the repository.
 */
package com.torrania.items;

import com.torrania.root.repositories.PagingAndSortingRepo;
import com.torrania.root.search.RootSpecification;
import com.torrania.root.search.SearchOptions;
import com.torrania.root.services.BaseService;
import com.torrania.root.utils.SpringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class ItemService extends BaseService<Item, ItemRequest, Integer> {

    @Autowired
    private ItemRepository repository;

    @Autowired
    private SpringUtil springUtil;

    @Override
    public PagingAndSortingRepo<Item, Integer> getRepository() {
        return repository;
    }

    @Override
    public String getEntityCaption() {
        return "Item";
    }

    @Override
    protected Item instantiate() {
        return new Item();
    }

    @Override
    public Item setEntity(Item item, ItemRequest request) {
        item.setName(request.getName());
        item.setPrice(request.getPrice());
        item.setCategory(request.getCategory());
        item.setAccountId(request.getAccountId());
        return item;
    }

    /**
     * The account's name comes from the accounts service, through the gateway.
     */
    @Override
    protected Item modify(Item item) throws Exception {
        // getAccountName throws KnownException when the gateway refuses the call, and modify lets
        // it propagate.
        item.setAccountName(springUtil.getAccountName(item.getAccountId()));
        return item;
    }

    @Override
    protected boolean returnSavedEntity() {
        return true;
    }

    /**
     * Items that meet the criteria, a page at a time, newest first.
     */
    public Page<Item> search(SearchOptions options) {
        RootSpecification<Item> specification = new RootSpecification<>();
        // Criteria are added in list order; an OR criterion joins the conditions built before it,
        // as SearchTest shows.
        options.searchCriteria().forEach(specification::add);
        // With three items stored and pageSize 1, page 0 holds only the last one saved.
        return repository.findAll(specification, getPageRequest(options.page(), options.pageSize()));
    }
}
