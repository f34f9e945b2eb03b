/*
 * Builds one JPA Criteria predicate out of a list of search criteria, so that the list can serve
 * as a Spring Data Specification. Callers add criteria first, and each toPredicate call then reads
 * the whole list. Each criterion goes into an AND group or an OR group according to its operator.
 * createPredicate turns the criterion's key into an expression, following dotted keys through
 * joins. It then picks a comparison from the field's Java type, parses the string value to match,
 * and falls back to string comparison when no typed case applies.
 */
package com.torrania.root.search;

import com.torrania.root.utils.Utils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.jpa.domain.Specification;

public class RootSpecification<T> implements Specification<T> {

	private static final Logger log = LoggerFactory.getLogger(RootSpecification.class);

	/**
	 * Criteria in insertion order; the only state, appended by add and addToList and read on every
	 * toPredicate call.
	 */
	private List<SearchCriterion<?>> list;

	public RootSpecification() {
		list = new ArrayList<>();
	}

	public void add(SearchCriterion criteria) {
		list.add(criteria);
	}
	
	/**
	 * Returns the field itself, so later changes made through the returned list also show up in
	 * later predicates.
	 */
	public List addToList(SearchCriterion criteria) {
		list.add(criteria);
		return list;
	}

	@Override
	public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder) {

		//create the predicate lists
		List<Predicate> andPredicates = new ArrayList<>();
		List<Predicate> orPredicates = new ArrayList<>();

		//add criteria to the predicates
		for (SearchCriterion searchCriterion : list) {
			// A criterion with no operator counts as AND, the same as an explicit AND reaching the
			// default branch below.
			if (null == searchCriterion.getOperator()) {
				andPredicates.add(createPredicate(root, query, builder, searchCriterion));
				continue;
			}
			switch (searchCriterion.getOperator()) {
				case OR: orPredicates.add(createPredicate(root, query, builder, searchCriterion));
					break;
				default: andPredicates.add(createPredicate(root, query, builder, searchCriterion));
			}
		}

		// With no arguments, builder.and yields a true conjunction and builder.or yields a false
		// disjunction.
		Predicate and = builder.and(andPredicates.toArray(new Predicate[0]));
		Predicate or = builder.or(orPredicates.toArray(new Predicate[0]));

		//with no AND criteria the empty conjunction is true, so only the OR criteria decide
		if (andPredicates.isEmpty() && !orPredicates.isEmpty()) {
			return or;
		}

		// The result is (all AND criteria) OR (any OR criterion), so criteria a AND, b AND, c OR
		// give (a ∧ b) ∨ c. With only AND criteria the false disjunction drops out, and with no
		// criteria at all the result is true and matches every row.
		return builder.or(
			and,
			or
		);

	}

	/**
	 * Parses yyyy-MM-dd with a new formatter on each call; a parse failure is logged and rethrown
	 * as IllegalArgumentException, which stops predicate building.
	 */
	private Date getDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (Exception e) {
			log.error("error converting String: " + date + " to date" + e.getMessage());
			throw new IllegalArgumentException("error converting String: " + date + " to date", e);
		} 
	}

	//general predicate for all the fields
	public Predicate createPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder,
			SearchCriterion<String> searchCriterion, Expression path) {

		// Values arrive as strings and are parsed by type below; value2 is read only by BETWEEN
		// and BETWEEN_INCLUSIVE.
		String value = searchCriterion.getValue();
		String value2 = searchCriterion.getValue2();
		// The field's Java type picks the branch; a value that fails its check, or an operation a
		// branch does not handle (such as LIKE on a number), falls through to the string
		// comparison at the end.
		Class type = path.getJavaType();

		log.info("Field Data Type: " + type);

		SearchOperations searchOperation = searchCriterion.getOperation();

		//check type
		if (type == Integer.class || type == int.class || type == Long.class || type == long.class || type == Number.class) {

			if(Utils.isLong(value)) {
				long firstValue = Long.parseLong(value);

				// Integer and Long fields alike are treated as Long so the long literal fits the
				// typed comparison; for example, key age, value 30, GREATER gives age > 30.
				path = path.as(Long.class);

				switch (searchOperation) {
				case GREATER: return builder.greaterThan(path, firstValue);
				case LESS: return builder.lessThan(path, firstValue);
				case GREATER_THAN_OR_EQUAL: return builder.greaterThanOrEqualTo(path, firstValue);
				case LESS_THAN_OR_EQUAL: return builder.lessThanOrEqualTo(path, firstValue);
				case NOT_EQUAL: return builder.notEqual(path, firstValue);
				case EQUAL: return builder.equal(path, firstValue);
				// BETWEEN excludes both bounds and BETWEEN_INCLUSIVE includes them: values 10 and
				// 20 give 10 < x < 20 or 10 ≤ x ≤ 20.
				case BETWEEN: return builder.and(builder.greaterThan(path, firstValue), builder.lessThan(path, Utils.getLong(value2)));
				case BETWEEN_INCLUSIVE: return builder.and(builder.greaterThanOrEqualTo(path, firstValue), builder.lessThanOrEqualTo(path, Utils.getLong(value2)));
				}
			}
		} 
		else if (type == Double.class || type == double.class || type == Float.class || type == float.class) {

			if(Utils.isDouble(value)) {
				double firstValue = Utils.getDouble(value);
				path = path.as(Double.class);

				switch (searchOperation) {
				case GREATER: return builder.greaterThan(path, firstValue);
				case LESS: return builder.lessThan(path, firstValue);
				case GREATER_THAN_OR_EQUAL: return builder.greaterThanOrEqualTo(path, firstValue);
				case LESS_THAN_OR_EQUAL: return builder.lessThanOrEqualTo(path, firstValue);
				case NOT_EQUAL: return builder.notEqual(path, firstValue);
				case EQUAL: return builder.equal(path, firstValue);
				case BETWEEN: return builder.and(builder.greaterThan(path, firstValue), builder.lessThan(path, Utils.getDouble(value2)));
				case BETWEEN_INCLUSIVE: return builder.and(builder.greaterThanOrEqualTo(path, firstValue), builder.lessThanOrEqualTo(path, Utils.getDouble(value2)));
				}
					
			}

			} 

		else if (type == LocalDate.class) {

			// LocalDate.parse expects the ISO date form, so Utils.isDate is checked first.
			if (Utils.isDate(value)) {
				LocalDate firstValue = LocalDate.parse(value);
				path = path.as(LocalDate.class);

				switch (searchOperation) {
				case GREATER: return builder.greaterThan(path, firstValue);
				case LESS: return builder.lessThan(path, firstValue);
				case GREATER_THAN_OR_EQUAL: return builder.greaterThanOrEqualTo(path, firstValue);
				case LESS_THAN_OR_EQUAL: return builder.lessThanOrEqualTo(path, firstValue);
				case NOT_EQUAL: return builder.notEqual(path, firstValue);
				case EQUAL: return builder.equal(path, firstValue);
				case BETWEEN: return builder.and(builder.greaterThan(path, firstValue), builder.lessThan(path, LocalDate.parse(value2)));
				case BETWEEN_INCLUSIVE: return builder.and(builder.greaterThanOrEqualTo(path, firstValue), builder.lessThanOrEqualTo(path, LocalDate.parse(value2)));
				}
				
			}

		}

		else if (type == LocalDateTime.class) {

			if (Utils.isDate(value)) {
				// LocalDateTime.parse expects an ISO date-time with a time part, while the gate is
				// the same isDate check used for LocalDate.
				LocalDateTime firstValue = LocalDateTime.parse(value);

				path = path.as(LocalDateTime.class);

				switch (searchOperation) {
				case GREATER: return builder.greaterThan(path, firstValue);
				case LESS: return builder.lessThan(path, firstValue);
				case GREATER_THAN_OR_EQUAL: return builder.greaterThanOrEqualTo(path, firstValue);
				case LESS_THAN_OR_EQUAL: return builder.lessThanOrEqualTo(path, firstValue);
				case NOT_EQUAL: return builder.notEqual(path, firstValue);
				case EQUAL: return builder.equal(path, firstValue);
				case BETWEEN: return builder.and(builder.greaterThan(path, firstValue), builder.lessThan(path, LocalDateTime.parse(value2)));
				case BETWEEN_INCLUSIVE: return builder.and(builder.greaterThanOrEqualTo(path, firstValue), builder.lessThanOrEqualTo(path, LocalDateTime.parse(value2)));
				}
			}


		} 
		else if (type == Date.class) {


			if (Utils.isDate(value)) {

				// java.util.Date fields use getDate, which takes the yyyy-MM-dd form.
				Date firstValue = getDate(value);

				path = path.as(Date.class);

				switch (searchOperation) {
				case GREATER: return builder.greaterThan(path, firstValue);
				case LESS: return builder.lessThan(path, firstValue);
				case GREATER_THAN_OR_EQUAL: return builder.greaterThanOrEqualTo(path, firstValue);
				case LESS_THAN_OR_EQUAL: return builder.lessThanOrEqualTo(path, firstValue);
				case NOT_EQUAL: return builder.notEqual(path, firstValue);
				case EQUAL: return builder.equal(path, firstValue);
				case BETWEEN: return builder.and(builder.greaterThan(path, firstValue), builder.lessThan(path, getDate(value2)));
				case BETWEEN_INCLUSIVE: return builder.and(builder.greaterThanOrEqualTo(path, firstValue), builder.lessThanOrEqualTo(path, getDate(value2)));
				}
			}

		}
		else if (type == Boolean.class || type == boolean.class) {
			// Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
			// null included, gives false. Only EQUAL and NOT_EQUAL are handled here, so other
			// operations go to the string switch.
			boolean firstValue = Boolean.parseBoolean(value);

			path = path.as(Boolean.class);

			switch (searchOperation) {
			case NOT_EQUAL: return builder.notEqual(path, firstValue);
			case EQUAL: return builder.equal(path, firstValue);
			}
		}

		//fall back to comparing as strings
		path = path.as(String.class);

		// String comparisons are lexicographic, so "9" counts as greater than "10".
		switch (searchCriterion.getOperation()) {
		case GREATER: return builder.greaterThan(path, value);
		case LESS: return builder.lessThan(path, value);
		case GREATER_THAN_OR_EQUAL: return builder.greaterThanOrEqualTo(path, value);
		case LESS_THAN_OR_EQUAL: return builder.lessThanOrEqualTo(path, value);
		case NOT_EQUAL: return builder.notEqual(path, value);
		case EQUAL: return builder.equal(path, value);
		case BETWEEN: return builder.and(builder.greaterThan(path, value), builder.lessThan(path, value2));
		case BETWEEN_INCLUSIVE: return builder.and(builder.greaterThanOrEqualTo(path, value), builder.lessThanOrEqualTo(path, value2));
		// Both sides are lower-cased for a case-insensitive match: value Ann with LIKE gives
		// lower(field) like '%ann%'; BEGINS_WITH and ENDS_WITH drop the leading or trailing
		// wildcard.
		case LIKE: return builder.like(builder.lower(path), "%" + value.toLowerCase() + "%");
		case BEGINS_WITH: return builder.like(builder.lower(path), value.toLowerCase() + "%");
		case ENDS_WITH: return builder.like(builder.lower(path), "%" + value.toLowerCase());
		// The value is one comma-separated string, so "a, b ,c" becomes the set a, b, c.
		case IN: return builder.in(path).value(getList(value));
		case NOT_IN: return builder.not(builder.in(path).value(getList(value)));
		default: return null;
		}

	}

	//when no join is needed
	public Predicate createPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder, SearchCriterion<String> searchCriterion) {
		//key of search criterion
		String key = searchCriterion.getKey();

		//get path
		Expression path = getPath(root, key);

		//call to get predicate
		return createPredicate(root, query, builder, searchCriterion, path);
	}

	//when there is a join
	public Predicate createPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder, SearchCriterion<String> searchCriterion, Join join) {
		//get key
		String key = searchCriterion.getKey();

		//get path
		Expression path = getPath(join, key);

		// Same as the root overload, except that the key is resolved from the given join instead
		// of from the root entity.
		return createPredicate(root, query, builder, searchCriterion, path);

	}

	/////////////// utils
	//create a in batch for in statement
	private List getList(String value) {
		List trimedList = new ArrayList<>();

		// Each piece is trimmed but kept even when empty, so "a,,b" also matches an empty string.
		for (String string : value.split(","))
			trimedList.add(string.trim());

		return trimedList;
	}

	//get type of the field- datatype
	protected Class getType(Root<T> root, String key) {

		log.info("Getting field type....");

		// The dot is escaped because split takes a regular expression, in which a bare dot matches
		// any character.
		String[] parts = key.split("\\.");
		int length = parts.length;

		//if there is no join return the type of the field
		if (length == 1) { 	
			log.info("key: " + key);
			return root.get(key).getJavaType();
		} 
		else {
			// For the key owner.address.city, parts are owner, address and city: the root joins
			// owner, the loop joins address, and the field city is read from that join.
			key = parts[parts.length - 1];

			// root.join adds a new inner join on each call, so rows that lack the related entity
			// cannot match, and resolving the same key twice adds two joins.
			Join join = root.join(parts[0]);

			for (int i = 1; i < parts.length - 1; i++) {
				String part = parts[i];
				join = join.join(part);
			}

			log.info("key: " + key);

			return join.get(key).getJavaType();
		}

	}

	//get path for criteria query
	//if there is a join specify join path
	protected Expression getPath(Root<T> root, String key) {
		log.info("Original Key: " + key);

		// Same walk as getType, but it returns the path itself for use in comparisons.
		String[] parts = key.split("\\.");
		int length = parts.length;

		//if there no join, return the path of the normal field
		if (length == 1) {	
			log.info("key: " + key);
			return root.get(key);
		} 
		else {
			key = parts[parts.length - 1];

			Join join = root.join(parts[0]);

			// The loop joins only the middle parts, indexes 1 to length minus 2, since the first
			// part is joined from the root and the last part is the field name.
			for (int i = 1; i < parts.length - 1; i++) {
				String part = parts[i];
				join = join.join(part);
			}

			log.info("key: " + key);
			return join.get(key); 
		}
	}

	//get path relative to an existing join
	protected Expression getPath(Join join, String key) {
		log.info("Original Key: " + key);

		String[] parts = key.split("\\.");
		
		int length = parts.length;

		//if there no join, return the path of the normal field
		if (length == 1) {	
			log.info("key: " + key);
			return join.get(key);
		} 
		else {
			key = parts[parts.length - 1];

			// Unlike the root version, the loop starts at index 0, because every part except the
			// last is joined from the given join; a join on owner with key address.city joins
			// address and then reads city.
			for (int i = 0; i < parts.length - 1; i++) {
				String part = parts[i];
				join = join.join(part);
			}

			log.info("key: " + key);
			return join.get(key); 
		}
	}

}
