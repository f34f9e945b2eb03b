/*
 * Supplies Spring Data auditing with the username stored in the per-request user context.
 */
package com.torrania.root.utils;

import java.util.Optional;

import org.springframework.data.domain.AuditorAware;
import org.springframework.stereotype.Component;

@Component
public class AuditAwareImpl implements AuditorAware<String> {

    @Override
    public Optional<String> getCurrentAuditor() {

        String username = UserContextHolder.getContext().getUsername();

        // Names that Utils.isNullOrEmpty flags fall back to a fixed placeholder auditor.
        username = Utils.isNullOrEmpty(username) ? "Unknown User" : username;

        return Optional.ofNullable(username);

    }
}
