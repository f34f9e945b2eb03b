/*
 * Read operations shared by the services. Subclasses supply the repository and the caption; single
 * reads go through findById and lists through a sorted, paged findAll, both cast to ResponseData.
 */
package com.torrania.root.services;

import com.torrania.root.dtos.ResponseData;
import com.torrania.root.repositories.PagingAndSortingRepo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

public abstract class ReadOnlyService<E, I> {

    private static final Logger logger = LoggerFactory.getLogger(ReadOnlyService.class);

    public abstract PagingAndSortingRepo<E, I> getRepository();

    public boolean exists(I id) {
        return getRepository().existsById(id);
    }

    /**
     * A missing id gives an empty Optional; a read error is logged and rethrown.
     */
    public Optional<? extends ResponseData> get(I id) {

        try {
            return (Optional<? extends ResponseData>) getRepository().findById(id);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Error reading data in mtd get: ", e);
            throw e;
        }

    }

    /**
     * An empty pageSize falls back to pageSize(), which is 20 by default.
     */
    public Page<? extends ResponseData> getAll(int page, Optional<Integer> pageSize) {

        try {
            return (Page<? extends ResponseData>) getRepository().findAll(getPageRequest(page, pageSize));
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Error Reading Data in mtd: getAll", e);
            throw e;
        }

    }

    public List<? extends ResponseData> getMiniData() {
        return new ArrayList<>();
    }

    public abstract String getEntityCaption();

    protected String orderColumn() {
        return "creationDate";
    }

    protected int pageSize() {
        return 20;
    }

    /**
     * Pages are zero-based and sorted newest first by orderColumn, which the entity must have. For
     * example, page 2 with no pageSize covers rows 40 to 59; with pageSize 50 it covers rows 100
     * to 149.
     */
    protected PageRequest getPageRequest(int page, Optional<Integer> pageSize) {
        return PageRequest.of(page, pageSize.orElse(pageSize()), Sort.by(orderColumn()).descending());
    }
}
