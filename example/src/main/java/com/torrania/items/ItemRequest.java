/*
 * JSON body for creating or updating an item. ItemService copies all four fields onto Item. Only
 * name carries a constraint, and a blank name is refused with HTTP 400.
 */
package com.torrania.items;

import com.torrania.root.enums.ItemCategoryGroups;

import javax.validation.constraints.NotBlank;

public class ItemRequest {

    @NotBlank
    private String name;

    /**
     * Not checked here: a negative price passes this request and is refused by the constraint on
     * Item.
     */
    private double price;

    /**
     * Read from the constant name, such as Inventory or Service.
     */
    private ItemCategoryGroups category;

    private String accountId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ItemCategoryGroups getCategory() {
        return category;
    }

    public void setCategory(ItemCategoryGroups category) {
        this.category = category;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
