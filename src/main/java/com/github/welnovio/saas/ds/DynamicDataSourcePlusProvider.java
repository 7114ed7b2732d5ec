/*
 * Contract for building a DataSource on demand for a given key.
 */
package com.github.welnovio.saas.ds;

import javax.sql.DataSource;

/**
 * @Description 动态生成多数据源
 */
public interface DynamicDataSourcePlusProvider {
    DataSource createDataSource(String key);
}
