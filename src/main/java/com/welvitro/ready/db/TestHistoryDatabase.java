package com.welvitro.ready.db;

import com.google.inject.Singleton;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The embedded database of the test history, a file in the program's data folder. The first
 * connection to a new database makes its tables and writes the schema version of this program.
 */
@Singleton
public class TestHistoryDatabase {
    /**
     * Written into each new database. SchemaVersionChecker rejects a database that holds another
     * number.
     */
    public static final int SCHEMA_VERSION = 1;
    /**
     * Base name of the database files in getDirectory(); backup and restore use it too.
     */
    public static final String NAME = "testhistory";

    /**
     * Run in order after SCHEMA_VERSION is created. TEST_STEP_RESULT.RUN_ID refers to TEST_RUN.ID
     * with no foreign key.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE TEST_RUN (ID BIGINT AUTO_INCREMENT PRIMARY KEY, PROJECT_ID VARCHAR(255), "
                    + "TARGET_ID VARCHAR(255), TARGET_NAME VARCHAR(1024), STATUS VARCHAR(32), START_TIME BIGINT, TIME_TAKEN BIGINT)",
            "CREATE TABLE TEST_STEP_RESULT (RUN_ID BIGINT, POSITION INT, STEP_NAME VARCHAR(1024), STATUS VARCHAR(32), "
                    + "TIME_TAKEN BIGINT, TIME_STAMP BIGINT, MESSAGES CLOB)"};

    public File getDirectory() {
        return ReadyApiPaths.relativeToReadyApiDataDir("history").toFile();
    }

    /**
     * A new connection, which the caller closes; the database is closed with its last connection.
     */
    public synchronized Connection getConnection() throws SQLException {
        Connection connection = DriverManager.getConnection("jdbc:h2:" + new File(getDirectory(), NAME).getAbsolutePath());
        // SCHEMA_VERSION marks a database that has been set up. Without it, every table is
        // created.
        try (ResultSet tables = connection.getMetaData().getTables(null, null, "SCHEMA_VERSION", null)) {
            if (!tables.next()) {
                createSchema(connection);
            }
        }
        return connection;
    }

    private void createSchema(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            // Created first. If a later statement fails, the table has no row, and
            // SchemaVersionChecker reports the database as incompatible.
            statement.execute("CREATE TABLE SCHEMA_VERSION (VERSION INT)");
            for (String table : SCHEMA) {
                statement.execute(table);
            }
        }
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO SCHEMA_VERSION (VERSION) VALUES (?)")) {
            insert.setInt(1, SCHEMA_VERSION);
            insert.executeUpdate();
        }
    }
}
