package com.torrania.items;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * Example service on the library. Scanning com.torrania brings in the library's components
 * (SpringUtil, RestList, UserContextFilter, AuditAwareImpl, JpaConfig); the JPA repositories and
 * entities stay in this package.
 */
@SpringBootApplication(scanBasePackages = "com.torrania")
public class ItemsApplication {

    public static void main(String[] args) {
        SpringApplication.run(ItemsApplication.class, args);
    }

    /**
     * SpringUtil calls the gateway through this.
     */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
