/*
 * Turns on Spring Data JPA auditing through a Spring configuration class.
 */
package com.torrania.root.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

@Configuration
@EnableJpaAuditing
public class JpaConfig {
}
