/*
 * Runs the multipart /customers routes end to end, with MockRestServiceServer answering the id
 * generator. Each test empties the repository and binds a fresh server to the shared RestTemplate.
 * It then queues the ids the generator should return, posts form fields and checks both the JSON
 * reply and the stored rows. The tests cover creation with generated ids, a generated id that is
 * already taken, and an update by id.
 */
package com.torrania.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class CustomerControllerTest {

    /**
     * Every id request for customers starts here, with resource 2 followed by branch and helper,
     * as in .../idgenerator/2/NBO/1.
     */
    private static final String ID_GENERATOR = "http://localhost:8089/idgenerator/" + CustomerService.RESOURCE_ID + "/";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private CustomerRepository repository;

    private MockRestServiceServer gateway;

    @BeforeEach
    void setUp() {
        // Emptying first makes the helper, the stored count plus one, start at 1 in each test.
        repository.deleteAll();
        // Binding puts a new request factory into the RestTemplate, so expectations queued in an
        // earlier test do not carry over.
        gateway = MockRestServiceServer.bindTo(restTemplate).build();
    }

    private void generatorAnswers(String path, String id) {
        // Expectations must be met in the order they were queued, so answers are queued in save
        // order.
        gateway.expect(requestTo(ID_GENERATOR + path)).andRespond(withSuccess(id, MediaType.TEXT_PLAIN));
    }

    /**
     * fields come as name, value pairs, sent as multipart parameters.
     */
    private ResultActions form(HttpMethod method, String... fields) throws Exception {
        var request = multipart(method, "/customers");
        for (int i = 0; i < fields.length; i += 2) {
            request.param(fields[i], fields[i + 1]);
        }
        return mvc.perform(request);
    }

    @Test
    void formCreateSavesUnderTheGeneratedIdAndNamesIt() throws Exception {
        // Helpers run 1, 2 and 3 because each save adds a customer; the third has an empty branch
        // and is asked for by its helper alone.
        generatorAnswers("NBO/1", "NBO0001");
        generatorAnswers("NBO/2", "NBO0002");
        generatorAnswers("3", "0003");

        // Here the code matches the id apart from case and the reply reads "Successfully created";
        // the next two have codes that differ and get the "has been assigned to" form.
        form(HttpMethod.POST, "name", "Amani Traders", "code", "nbo0001", "branch", "NBO")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.httpstatusCode").value("CREATED"))
                .andExpect(jsonPath("$.message").value("Successfully created Customer with id: NBO0001"));
        form(HttpMethod.POST, "name", "Baraka Stores", "code", "BARAKA", "branch", "NBO")
                .andExpect(jsonPath("$.message").value("Saved Successfully id: NBO0002 has been assigned to BARAKA"));
        form(HttpMethod.POST, "name", "Chui Ltd", "code", "CHUI", "branch", "")
                .andExpect(jsonPath("$.message").value("Saved Successfully id: 0003 has been assigned to CHUI"));

        // Fails if a queued generator answer was never asked for.
        gateway.verify();
        // Stored under the generated id, not under the code.
        assertEquals("Amani Traders", repository.findById("NBO0001").orElseThrow().getName());
        assertEquals("CHUI", repository.findById("0003").orElseThrow().getCode());
    }

    @Test
    void aGeneratedIdThatIsTakenIsRefused() throws Exception {
        // The generator answers NBO0001 twice, so the second save collides with the first.
        generatorAnswers("NBO/1", "NBO0001");
        generatorAnswers("NBO/2", "NBO0001");
        form(HttpMethod.POST, "name", "Amani Traders", "code", "NBO0001", "branch", "NBO");

        form(HttpMethod.POST, "name", "Baraka Stores", "code", "BARAKA", "branch", "NBO")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.httpstatusCode").value("BAD_REQUEST"))
                .andExpect(jsonPath("$.message").value(
                        "Error Saving Customer: The Customer with id NBO0001 you are trying to enter already exists"));
        // The refused save left the first customer as it was.
        assertEquals("Amani Traders", repository.findById("NBO0001").orElseThrow().getName());
    }

    @Test
    void formUpdateChangesTheStoredCustomer() throws Exception {
        generatorAnswers("NBO/1", "NBO0001");
        form(HttpMethod.POST, "name", "Amani Traders", "code", "NBO0001", "branch", "NBO");

        // The id field selects the stored customer, whose name and code are replaced.
        form(HttpMethod.PUT, "id", "NBO0001", "name", "Amani Traders Ltd", "code", "AMANI", "branch", "NBO")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.message").value("Operation Successfull"));

        Customer stored = repository.findById("NBO0001").orElseThrow();
        assertEquals("Amani Traders Ltd", stored.getName());
        assertEquals("AMANI", stored.getCode());
    }
}
