/*
 * Marker annotation that imports DynamicDataSourcePlusAutoConfiguration into the Spring context
 * when placed on a configuration type.
 */
package com.github.welnovio.saas.ds.annotation;

import com.github.welnovio.saas.ds.DynamicDataSourcePlusAutoConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Allowed only on types and kept at runtime, so Spring can read it and apply the Import.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(DynamicDataSourcePlusAutoConfiguration.class)
public @interface EnableDynamicRouteDataSource {
}
