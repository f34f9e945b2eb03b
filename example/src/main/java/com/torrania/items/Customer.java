/*
 * Holds a customer whose string id is requested from an outside id generator rather than assigned
 * by the database. Before the save, CustomerService puts a running count in idHelper and asks for
 * the id. getIdGenerateValue and getIdHelper expose the branch and that count to the id request.
 * getDisplayKey gives the code that save messages use. The auditing listener fills creationDate.
 */
package com.torrania.items;

import com.torrania.root.entities.DBEntityGenID;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Transient;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Its id comes from the id generator: the branch code followed by a number that starts from the
 * helper the service sets.
 */
@Entity
@EntityListeners(AuditingEntityListener.class)
public class Customer extends DBEntityGenID {

    private String name;

    private String code;

    private String branchCode;

    @CreatedDate
    private LocalDateTime creationDate;

    /**
     * Not stored, so a customer loaded from the database has 0 here; the value only matters
     * between modifyToSave setting it and the id request that follows.
     */
    @Transient
    private long idHelper;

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

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setIdHelper(long idHelper) {
        this.idHelper = idHelper;
    }

    @Override
    public String getIdGenerateValue() {
        // A null branch is reported as empty, the same as a blank branch field; the test that
        // posts branch "" has its id requested under the count alone, at path 3.
        return branchCode == null ? "" : branchCode;
    }

    @Override
    public long getIdHelper() {
        return idHelper;
    }

    @Override
    public String getDisplayKey() {
        // Save messages name the customer by this, as in "has been assigned to BARAKA".
        return code;
    }
}
