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
    public void init(FilterConfig filterConfig) throws ServletException {

        /*
        the init(FilterConfig config) method: called only once on startup, before any request is processed: this is the ideal place to initialize the resources needed during the filter processing.
         */
    }

    @Override
    public void doFilter(ServletRequest servletRequest,
                         ServletResponse servletResponse,
                         FilterChain filterChain) throws IOException, ServletException {

        HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;

        UserContextHolder.getContext().setCorrelationId(httpServletRequest.getHeader("tmx-correlation-id"));
        UserContextHolder.getContext().setUsername(httpServletRequest.getHeader("Username"));
        UserContextHolder.getContext().setOrgId(httpServletRequest.getHeader("Org-Id"));
        UserContextHolder.getContext().setAuthToken(httpServletRequest.getHeader("Authorization"));
        UserContextHolder.getContext().setClientID(httpServletRequest.getHeader("Client-Id"));
        UserContextHolder.getContext().setUserFullName(httpServletRequest.getHeader("Full-Name"));

        logger.info("UserContextFilter Correlation id: {}", UserContextHolder.getContext().getCorrelationId());
        logger.info("UserContextFilter cleint id: {}", UserContextHolder.getContext().getClientID());
        logger.info("UserContextFilter username: {}", UserContextHolder.getContext().getUsername());

        filterChain.doFilter(httpServletRequest, servletResponse);
    }

    @Override
    public void destroy() {

        /*
        the destroy() method: also called only once when the application is taken out of service to clean up previously allocated resources.
         */

    }
}
