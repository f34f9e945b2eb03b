/*
 * Wraps an injected RestTemplate to ask another HTTP service whether a value exists and to fetch
 * display names by id. get and post put BASE_URL in front of a relative path and return the
 * response body converted to the requested class. The named helpers build that path from an id and
 * cast the String result. exists takes a full URL, so lookupExists adds BASE_URL itself before
 * calling it, and a false answer becomes an exception naming the value and the table.
 */
package com.torrania.root.utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Component
public class SpringUtil {

    @Autowired
    RestTemplate restTemplate;

    /**
     * Prefix joined to every relative path that get and post receive.
     */
    public static String BASE_URL = "http://localhost:8089/";

    /**
     * Returns true only when the response body is true. A false reply throws a checked Exception
     * built from the arguments, for example "Code: 7 is not registered in Lookup Data".
     * RestTemplate client errors are rethrown unchanged.
     */
    public boolean exists(Object value, String uri, String columnCaption, String TableCaption) throws Exception {
        boolean exists;
        try {
            exists = restTemplate.getForObject(uri, Boolean.class);
            if (exists) {
                return true;
            } else {
                throw new Exception(columnCaption + ": " +  value + " is not registered in " + TableCaption);
            }
        } catch (RestClientException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * The result type follows t, so callers must cast. For example, uri "currencies/currency/3" is
     * requested at BASE_URL followed by that path.
     */
    public Object get(String uri, Class t) throws Exception {
        try {
            String url = BASE_URL + uri;
            Object value = restTemplate.getForObject(url, t);
            return value;
        } catch (RestClientException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    public Object post(String uri, Object req, Class t) throws Exception {
        try {
            String url = BASE_URL + uri;
            Object value = restTemplate.postForObject(url, req, t);
            return value;
        } catch (RestClientException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    /*
        LookupData Operations
     */
    public boolean lookupExists(String id, String columnCaption) throws Exception {
        // The full URL is built here because exists, unlike get, does not add BASE_URL.
        String uri = BASE_URL + "lookupdata/exists/" + id;
        return this.exists(id, uri, columnCaption, "Lookup Data") ;
    }

    public String getAccountName(String id) throws Exception {
        String uri = "accounts/accountname/" + id;
        return (String) this.get(uri, String.class);
    }

    public String getLookupDataName(String id, String caption) throws Exception {
        // id and caption become two path segments, in that order.
        String uri = "lookupdata/lookupdataname/" + id + "/" + caption;
        return (String) this.get(uri, String.class);
    }

    /*
        Currency Operations
     */
    public String getCurrency(int id) throws Exception {
        String uri = "currencies/currency/" + id;
        return (String) this.get(uri, String.class);
    }

    /*
        Customer Operations
     */
    public String getCustomerName(String id) throws Exception {
        String uri = "customers/customername/" + id;
        return (String) this.get(uri, String.class);
    }

    /*
        Bank Account Operations
     */
    public String getBankAccountName(int id) throws Exception {
        String uri = "bankaccounts/bankaccountname/" + id;
        return (String) this.get(uri, String.class);
    }
}
