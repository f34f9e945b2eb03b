/*
 * Runs the JSON /items routes end to end on the real repository, with ItemService as a Mockito spy
 * so a single method can be overridden. Each test starts with an empty repository and a gateway
 * that answers any account name request with "Sales Revenue". The tests cover create, read, paged
 * listing, mini and exists, update, delete, request and entity validation, the isValid check, and
 * the request headers that reach the user context and createdBy.
 */
package com.torrania.items;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.springframework.test.web.client.ExpectedCount.manyTimes;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.torrania.root.utils.UserContextHolder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class ItemControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private ItemRepository repository;

    /**
     * The spy runs the real service, and only methods stubbed in a test change; Spring resets it
     * after each test.
     */
    @SpyBean
    private ItemService service;

    @BeforeEach
    void setUp() {
        // Clearing keeps counts and the newest-first order limited to what each test creates.
        repository.deleteAll();
        MockRestServiceServer gateway = MockRestServiceServer.bindTo(restTemplate).build();
        // manyTimes lets every save reach the account lookup without a fixed number of calls; this
        // server is never verified.
        gateway.expect(manyTimes(), requestTo(startsWith("http://localhost:8089/accounts/accountname/")))
                .andRespond(withSuccess("Sales Revenue", MediaType.TEXT_PLAIN));
    }

    private static String item(String name, double price) {
        // The double is written by string concatenation, so a price of 3 is sent as 3.0 and -1 as
        // -1.0.
        return "{\"name\":\"" + name + "\",\"price\":" + price + ",\"category\":\"Inventory\",\"accountId\":\"1002\"}";
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String body) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private int create(String name) throws Exception {
        // The id comes from the saved entity in the reply, which ItemService returns because
        // returnSavedEntity is true.
        String body = send(post("/items"), item(name, 2.5)).andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.entity.id");
    }

    @Test
    void createSavesTheItemWithItsAccountNameAndHandsBackItsId() throws Exception {
        String body = send(post("/items"), item("Steel bolt", 2.5))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.message").value("Saved Successfully"))
                .andExpect(jsonPath("$.httpstatusCode").value("CREATED"))
                .andReturn().getResponse().getContentAsString();
        // JsonPath gives an Integer for a whole JSON number, which is unboxed here.
        int id = JsonPath.read(body, "$.entity.id");

        // accountName holds the gateway's answer, which ItemService.modify put there when the item
        // was saved.
        mvc.perform(get("/items/" + id)).andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value("Steel bolt"))
                .andExpect(jsonPath("$.category").value("Inventory"))
                .andExpect(jsonPath("$.accountName").value("Sales Revenue"));
    }

    @Test
    void readOfAnUnknownIdIsNoContent() throws Exception {
        // An unknown id gets HTTP 204, not 404.
        mvc.perform(get("/items/999")).andExpect(status().isNoContent());
    }

    @Test
    void listIsPagedNewestFirst() throws Exception {
        create("first");
        create("second");
        create("third");

        // Page 0 of size 2 holds the two newest, third and then second, while totalElements still
        // counts all three.
        mvc.perform(get("/items").param("page", "0").param("size", "2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.content.length()").value(2))
                .andExpect(jsonPath("$.content[0].name").value("third"))
                .andExpect(jsonPath("$.content[1].name").value("second"))
                .andExpect(jsonPath("$.totalElements").value(3));
        // Without a size, page 0 still returns all three.
        mvc.perform(get("/items").param("page", "0")).andExpect(jsonPath("$.content.length()").value(3));
    }

    @Test
    void miniAndExists() throws Exception {
        int id = create("bolt");

        // mini answers an empty list even with an item stored.
        mvc.perform(get("/items/mini")).andExpect(status().isOk()).andExpect(content().json("[]"));
        mvc.perform(get("/items/exists/" + id)).andExpect(content().string("true"));
        // exists answers plain true or false text, not the JSON envelope.
        mvc.perform(get("/items/exists/999")).andExpect(content().string("false"));
    }

    @Test
    void updateChangesTheStoredItemAndRefusesAnUnknownId() throws Exception {
        int id = create("bolt");

        // An update answers "Operation Successfull" instead of the create message.
        send(put("/items/" + id), item("bolt M8", 3))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.message").value("Operation Successfull"));
        mvc.perform(get("/items/" + id)).andExpect(jsonPath("$.name").value("bolt M8"))
                .andExpect(jsonPath("$.price").value(3.0));

        // The negative price gets past the request and is refused by the entity constraint,
        // reported in the body's httpstatusCode.
        send(put("/items/" + id), item("bolt M8", -1))
                .andExpect(jsonPath("$.httpstatusCode").value("BAD_REQUEST"))
                .andExpect(jsonPath("$.message").value(containsString("Item.price must be greater than or equal to 0")));

        // An unknown id is refused on update rather than created.
        send(put("/items/999"), item("nut", 1))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.httpstatusCode").value("BAD_REQUEST"))
                .andExpect(jsonPath("$.message").value(containsString("with id 999 you are trying to enter does not exists")));
    }

    @Test
    void deleteRemovesTheItemAndFailsForAnUnknownId() throws Exception {
        int id = create("bolt");

        mvc.perform(delete("/items/" + id)).andExpect(jsonPath("$.success").value(true));
        mvc.perform(get("/items/exists/" + id)).andExpect(content().string("false"));
        // Deleting an unknown id reports success false in the envelope.
        mvc.perform(delete("/items/999")).andExpect(jsonPath("$.success").value(false));
    }

    @Test
    void invalidRequestAndEntityAreRefused() throws Exception {
        // A blank name fails request validation and is checked by the HTTP status, while the
        // negative price below is reported in the body.
        send(post("/items"), item("", 2)).andExpect(status().isBadRequest());

        send(post("/items"), item("bolt", -1))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.httpstatusCode").value("BAD_REQUEST"))
                .andExpect(jsonPath("$.message").value(containsString("Item.price must be greater than or equal to 0")));
        // Neither refused create stored anything.
        assertEquals(0, repository.count());
    }

    @Test
    void anItemThatIsNotValidIsNeitherStoredNorReportedAsStored() throws Exception {
        int id = create("bolt");
        // The first item was saved under the real check; from here on, isValid answers false for
        // any entity.
        doReturn(false).when(service).isValid(any());

        // The error names the operation, "Saving" here and "Updating" below.
        send(post("/items"), item("nut", 1))
                .andExpect(jsonPath("$.httpstatusCode").value("BAD_REQUEST"))
                .andExpect(jsonPath("$.message").value("Error Saving Item: The Item is not valid"));
        send(put("/items/" + id), item("bolt M8", 3))
                .andExpect(jsonPath("$.httpstatusCode").value("BAD_REQUEST"))
                .andExpect(jsonPath("$.message").value("Error Updating Item: The Item is not valid"));
        // The count and the old name show that neither refused call wrote anything.
        assertEquals(1, repository.count());
        assertEquals("bolt", repository.findById(id).get().getName());
    }

    @Test
    void headersReachTheUserContextAndCreatedByIsTheUsername() throws Exception {
        // These headers fill UserContextHolder, and Username also becomes createdBy.
        String body = send(post("/items").header("Username", "wanjiru").header("tmx-correlation-id", "c-42")
                .header("Client-Id", "web").header("Org-Id", "7").header("Full-Name", "Wanjiru K")
                .header("Authorization", "Bearer t"), item("bolt", 1))
                .andExpect(jsonPath("$.entity.createdBy").value("wanjiru"))
                .andReturn().getResponse().getContentAsString();
        // UserContextHolder still holds the request's values when the call has returned.
        assertEquals("wanjiru", UserContextHolder.getContext().getUsername());
        assertEquals("c-42", UserContextHolder.getContext().getCorrelationId());
        assertEquals("web", UserContextHolder.getContext().getClientID());

        // Without a Username header, createdBy falls back to "Unknown User".
        send(post("/items"), item("nut", 1)).andExpect(jsonPath("$.entity.createdBy").value("Unknown User"));
        // The stored item keeps the user from its own request.
        mvc.perform(get("/items/" + JsonPath.read(body, "$.entity.id")))
                .andExpect(jsonPath("$.createdBy").value("wanjiru"));
    }
}
