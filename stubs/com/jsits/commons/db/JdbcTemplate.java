/*
 * Stand-in for the commons library's JdbcTemplate (not served by any registry). Each call takes a
 * connection from its factory, runs one statement and closes the connection.
 */
package com.jsits.commons.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JdbcTemplate {

    public interface ParameterFeeder {
        void setParameter(PreparedStatement pst) throws SQLException;
    }

    public interface Converter<T, E extends Exception> {
        T convert(ResultSet rs) throws E;
    }

    private interface Work<T> {
        T run(PreparedStatement pst) throws SQLException;
    }

    private final ConnectionFactory factory;

    public JdbcTemplate(ConnectionFactory factory) {
        this.factory = factory;
    }

    public void execute(String sql, ParameterFeeder feeder) throws SQLException {
        executeUpdate(sql, feeder);
    }

    public void execute(String sql, Object[] params) throws SQLException {
        executeUpdate(sql, feeder(params));
    }

    public int executeUpdate(String sql, ParameterFeeder feeder) throws SQLException {
        return run(sql, feeder, PreparedStatement::executeUpdate);
    }

    /** The feeder binds and adds each batch entry itself. */
    public int[] executeBatch(String sql, ParameterFeeder feeder) throws SQLException {
        return run(sql, feeder, PreparedStatement::executeBatch);
    }

    public <T> List<T> getList(String sql, Converter<T, ? extends Exception> converter) throws SQLException {
        return getList(sql, null, converter);
    }

    /** The first column of each row, as text. */
    public List<String> getList(String sql, Object[] params) throws SQLException {
        return getList(sql, feeder(params), rs -> rs.getString(1));
    }

    public <T> List<T> getList(String sql, ParameterFeeder feeder, Converter<T, ? extends Exception> converter)
            throws SQLException {
        return run(sql, feeder, pst -> {
            List<T> list = new ArrayList<T>();
            try (ResultSet rs = pst.executeQuery()) {
                while (rs.next()) {
                    list.add(converter.convert(rs));
                }
            } catch (SQLException e) {
                throw e;
            } catch (Exception e) {
                throw new SQLException(e);
            }
            return list;
        });
    }

    public int getInt(String sql) throws SQLException {
        return getInt(sql, null);
    }

    /** The first column of the first row, 0 when there is no row. */
    public int getInt(String sql, Object[] params) throws SQLException {
        List<Integer> list = getList(sql, feeder(params), rs -> rs.getInt(1));
        return list.isEmpty() ? 0 : list.get(0);
    }

    private static ParameterFeeder feeder(Object[] params) {
        return pst -> {
            for (int i = 0; params != null && i < params.length; i++) {
                pst.setObject(i + 1, params[i]);
            }
        };
    }

    private <T> T run(String sql, ParameterFeeder feeder, Work<T> work) throws SQLException {
        try (Connection con = factory.getConnection(); PreparedStatement pst = con.prepareStatement(sql)) {
            if (feeder != null) {
                feeder.setParameter(pst);
            }
            return work.run(pst);
        }
    }
}
