/*
 * Holds a catalogue item with a database-assigned Integer id. ItemService copies name, price,
 * category and accountId from the request. ItemService.modify fills accountName from the accounts
 * service. The auditing listener sets createdBy and creationDate, which have no setters here. The
 * price constraint is checked on the entity itself, so a negative price that the request lets
 * through is still refused.
 */
package com.torrania.items;

import com.torrania.root.entities.DBEntityIncID;
import com.torrania.root.enums.ItemCategoryGroups;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.validation.constraints.PositiveOrZero;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@EntityListeners(AuditingEntityListener.class)
public class Item extends DBEntityIncID<Integer> {

    private String name;

    /**
     * A price of -1 is refused with "Item.price must be greater than or equal to 0"; a price of 0
     * passes.
     */
    @PositiveOrZero
    private double price;

    /**
     * Stored by constant name, so the column holds text such as Inventory, and a renamed constant
     * would no longer match stored rows.
     */
    @Enumerated(EnumType.STRING)
    private ItemCategoryGroups category;

    private String accountId;

    private String accountName;

    /**
     * The tests show this is the Username request header, or "Unknown User" when that header is
     * missing.
     */
    @CreatedBy
    private String createdBy;

    @CreatedDate
    private LocalDateTime creationDate;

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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public LocalDateTime getCreationDate() {
        return creationDate;
    }
}
