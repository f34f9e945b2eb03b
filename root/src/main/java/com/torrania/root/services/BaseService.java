/*
 * Generic write service layered on ReadOnlyService. Subclasses supply instantiate, setEntity, the
 * repository and the caption, and may override the modify and validation hooks. save validates the
 * request bean, builds a new entity through instantiate, setEntity, modifyToSave and modify, then
 * checks it with saveValidation before the repository save. update loads the stored row, runs
 * setEntity, modifyToUpdate and modify on it, then runs updateValidation and saves. Request and
 * entity checks both use Bean Validation and raise KnownException carrying every violation
 * message.
 */
package com.torrania.root.services;

import com.torrania.root.dtos.ResponseObj;
import com.torrania.root.entities.Entity;
import com.torrania.root.utils.KnownException;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;
import javax.validation.ConstraintViolation;
import javax.validation.Valid;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * @param <E>   = Type of Entity
 * @param <Req> = Type of Request Object
 * @param <I>   = Type of ID
 */

public abstract class BaseService<E, Req, I> extends ReadOnlyService<E, I> {

    private static final Logger logger = LoggerFactory.getLogger(BaseService.class);

    /**
     * Validates the request against its Bean Validation constraints. If there are violations, it
     * throws KnownException listing each one on its own line, in the set's iteration order;
     * otherwise it returns an empty string. For example, a bean of class Req whose property name
     * fails with "must not be blank" contributes "Req.name must not be blank\n".
     */
    public String requestValidationMessage(Req req) throws KnownException {

        // A factory is built on each call and closed once validate has produced the violations, so
        // no validator is kept between calls.
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();

        Validator validator = factory.getValidator();

        Set<ConstraintViolation<Req>> constraintViolations = validator.validate(req);
        factory.close();

        String message = "";

        logger.info("Validating request bean..");

        message = constraintViolations.stream().map(
                contraints -> (contraints.getRootBeanClass().getSimpleName() + "." + contraints.getPropertyPath()
                        + " " + contraints.getMessage().concat("\n"))
                ).reduce(message, String::concat);

        if (!constraintViolations.isEmpty()) {

            logger.info("Constraint Violations occurred..");
            throw new KnownException(message);
        }

        return message;
    }

    /**
     * Same check as requestValidationMessage, applied to the entity; isValid calls it, so it runs
     * inside saveValidation and updateValidation.
     */
    public String entityValidationMessage(E e) throws KnownException {

        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();

        Validator validator = factory.getValidator();

        Set<ConstraintViolation<E>> constraintViolations = validator.validate(e);
        factory.close();

        String message = "";

        logger.info("Validating request bean..");

        message = constraintViolations.stream().map(
                contraints -> (contraints.getRootBeanClass().getSimpleName() + "." + contraints.getPropertyPath()
                        + " " + contraints.getMessage().concat("\n"))
                ).reduce(message, String::concat);

        if (!constraintViolations.isEmpty()) {

            logger.info("Constraint Violations occurred..");
            throw new KnownException(message);
        }

        return message;
    }

