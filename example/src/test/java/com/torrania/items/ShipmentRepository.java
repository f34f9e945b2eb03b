/*
 * Gives Shipment, keyed by Integer, the standard JPA repository operations plus queries built from
 * Specification objects.
 */
package com.torrania.items;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

interface ShipmentRepository extends JpaRepository<Shipment, Integer>, JpaSpecificationExecutor<Shipment> {
}
