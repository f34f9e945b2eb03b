/*
 * Fetches a list from the gateway and returns it with elements typed by the given class. The URI
 * is appended to the base URL from SpringUtil and sent as a GET through the RestTemplate that
 * SpringUtil holds.
 */
package com.torrania.root.utils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.core.ResolvableType;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class RestList<T> {

    @Autowired
    private SpringUtil springUtil;

    public List<T> getRestList(String uri, Class<T> type) {

        String url = springUtil.getBaseURl() + uri;

        // Building List<type> at runtime keeps the element class in the type reference; a plain
        // List.class would lose it to erasure.
        ResponseEntity<List<T>> responseEntity = springUtil.restTemplate.exchange(
                url,
                HttpMethod.GET,
                null,
                ParameterizedTypeReference.forType(ResolvableType.forClassWithGenerics(List.class, type).getType()));

        return responseEntity.getBody();
    }
}
