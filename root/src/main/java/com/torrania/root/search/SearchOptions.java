/*
 * Carries a page number, an optional page size and a list of search criteria.
 */
package com.torrania.root.search;

import java.util.List;
import java.util.Optional;

public record SearchOptions(
        int page,
        Optional<Integer> pageSize,
        List<SearchCriterion> searchCriteria
) {
}
