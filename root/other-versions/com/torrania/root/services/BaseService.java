/*
 * Abstract service that builds, validates, saves, updates and deletes entities on top of the read
 * operations. save builds a new entity through createSaveEntity with the steps instantiate,
 * setEntity, modifyToSave and modify, in that order. It then checks the entity with saveValidation
 * and stores it. update loads the row by id, applies setEntity, modifyToUpdate and modify,
 * validates with updateValidation and stores the result. The hooks return their input or true
 * unless overridden, and failures are thrown as Exception for the controller to report.
 */
package com.torrania.root.services;

import com.torrania.root.dtos.ResponseObj;
import com.torrania.root.entities.Entity;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

public abstract class BaseService<E, Req, I> extends ReadOnlyService<E, I> {

    private static final Logger logger = LoggerFactory.getLogger(BaseService.class);

    /**
     * Each step receives the entity returned by the step before it, so a hook may swap in a
     * different instance and later steps will use that instance.
     */
    public E createSaveEntity(@Valid Req request) throws Exception {
        logger.info("Initialisiing entity...");
        E entity = instantiate();
        logger.info("Initialised entity");
        logger.info("Setting up an entity");
        entity = setEntity(entity, request);
        logger.info("Entity Setup");
        logger.info("Modifying for Saving...");
        entity = modifyToSave(entity);
        logger.info("Modified for Saving");
        logger.info("Gen modification started...");
        entity = modify(entity);
        logger.info("General Modification Completed");
        logger.info("Saving started...");
        return entity;
    }

    /**
     * With javax Transactional defaults, only unchecked exceptions mark rollback; the Exception
     * for a failed validation is thrown before any repository write.
     */
    @Transactional
    public ResponseObj save(@Valid Req request) throws Exception {
        E e = createSaveEntity(request);
        logger.info("Validating entity...");
        // saveValidation throws for a duplicate id and otherwise returns isValid; false leads to
        // an Exception such as "The Invoice is not valid".
        if (saveValidation(e)) {
            logger.info("Completed validating Successfully");
            logger.info("Saving started...");
            getRepository().save(e);
            logger.info("Saving completed Successful");
        } else {
            logger.info("Completed validating Failed");
            throw new Exception("The " + getEntityCaption() + " is not valid");
        }

        // Success reports CREATED with the message from the getSaveMessage hook.
        return new ResponseObj<>(true, getSaveMessage(e), HttpStatus.CREATED);
    }

    /**
     * Must return a new, empty entity; setEntity fills it from the request next.
     */
    protected abstract E instantiate();

    protected E getSavedEntity(E e) {
        return e;
    }

    /**
     * The request is applied onto the loaded instance, so fields that setEntity does not touch
     * keep their stored values; an unknown id throws with the exisitMessage text.
     */
    public E createUpdateEntity(@Valid Req request, I id) throws Exception {
        Optional<E> entityOpt = getRepository().findById(id);
        if (entityOpt.isEmpty()) {
            throw new Exception(exisitMessage(id));
        }
        E entity = entityOpt.get();
        entity = setEntity(entity, request);
        entity = modifyToUpdate(entity);
        entity = modify(entity);
        updateValidation(entity, id);

        return entity;
    }

    /**
     * Validation, modification and saving of the resource to the database.
     */
    @Transactional(rollbackOn = Exception.class)
    public ResponseObj update(@Valid Req request, I id) throws Exception {
        // rollbackOn = Exception.class makes any exception here roll back, including the checked
        // one thrown when validation returns false.
        E e = createUpdateEntity(request, id);
        if (updateValidation(e, id)) {
            getRepository().save(e);
        } else {
            throw new Exception("The " + getEntityCaption() + " is not valid");
        }
        return new ResponseObj<>(true, "Operation Successfull", HttpStatus.OK);
    }


    /**
     * Takes an entity that is already built: existence is checked for the id argument, the entity
     * is not merged with the stored row, and it is saved with whatever id it carries.
     */
    public ResponseObj updateEntity(@Valid E entity, I id) throws Exception {
        Optional<E> entityOpt = getRepository().findById(id);

        if (entityOpt.isEmpty()) {
            throw new Exception(exisitMessage(id));
        }
        entity = modifyToUpdate(entity);
        entity = modify(entity);
        if (updateValidation(entity, id)) {
            getRepository().save(entity);
        } else {
            throw new Exception("The " + getEntityCaption() + " is not valid");
        }
        return new ResponseObj<>(true, "Operation Successfull", HttpStatus.OK);
    }

    /**
     * Skips the hooks and validation; a repository failure is logged and returned as a failure
     * ResponseObj with INTERNAL_SERVER_ERROR instead of being thrown.
     */
    public ResponseObj updateEntityNoValidation(E entity) {
        try {
            getRepository().save(entity);
            return new ResponseObj<>(true, "Operation Successfull", HttpStatus.OK);
        } catch (Exception e) {
            logger.error("Updating: " + getEntityCaption(), e);
            return new ResponseObj<>(false, "Error Updating " + getEntityCaption() + ": " + e.getMessage(),
                    HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Copies the request into the given entity and returns the entity that later steps use; on
     * update it receives the loaded row.
     */
    public abstract E setEntity(E te, Req request) throws Exception;

    /**
     * Logs the deletion only after deleteById returns; an exception from the repository propagates
     * to the caller.
     */
    public ResponseObj delete(I id) throws Exception {
        getRepository().deleteById(id);
        logger.info("Delete " + getEntityCaption() + " with id: " + id);
        return new ResponseObj<>(true, "Operation Successfull", HttpStatus.OK);
    }

    public void deleteAll(List<E> entities) throws Exception {
        getRepository().deleteAll(entities);
    }

    /**
     * Hook that returns the entity unchanged unless it is overridden; modify runs after it.
     */
    protected E modifyToUpdate(E e) throws Exception {
        return e;
    }

    /**
     * Hook for the save path only, run before modify; the default returns the entity unchanged.
     */
    protected E modifyToSave(E te) throws Exception {
        return te;
    }

    /**
     * Runs on both the save and update paths after the path-specific hook.
     */
    protected E modify(E e) throws Exception {
        return e;
    }

    /**
     * Entities must extend Entity or the cast fails. A null id skips the duplicate check; for
     * example, a stored id 7 throws "The X with id 7 you are trying to enter already exists".
     */
    public boolean saveValidation(E te) throws Exception {
        Entity entity = (Entity) te;
        if (entity.getId() != null && getRepository().existsById((I) entity.getId())) {
            throw new Exception(
                    "The " + getEntityCaption() + " with id " + entity.getId() + " you are trying to enter already exists");
        }
        return isValid(te);
    }

    public String exisitMessage(I id) throws Exception {
        return "The " + getEntityCaption() + " with id " + id + " you are trying to enter does not exists";
    }

    /**
     * The default ignores id and applies the same isValid rule used for saves.
     */
    public boolean updateValidation(E te, I id) throws Exception {
        return isValid(te);
    }

    public boolean isValid(E te) throws Exception {
        return true;
    }

    public String getSaveMessage(E e) {
        return "Saved Successfully";
    }

}
