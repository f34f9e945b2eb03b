/*
 * Tests RootSpecification against items and shipments. Each SearchCriterion becomes a condition on
 * a number, date, boolean, enum, text or joined field. Criteria are combined with AND unless
 * marked OR. setUp stores three items and three shipments that refer to two of them. Results are
 * compared as sets of names or quantities. The route test also checks paging and order through
 * POST /items/search.
 */
package com.torrania.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.torrania.root.enums.ItemCategoryGroups;
import com.torrania.root.search.Operators;
import com.torrania.root.search.RootSpecification;
import com.torrania.root.search.SearchCriterion;
import com.torrania.root.search.SearchOperations;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class SearchTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ItemRepository items;

    @Autowired
    private ShipmentRepository shipments;

    @Autowired
    private EntityManager entityManager;

    private LocalDateTime afterBolt;

    @BeforeEach
    void setUp() {
        // Shipments are removed first because they refer to items.
        shipments.deleteAll();
        items.deleteAll();
        Item bolt = save("Steel bolt", 2.5, ItemCategoryGroups.Inventory);
        // Taken between the first and second saves, so creationDate greater than this matches only
        // the later two items.
        afterBolt = LocalDateTime.now();
        // The quantities 3, 12 and 30 given to the shipments below are what the shipment tests
        // compare.
        Item nut = save("Hex nut", 1.25, ItemCategoryGroups.Inventory);
        save("Fitting", 40, ItemCategoryGroups.Service);
        shipments.save(new Shipment(3, LocalDate.of(2024, 1, 10), true, bolt));
        shipments.save(new Shipment(12, LocalDate.of(2024, 2, 10), false, nut));
        shipments.save(new Shipment(30, LocalDate.of(2024, 3, 10), true, nut));
    }

    /**
     * Shipments refer to items: clear them so the other tests can clear the items.
     */
    @AfterEach
    void tearDown() {
        shipments.deleteAll();
    }

    /**
     * Saved straight through the repository, so no account lookup is made and no gateway is
     * needed.
     */
    private Item save(String name, double price, ItemCategoryGroups category) {
        Item item = new Item();
        item.setName(name);
        item.setPrice(price);
        item.setCategory(category);
        return items.save(item);
    }

    private static SearchCriterion<String> is(String key, SearchOperations operation, String value) {
        return new SearchCriterion<>(key, operation, value);
    }

    /**
     * A two-value criterion for the BETWEEN operations.
     */
    private static SearchCriterion<String> between(String key, SearchOperations operation, String from, String to) {
        return new SearchCriterion<>(key, operation, from, to);
    }

    @SafeVarargs
    private Set<String> itemNames(SearchCriterion<String>... criteria) {
        RootSpecification<Item> specification = new RootSpecification<>();
        List.of(criteria).forEach(specification::add);
        // Collected into a set, so result order does not matter.
        return items.findAll(specification).stream().map(Item::getName).collect(Collectors.toSet());
    }

    @SafeVarargs
    private Set<Integer> quantities(SearchCriterion<String>... criteria) {
        RootSpecification<Shipment> specification = new RootSpecification<>();
        List.of(criteria).forEach(specification::add);
        return shipments.findAll(specification).stream().map(s -> s.quantity).collect(Collectors.toSet());
    }

    @Test
    void searchRouteAppliesTheCriteriaAndPagesNewestFirst() throws Exception {
        // price > 2 matches Steel bolt and Fitting, and OR name LIKE NUT adds Hex nut in any case,
        // so three match in all.
        String body = "{\"page\":0,\"pageSize\":1,\"searchCriteria\":[{\"key\":\"price\",\"operation\":\"GREATER\",\"value\":\"2\"},"
                + "{\"key\":\"name\",\"operation\":\"LIKE\",\"value\":\"NUT\",\"operator\":\"OR\"}]}";

        // With pageSize 1, page 0 holds only Fitting, the last one saved.
        mvc.perform(post("/items/search").contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.totalElements").value(3))
                .andExpect(jsonPath("$.content.length()").value(1))
                .andExpect(jsonPath("$.content[0].name").value("Fitting"));
    }

    @Test
    void numbers() {
        // GREATER is strict, so quantity 3 is left out.
        assertEquals(Set.of(12, 30), quantities(is("quantity", SearchOperations.GREATER, "3")));
        // BETWEEN leaves out both bounds, so 3 to 30 keeps only 12, while BETWEEN_INCLUSIVE on
        // price keeps both bounds, 1.25 and 2.5.
        assertEquals(Set.of(12), quantities(between("quantity", SearchOperations.BETWEEN, "3", "30")));
        assertEquals(Set.of("Steel bolt", "Hex nut"),
                itemNames(between("price", SearchOperations.BETWEEN_INCLUSIVE, "1.25", "2.5")));
    }

    @Test
    void dates() {
        // Date values are ISO text, and a date-time field takes the LocalDateTime.toString form.
        assertEquals(Set.of(12, 30), quantities(is("shipDate", SearchOperations.GREATER_THAN_OR_EQUAL, "2024-02-10")));
        assertEquals(Set.of("Hex nut", "Fitting"), itemNames(is("creationDate", SearchOperations.GREATER, afterBolt.toString())));
        assertEquals(Set.of(3), quantities(is("dueDate", SearchOperations.LESS, "2024-02-01")));
        // Equal bounds with BETWEEN_INCLUSIVE match that single day.
        assertEquals(Set.of(12), quantities(between("dueDate", SearchOperations.BETWEEN_INCLUSIVE, "2024-02-17", "2024-02-17")));
    }

    @Test
    void booleanAndEnum() {
        // Boolean and enum values are given as text: "true" and the constant name Service.
        assertEquals(Set.of(3, 30), quantities(is("delivered", SearchOperations.EQUAL, "true")));
        assertEquals(Set.of("Fitting"), itemNames(is("category", SearchOperations.EQUAL, "Service")));
    }

    @Test
    void text() {
        // LIKE, BEGINS_WITH and ENDS_WITH ignore case, so EEL matches Steel bolt and hex matches
        // Hex nut.
        assertEquals(Set.of("Steel bolt"), itemNames(is("name", SearchOperations.LIKE, "EEL")));
        assertEquals(Set.of("Hex nut"), itemNames(is("name", SearchOperations.BEGINS_WITH, "hex")));
        assertEquals(Set.of("Fitting"), itemNames(is("name", SearchOperations.ENDS_WITH, "ting")));
        // The comma list is split and trimmed, so "Hex nut, Fitting" with a space and "Hex
        // nut,Fitting" without one both match.
        assertEquals(Set.of("Hex nut", "Fitting"), itemNames(is("name", SearchOperations.IN, "Hex nut, Fitting")));
        assertEquals(Set.of("Steel bolt"), itemNames(is("name", SearchOperations.NOT_IN, "Hex nut,Fitting")));
    }

    @Test
    void joinsAndOr() {
        // A dotted key follows the shipment's item relation.
        assertEquals(Set.of(12, 30), quantities(is("item.name", SearchOperations.EQUAL, "Hex nut")));
        assertEquals(Set.of(30), quantities(is("item.name", SearchOperations.EQUAL, "Hex nut"),
                is("delivered", SearchOperations.EQUAL, "true")));
        // (Hex nut AND quantity > 20) OR Steel bolt gives 30 from the first part and 3 from the
        // second.
        assertEquals(Set.of(3, 30), quantities(is("item.name", SearchOperations.EQUAL, "Hex nut"),
                is("quantity", SearchOperations.GREATER, "20"),
                new SearchCriterion<>("item.name", SearchOperations.EQUAL, "Steel bolt", Operators.OR)));
        // A lone OR criterion still filters, leaving only Hex nut.
        assertEquals(Set.of("Hex nut"), itemNames(new SearchCriterion<>("name", SearchOperations.LIKE, "nut", Operators.OR)));

        // The predicate is built on a bare criteria query so the joins it adds can be counted.
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        CriteriaQuery<Shipment> query = builder.createQuery(Shipment.class);
        Root<Shipment> root = query.from(Shipment.class);
        RootSpecification<Shipment> specification = new RootSpecification<>();
        specification.add(is("item.name", SearchOperations.EQUAL, "Hex nut"));
        specification.toPredicate(root, query, builder);
        // The dotted key adds exactly one join, to item.
        assertEquals(1, root.getJoins().size());
    }
}
