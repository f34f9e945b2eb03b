/*
 * Carries the customer form fields. CustomerService copies them onto Customer, and branch becomes
 * the entity's branchCode.
 */
package com.torrania.items;

import javax.validation.constraints.NotBlank;

/**
 * Bound from multipart form fields by name.
 */
public class CustomerRequest {

    /**
     * The only constrained field; code and branch may be left out.
     */
    @NotBlank
    private String name;

    private String code;

    private String branch;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