    public E createSaveEntity(@Valid Req request) throws Exception {

        // An invalid request throws here, before instantiate, so no entity is built from it.
        requestValidationMessage(request);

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

    @Transactional
    public ResponseObj<E> save(@Valid Req request) throws Exception {

        E e = createSaveEntity(request);
        logger.info("Validating entity...");
        // saveValidation throws KnownException on a taken id or a constraint violation, so the
        // else branch is reached only when an overriding hook returns false.
        if (saveValidation(e)) {
            logger.info("Completed validating Successfully");
            logger.info("Saving started...");
            getRepository().save(e);
            logger.info("Saving completed Successful");
        } else {
            logger.info("Completed validating Failed");
            throw new KnownException("The " + getEntityCaption() + " is not valid");
        }

        return getSaveResponseObj(e);
    }

    /*
        Builds the response returned by save; includes the entity
        when returnSavedEntity() is true.
     */
    protected ResponseObj<E> getSaveResponseObj(E e) {
        if (returnSavedEntity()) {
            return new ResponseObj<>(true, getSaveMessage(e), e, HttpStatus.CREATED);
        } else {
            return new ResponseObj<>(true, getSaveMessage(e), HttpStatus.CREATED);
        }
    }

    protected boolean returnSavedEntity() {
        return false;
    }

    protected abstract E instantiate();

    protected E getSavedEntity(E e) {
        return e;
    }

    /**
     * The row loaded from the repository is changed in place, so fields that setEntity leaves
     * alone keep their stored values. An unknown id throws KnownException with exisitMessage. The
     * final updateValidation call throws on a constraint violation before the entity is returned.
     */
    public E createUpdateEntity(@Valid Req request, I id) throws Exception {

        Optional<E> entityOpt = getRepository().findById(id);

        if (entityOpt.isEmpty()) {
            throw new KnownException(exisitMessage(id));
        }

        E entity = entityOpt.get();

        entity = setEntity(entity, request);
        entity = modifyToUpdate(entity);
        entity = modify(entity);
        updateValidation(entity, id);

        return entity;
    }

    /**
     * rollbackOn = Exception.class rolls the transaction back on any thrown Exception, checked
     * ones included.
     */
    @Transactional(rollbackOn = Exception.class)
    public ResponseObj<E> update(@Valid Req request, I id) throws Exception {

        E e = createUpdateEntity(request, id);
        if (updateValidation(e, id)) {
            getRepository().save(e);
        } else {
            throw new KnownException("The " + getEntityCaption() + " is not valid");
        }

        return new ResponseObj<>(true, "Operation Successfull", HttpStatus.OK);
    }

    /**
     * Takes an entity the caller built itself. The loaded row only proves that the id exists, and
     * setEntity is not run, so the caller's object is saved as given after the update hooks.
     */
    protected ResponseObj updateEntity(@Valid E entity, I id) throws Exception {

        Optional<E> entityOpt = getRepository().findById(id);

        if (entityOpt.isEmpty()) {
            throw new KnownException(exisitMessage(id));
        }

        entity = modifyToUpdate(entity);
        entity = modify(entity);

        if (updateValidation(entity, id)) {

            getRepository().save(entity);
        } else {
            throw new KnownException("The " + getEntityCaption() + " is not valid");
        }

        return new ResponseObj<>(true, "Operation Successfull", HttpStatus.OK);
    }

    /**
     * Skips hooks and validation; a save failure is logged and returned as a false,
     * INTERNAL_SERVER_ERROR response instead of being thrown.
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

    public abstract E setEntity(E e, Req req) throws Exception;

    /**
     * Success is reported whenever deleteById returns without throwing.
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
     * Runs on both update paths, before modify; the default returns the entity unchanged.
     */
    protected E modifyToUpdate(E e) throws Exception {
        return e;
    }

    /**
     * Runs only when creating, after setEntity and before modify.
     */
    protected E modifyToSave(E te) throws Exception {
        return te;
    }

    protected E modify(E e) throws Exception {
        return e;
    }

    /**
     * The entity must extend Entity or the cast fails. A null id, as with ids assigned later,
     * skips the lookup; an id already stored throws KnownException.
     */
    public boolean saveValidation(E te) throws Exception {

        Entity entity = (Entity) te;

        if (entity.getId() != null && getRepository().existsById((I) entity.getId())) {
            throw new KnownException(
                    "The " + getEntityCaption() + " with id " + entity.getId() + " you are trying to enter already exists");
        }

        return isValid(te);
    }

    public String exisitMessage(I id) {
        return "The " + getEntityCaption() + " with id " + id + " you are trying to enter does not exists";
    }

    /**
     * The default ignores id and defers to isValid.
     */
    public boolean updateValidation(E te, I id) throws Exception {
        return isValid(te);
    }

    /**
     * entityValidationMessage throws KnownException on any violation, so the default either throws
     * or returns true. An override that returns false makes save and update throw "is not valid".
     */
    public boolean isValid(E te) throws Exception {

        entityValidationMessage(te);

        return true;
    }

    public String getSaveMessage(E e) {
        return "Saved Successfully";
    }
}
