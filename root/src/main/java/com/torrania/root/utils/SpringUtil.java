/*
 * Wraps a RestTemplate for calls to a gateway whose base URL comes from the gateway.url property,
 * with a localhost default. The get and post methods prefix the base URL to a relative path. They
 * turn a RestClientException into a KnownException and rethrow other exceptions unchanged. The
 * lookup helpers build paths for name lookups and existence checks, then delegate to get or
 * exists.
 */
package com.torrania.root.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Component
public class SpringUtil {

    @Autowired
    RestTemplate restTemplate;

    public String getBaseURl() {
        return baseURl;
    }

    @Value("${gateway.url:http://localhost:8089/}")
    private String baseURl;

    private static final Logger log = LoggerFactory.getLogger(SpringUtil.class);


    /**
     * Unlike get and post, exists expects a full URI. A false reply becomes a KnownException
     * naming the value and table, so the method either returns true or throws.
     */
    public boolean exists(Object value, String uri, String columnCaption, String TableCaption) throws Exception {

        try {
            if (!restTemplate.getForObject(uri, Boolean.class)) {

                throw new KnownException(columnCaption + ": " + value + " is not registered in " + TableCaption);
            }

            return true;

        } catch (RestClientException e) {

            throw new KnownException("Error getting data from: " + uri);
        } catch (Exception e) {
            // Everything else is rethrown as is, including the KnownException from a false reply,
            // which is not a RestClientException.
            throw e;
        }
    }

    public Object get(String uri, Class t) throws KnownException, Exception {

        try {
            // The uri must be relative: for example, "currencies/currency/7" becomes the base URL
            // followed by that path.
            String url = baseURl + uri;

            log.info("getting data from: " + url);

            return restTemplate.getForObject(url, t);
        } catch (RestClientException e) {

            throw new KnownException("Error getting data from: " + uri);

        } catch (Exception e) {
            throw e;
        }
    }

    public Object post(String uri, Object req, Class t) throws Exception {

        try {
            String url = baseURl + uri;

            return restTemplate.postForObject(url, req, t);

        } catch (RestClientException e) {

            throw new KnownException("Error pasting data to: " + uri);

        } catch (Exception e) {
            throw e;
        }

    }

    public boolean lookupExists(String id, String columnCaption) throws Exception {

        // The base URL is prefixed here because exists sends the URI without adding it.
        String uri = baseURl + "lookupdata/exists/" + id;

        return exists(id, uri, columnCaption, "Lookup Data");
    }

    public String getAccountName(String id) throws Exception {

        final String uri = "accounts/accountname/" + id;

        return (String) get(uri, String.class);
    }

    public String getLookupDataName(String id, String caption) throws Exception {

        // The caption becomes a second path segment after the id.
        final String uri = "lookupdata/lookupdataname/" + id + "/" + caption;

        return (String) get(uri, String.class);
    }

    public String getCurrency(int id) throws Exception {

        final String uri = "currencies/currency/" + id;

        return (String) get(uri, String.class);
    }

    public String getCustomerName(String id) throws Exception {

        final String uri = "customers/customername/" + id;

        return (String) get(uri, String.class);
    }

    public String getBankAccountName(int id) throws Exception {

        final String uri = "bankaccounts/bankaccountname/" + id;

        return (String) get(uri, String.class);
    }

}
