/*
 * Copies identity and tracing headers from each incoming request into the context returned by
 * UserContextHolder, logs two of them, then passes the request down the filter chain. Later code
 * handling the same request can read these values from that context instead of from the request. A
 * missing header is stored as null, since getHeader returns null for absent names. init and
 * destroy do nothing.
 */
package com.torrania.root.utils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UserContextFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(UserContextFilter.class);

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // The cast assumes HTTP traffic, and any other ServletRequest raises ClassCastException.
        HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;

        UserContextHolder.getContext().setCorrelationId(httpServletRequest.getHeader("tmx-correlation-id"));
        UserContextHolder.getContext().setUserId(httpServletRequest.getHeader("tmx-user-id"));
        UserContextHolder.getContext().setOrgId(httpServletRequest.getHeader("tmx-org-id"));
        // The Authorization value is stored exactly as sent, including any scheme prefix.
        UserContextHolder.getContext().setAuthToken(httpServletRequest.getHeader("Authorization"));
        UserContextHolder.getContext().setClientID(httpServletRequest.getHeader("client_id"));
        UserContextHolder.getContext().setUserFullName(httpServletRequest.getHeader("fullName"));

        logger.info("UserContextFilter Correlation id: {}", UserContextHolder.getContext().getCorrelationId());
        logger.info("UserContextFilter cleint id: {}", UserContextHolder.getContext().getClientID());

        // The chain continues only after the context is filled, so downstream handlers see the
        // copied values.
        filterChain.doFilter(httpServletRequest, servletResponse);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void destroy() {

    }
}
