/*
 * Read side of the services: a subclass supplies the repository and entity caption, and these
 * methods answer existence checks, single lookups and paged lists. Pages hold pageSize() rows
 * sorted by orderColumn() in descending order. The casts to ResponseData types rely on entities
 * implementing that interface, and getMiniData returns an empty list unless overridden.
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
     * The cast assumes that entities implement ResponseData. A read failure is logged and thrown;
     * a missing id returns empty, which the controller turns into NO_CONTENT.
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
     * A read error is logged and thrown.
     */
    public Page<? extends ResponseData> getAll(int page) {
        try {
            // The cast relies on entities implementing ResponseData, as in get above.
            return (Page<? extends ResponseData>) getRepository().findAll(getPageRequest(page));
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Error Reading Data in mtd: getAll", e);
            throw e;
        }
    }

    /**
     * The default is empty, so the /mini endpoint returns an empty list unless a subclass
     * overrides this.
     */
    public List<? extends ResponseData> getMiniData() {
        return new ArrayList<>();
    }

    public abstract String getEntityCaption();

    /**
     * Default sort property for pages; a subclass whose entity has no creationDate property must
     * override this for getAll to work.
     */
    protected String orderColumn() {
        return "creationDate";
    }

    protected int pageSize() {
        return 20;
    }

    /**
     * Zero-based with newest first: page 2 with size 20 covers rows 40 to 59 in descending
     * creationDate order; a negative page makes PageRequest.of throw IllegalArgumentException.
     */
    protected PageRequest getPageRequest(int page) {
        return PageRequest.of(page, pageSize(), Sort.by(orderColumn()).descending());
    }
}
