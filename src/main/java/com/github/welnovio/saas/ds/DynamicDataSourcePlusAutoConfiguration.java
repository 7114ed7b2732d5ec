/*
 * Routes every JDBC connection to a per-tenant DataSource chosen by an HTTP request header. Around
 * each @SAAS-annotated call, the advice stores that header in a thread-local key and restores the
 * previous key afterwards. The DataSource bean looks the key up, creating and caching a DataSource
 * through the provider on first use.
 */
package com.github.welnovio.saas.ds;

import com.github.welnovio.saas.ds.annotation.SAAS;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.sql.DataSource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.jdbc.datasource.AbstractDataSource;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@EnableAspectJAutoProxy
public class DynamicDataSourcePlusAutoConfiguration {

    private static final ThreadLocal<String> KEY = new ThreadLocal<>();

    @Bean
    public DataSource dataSource(DynamicDataSourcePlusProvider provider) {
        var dataSources = new HashMap<String, DataSource>();
        return new AbstractDataSource() {
            // Synchronized because all threads share this plain HashMap. A missing header gives a
            // null key, which HashMap accepts, so its provider result is cached under null.
            synchronized DataSource current() {
                return dataSources.computeIfAbsent(KEY.get(), provider::createDataSource);
            }

            @Override
            public Connection getConnection() throws SQLException {
                return current().getConnection();
            }

            @Override
            public Connection getConnection(String username, String password) throws SQLException {
                return current().getConnection(username, password);
            }
        };
    }

    @Around("@within(saas)")
    public Object onClass(ProceedingJoinPoint point, SAAS saas) throws Throwable {
        // A class-level annotation reuses the method-level logic.
        return onMethod(point, saas);
    }

    @Around("@annotation(saas)")
    public Object onMethod(ProceedingJoinPoint point, SAAS saas) throws Throwable {
        String previous = KEY.get();
        // Outside a bound request, currentRequestAttributes throws IllegalStateException before
        // the key changes.
        KEY.set(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getHeader(saas.value()));
        try {
            return point.proceed();
        } finally {
            // Restoring rather than clearing keeps an outer @SAAS call's tenant intact after a
            // nested one returns.
            KEY.set(previous);
        }
    }
}
