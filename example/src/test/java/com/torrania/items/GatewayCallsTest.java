/*
 * Tests the gateway calls of the library's SpringUtil and RestList against a MockRestServiceServer
 * bound to the RestTemplate bean. Each expected URI is the gateway base plus a service path. The
 * tests cover the name lookups and the paths they build, the lookup existence check, failed calls
 * that become KnownException, a JSON post and reading a JSON array into records.
 */
package com.torrania.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.torrania.root.utils.KnownException;
import com.torrania.root.utils.RestList;
import com.torrania.root.utils.SpringUtil;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
class GatewayCallsTest {

    /**
     * Base that the calls put before their relative paths.
     */
    private static final String GATEWAY = "http://localhost:8089/";

    @Autowired
    private SpringUtil springUtil;

    @Autowired
    private RestList<Currency> restList;

    @Autowired
    private RestTemplate restTemplate;

    private MockRestServiceServer gateway;

    /**
     * Being a record, the list read from JSON can be compared with equals.
     */
    record Currency(String id, String name) {
    }

    @BeforeEach
    void setUp() {
        gateway = MockRestServiceServer.bindTo(restTemplate).build();
    }

    private void answer(String uri, String text) {
        // The answer is plain text, and the name methods return the body as a String.
        gateway.expect(requestTo(GATEWAY + uri)).andRespond(withSuccess(text, MediaType.TEXT_PLAIN));
    }

    @Test
    void nameLookupsCallTheirServiceAndReturnTheName() throws Exception {
        // Queued in the same order as the calls below, as the server expects.
        answer("accounts/accountname/1002", "Sales Revenue");
        // The path puts the id before the type: 2, then Gender.
        answer("lookupdata/lookupdataname/2/Gender", "Female");
        answer("currencies/currency/3", "EUR");
        answer("customers/customername/C0001", "Amani Traders");
        answer("bankaccounts/bankaccountname/2", "Payroll Account");

        assertEquals("Sales Revenue", springUtil.getAccountName("1002"));
        assertEquals("Female", springUtil.getLookupDataName("2", "Gender"));
        // getCurrency and getBankAccountName take numbers, which appear in the path as digits.
        assertEquals("EUR", springUtil.getCurrency(3));
        assertEquals("Amani Traders", springUtil.getCustomerName("C0001"));
        assertEquals("Payroll Account", springUtil.getBankAccountName(2));
        gateway.verify();
    }

    @Test
    void lookupExistsIsTrueOrRefusesAnUnregisteredValue() throws Exception {
        // The check asks by id alone; the type only appears in the refusal message.
        gateway.expect(requestTo(GATEWAY + "lookupdata/exists/1")).andRespond(withSuccess("true", MediaType.APPLICATION_JSON));
        gateway.expect(requestTo(GATEWAY + "lookupdata/exists/7")).andRespond(withSuccess("false", MediaType.APPLICATION_JSON));

        assertTrue(springUtil.lookupExists("1", "Gender"));
        // A false answer is not returned; it becomes a KnownException that names the type and the
        // value.
        KnownException ex = assertThrows(KnownException.class, () -> springUtil.lookupExists("7", "Gender"));
        assertEquals("Gender: 7 is not registered in Lookup Data", ex.getMessage());
    }

    @Test
    void aRefusedCallBecomesAKnownException() {
        // A 404 and a 503 both end up as KnownException.
        gateway.expect(requestTo(GATEWAY + "accounts/accountname/9")).andRespond(withStatus(HttpStatus.NOT_FOUND));
        gateway.expect(requestTo(GATEWAY + "lookupdata/exists/9")).andRespond(withStatus(HttpStatus.SERVICE_UNAVAILABLE));

        KnownException get = assertThrows(KnownException.class, () -> springUtil.getAccountName("9"));
        // The name lookup reports the relative path, while the existence check below reports the
        // full URL.
        assertEquals("Error getting data from: accounts/accountname/9", get.getMessage());
        KnownException exists = assertThrows(KnownException.class, () -> springUtil.lookupExists("9", "Gender"));
        assertEquals("Error getting data from: " + GATEWAY + "lookupdata/exists/9", exists.getMessage());
    }

    @Test
    void postSendsTheRecordAndReturnsTheAnswer() throws Exception {
        // The posted body is compared as JSON, so field order does not matter.
        gateway.expect(requestTo(GATEWAY + "accounts")).andExpect(method(HttpMethod.POST))
                .andExpect(content().json("{\"id\":\"1004\",\"name\":\"Rent\"}"))
                .andRespond(withSuccess("{\"id\":\"1004\",\"name\":\"Rent\"}", MediaType.APPLICATION_JSON));

        // The third argument is the type the answer is read into, here a Map.
        Object saved = springUtil.post("accounts", Map.of("id", "1004", "name", "Rent"), Map.class);

        assertEquals(Map.of("id", "1004", "name", "Rent"), saved);
    }

    @Test
    void restListReadsACollection() {
        // The list is read with GET at the base plus the path, and each element is mapped to
        // Currency.
        gateway.expect(requestTo(GATEWAY + "currencies")).andExpect(method(HttpMethod.GET))
                .andRespond(withSuccess("[{\"id\":\"1\",\"name\":\"USD\"},{\"id\":\"2\",\"name\":\"KES\"}]",
                        MediaType.APPLICATION_JSON));

        List<Currency> currencies = restList.getRestList("currencies", Currency.class);

        assertEquals(List.of(new Currency("1", "USD"), new Currency("2", "KES")), currencies);
    }
}
