package com.sankuai.xm.base.db;

/**
 * Told about a database being opened; DBConfig hands it to the database layer.
 */
public interface DBOpenListener {
}
