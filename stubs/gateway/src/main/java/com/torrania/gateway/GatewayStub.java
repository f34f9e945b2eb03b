/*
 * STAND-IN: this is not the product's gateway. It is a small replacement for the services behind
 * the gateway (accounts, customers, currencies, bank accounts, lookup data and the id generator),
 * so that the library's gateway calls (SpringUtil, RestList, BaseServiceIDGen) can be run here.
 * It answers only the routes that the library calls, from the records in seed.json, held in
 * memory; posted records join them until it stops.
 */
package com.torrania.gateway;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@SpringBootApplication
@RestController
public class GatewayStub {

    private final Map<String, List<Map<String, Object>>> collections;
    private final Map<Integer, Long> lastIds = new HashMap<>();

    public GatewayStub(ObjectMapper mapper) throws IOException {
        try (InputStream seed = GatewayStub.class.getResourceAsStream("/seed.json")) {
            collections = mapper.readValue(seed, new TypeReference<Map<String, List<Map<String, Object>>>>() {
            });
        }
    }

    public static void main(String[] args) {
        SpringApplication.run(GatewayStub.class, args);
    }

    @GetMapping("/{collection}")
    public synchronized List<Map<String, Object>> getAll(@PathVariable String collection) {
        return collection(collection);
    }

    @PostMapping("/{collection}")
    public synchronized Map<String, Object> post(@PathVariable String collection,
            @RequestBody Map<String, Object> record) {
        collection(collection).add(record);
        return record;
    }

    @GetMapping("/lookupdata/exists/{id}")
    public synchronized boolean lookupExists(@PathVariable String id) {
        return find("lookupdata", id) != null;
    }

    @GetMapping("/lookupdata/lookupdataname/{id}/{caption}")
    public synchronized String lookupDataName(@PathVariable String id, @PathVariable String caption) {
        Map<String, Object> lookup = find("lookupdata", id);
        if (lookup == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, caption + ": " + id + " is not registered in Lookup Data");
        }
        return String.valueOf(lookup.get("name"));
    }

    @GetMapping({ "/{collection:accounts}/accountname/{id}", "/{collection:customers}/customername/{id}",
            "/{collection:bankaccounts}/bankaccountname/{id}", "/{collection:currencies}/currency/{id}" })
    public synchronized String name(@PathVariable String collection, @PathVariable String id) {
        Map<String, Object> record = find(collection, id);
        if (record == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No " + collection + " with id " + id);
        }
        return String.valueOf(record.get("name"));
    }

    /**
     * The number in the id is the helper, or one past the last id given for this resource when the
     * helper is not above it, so one resource never gets the same id twice.
     */
    @GetMapping({ "/idgenerator/{resourceId}/{idHelper}", "/idgenerator/{resourceId}/{value}/{idHelper}" })
    public synchronized String nextId(@PathVariable int resourceId, @PathVariable(required = false) String value,
            @PathVariable long idHelper) {
        long number = Math.max(idHelper, lastIds.getOrDefault(resourceId, 0L) + 1);
        lastIds.put(resourceId, number);
        return (value == null ? "" : value) + String.format("%04d", number);
    }

    private List<Map<String, Object>> collection(String name) {
        List<Map<String, Object>> records = collections.get(name);
        if (records == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No collection " + name);
        }
        return records;
    }

    private Map<String, Object> find(String collection, String id) {
        return collection(collection).stream().filter(r -> id.equals(String.valueOf(r.get("id")))).findFirst()
                .orElse(null);
    }
}
