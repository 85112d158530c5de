package com.welvitro.ready.db.repository;

import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.google.inject.Inject;
import com.welvitro.ready.db.TestHistoryDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the runs of test cases in the test history database and reads them back, newest first,
 * with the results of their steps.
 */
public class TestRunHistoryEntryRepository {
    /**
     * Callers append a condition with exactly one ? parameter.
     */
    private static final String SELECT_RUNS = "SELECT ID, TARGET_ID, TARGET_NAME, PROJECT_ID, STATUS, START_TIME, TIME_TAKEN FROM TEST_RUN WHERE ";
    private final TestHistoryDatabase database;

    @Inject
    public TestRunHistoryEntryRepository(TestHistoryDatabase database) {
        this.database = database;
    }

    /**
     * Writes the run and its step results, and gives the run the id it was kept under.
     */
    public void save(TestCaseRun run) throws SQLException {
        try (Connection connection = database.getConnection()) {
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO TEST_RUN (PROJECT_ID, TARGET_ID, TARGET_NAME, "
                    + "STATUS, START_TIME, TIME_TAKEN) VALUES (?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
                insert.setString(1, run.getProjectId());
                insert.setString(2, run.getTargetId());
                insert.setString(3, run.getTargetName());
                insert.setString(4, run.getStatus());
                insert.setLong(5, run.getStartTime());
                insert.setLong(6, run.getTimeTaken());
                insert.executeUpdate();
                try (ResultSet keys = insert.getGeneratedKeys()) {
                    // The id must be set before the step rows are written, because they carry it
                    // as RUN_ID.
                    keys.next();
                    run.setId(keys.getLong(1));
                }
            }
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO TEST_STEP_RESULT (RUN_ID, POSITION, STEP_NAME, "
                    + "STATUS, TIME_TAKEN, TIME_STAMP, MESSAGES) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
                // Positions start at 0 in list order; find reads the steps back ordered by
                // POSITION.
                int position = 0;
                for (TestCaseRun.StepResult result : run.getStepResults()) {
                    insert.setLong(1, run.getId());
                    insert.setInt(2, position++);
                    insert.setString(3, result.getStepName());
                    insert.setString(4, result.getStatus().name());
                    insert.setLong(5, result.getTimeTaken());
                    insert.setLong(6, result.getTimeStamp());
                    // Joined by newlines, so a message that contains a newline is read back as
                    // two. No messages are stored as an empty string and read back as an empty
                    // array.
                    insert.setString(7, String.join("\n", result.getMessages()));
                    insert.executeUpdate();
                }
            }
        }
    }

    public List<TestCaseRun> findByProject(String projectId) throws SQLException {
        return find("PROJECT_ID = ?", projectId);
    }

    public List<TestCaseRun> findByTarget(String targetId) throws SQLException {
        return find("TARGET_ID = ?", targetId);
    }

    private List<TestCaseRun> find(String condition, String value) throws SQLException {
        List<TestCaseRun> runs = new ArrayList<>();
        // Newest start first. For equal start times, the run saved later comes first.
        try (Connection connection = database.getConnection();
             PreparedStatement select = connection.prepareStatement(SELECT_RUNS + condition + " ORDER BY START_TIME DESC, ID DESC");
             PreparedStatement selectSteps = connection.prepareStatement("SELECT STEP_NAME, STATUS, TIME_TAKEN, TIME_STAMP, MESSAGES "
                     + "FROM TEST_STEP_RESULT WHERE RUN_ID = ? ORDER BY POSITION")) {
            select.setString(1, value);
            try (ResultSet rows = select.executeQuery()) {
                while (rows.next()) {
                    // The arguments follow the column order of SELECT_RUNS, not the table's.
                    TestCaseRun run = new TestCaseRun(rows.getLong(1), rows.getString(2), rows.getString(3), rows.getString(4),
                            rows.getString(5), rows.getLong(6), rows.getLong(7));
                    // The step query is prepared once and run again for each run.
                    selectSteps.setLong(1, run.getId());
                    try (ResultSet steps = selectSteps.executeQuery()) {
                        while (steps.next()) {
                            String messages = steps.getString(5);
                            // A stored status must name a TestStepStatus constant, or valueOf
                            // throws.
                            run.getStepResults().add(new TestCaseRun.StepResult(null, steps.getString(1), TestStepStatus.valueOf(steps.getString(2)),
                                    steps.getLong(3), steps.getLong(4), messages.isEmpty() ? new String[0] : messages.split("\n")));
                        }
                    }
                    runs.add(run);
                }
            }
        }
        return runs;
    }
}
