/*
 * Builds customers from form requests and gives each a generated id before it is stored. setEntity
 * copies the request. modifyToSave then sets idHelper to the stored count plus one and asks
 * getNextID for the id under RESOURCE_ID. The tests show that a generated id which is already
 * taken is refused, and the stored customer is kept.
 */
package com.torrania.items;

import com.torrania.root.repositories.PagingAndSortingRepo;
import com.torrania.root.services.BaseServiceIDGen;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerService extends BaseServiceIDGen<Customer, CustomerRequest, String> {

    /**
     * The number the id generator knows customers by.
     */
    static final int RESOURCE_ID = 2;

    @Autowired
    private CustomerRepository repository;

    @Override
    public PagingAndSortingRepo<Customer, String> getRepository() {
        return repository;
    }

    @Override
    public String getEntityCaption() {
        return "Customer";
    }

    @Override
    protected Customer instantiate() {
        return new Customer();
    }

    @Override
    public Customer setEntity(Customer customer, CustomerRequest request) {
        customer.setName(request.getName());
        customer.setCode(request.getCode());
        customer.setBranchCode(request.getBranch());
        return customer;
    }

    @Override
    protected int getResourceID() {
        return RESOURCE_ID;
    }

    @Override
    protected int getNextIdHelper(Object entity) {
        // Counts every stored customer and ignores the argument. With two customers saved, the
        // third gets helper 3.
        return (int) repository.count() + 1;
    }

    @Override
    protected Customer modifyToSave(Customer customer) throws Exception {
        // The helper is set before getNextID runs; the id request carries it, so the first NBO
        // customer is requested as NBO/1.
        customer.setIdHelper(getNextIdHelper(customer));
        customer.setId(getNextID(customer));
        return customer;
    }
}
