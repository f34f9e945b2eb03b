package com.torrania.items;

import com.torrania.root.entities.DBEntityIncID;

import java.time.LocalDate;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Test entity for the search: carries the field types that Item lacks and a join to Item.
 */
@Entity
public class Shipment extends DBEntityIncID<Integer> {

    int quantity;

    LocalDate shipDate;

    @Temporal(TemporalType.DATE)
    Date dueDate;

    boolean delivered;

    @ManyToOne
    Item item;

    Shipment() {
    }

    Shipment(int quantity, LocalDate shipDate, boolean delivered, Item item) {
        this.quantity = quantity;
        this.shipDate = shipDate;
        this.dueDate = java.sql.Date.valueOf(shipDate.plusDays(7));
        this.delivered = delivered;
        this.item = item;
    }
}
