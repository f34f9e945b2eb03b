/*
 * Holds one filter: a key naming an entity field (dotted for fields reached through joins), an
 * operation, one or two values of type A, and an operator that picks AND or OR grouping. Fields
 * are set only through the constructors. value2 is read by the range operations, and an operator
 * left null counts as AND in RootSpecification.
 */
package com.torrania.root.search;

public class SearchCriterion<A> {

	private String key;
	private SearchOperations operation;
	private A value;
	private A value2;
	private Operators operator;

	public SearchCriterion() {

	}

	public SearchCriterion(String key, SearchOperations operation, A value) {
		this.key = key;
		this.operation = operation;
		this.value = value;
	}


	public SearchCriterion(String key, SearchOperations operation, A value, Operators operator) {
		this.key = key;
		this.operation = operation;
		this.value = value;
		this.operator = operator;
	}



	public SearchCriterion(String key, SearchOperations operation, A value, A value2) {
		this.key = key;
		this.operation = operation;
		this.value = value;
		this.value2 = value2;
	}
	
	public SearchCriterion(String key, SearchOperations operation, A value, A value2, Operators operator) {
		this.key = key;
		this.operation = operation;
		this.value = value;
		this.value2 = value2;
		this.operator = operator;
	}

	public String getKey() {
		return key;
	}

	public SearchOperations getOperation() {
		return operation;
	}

	public A getValue() {
		return value;
	}

	public A getValue2() {
		return value2;
	}

	public Operators getOperator() {
		return operator;
	}

}
