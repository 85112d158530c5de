package com.welvitro.ready.db.init;

import com.google.inject.Inject;
import com.welvitro.ready.db.TestHistoryDatabase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells whether the test history database was made with the schema of this program; one made by
 * another version, or one that can't be opened, is not used.
 */
public class SchemaVersionChecker {
    private static final Logger log = LoggerFactory.getLogger(SchemaVersionChecker.class);
    private final TestHistoryDatabase database;

    @Inject
    public SchemaVersionChecker(TestHistoryDatabase database) {
        this.database = database;
    }

    /**
     * False for another version, an empty version table or any SQL error. Opening the connection
     * creates the schema of a missing database, which then passes.
     */
    public boolean isCompatibleWithSchema() {
        try (Connection connection = database.getConnection(); Statement statement = connection.createStatement();
             ResultSet version = statement.executeQuery("SELECT VERSION FROM SCHEMA_VERSION")) {
            return version.next() && version.getInt(1) == TestHistoryDatabase.SCHEMA_VERSION;
        } catch (SQLException e) {
            log.warn("Could not read the schema version of the test history", e);
            return false;
        }
    }
}
