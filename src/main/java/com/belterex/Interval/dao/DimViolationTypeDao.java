/*
 * Loads every violation type as an id and name pair from the query configured under
 * interval.getViolationType, run through a JdbcTemplate over intervalConnectionFactory.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.po.DimViolationType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class DimViolationTypeDao {

	/**
	 * 得到所有的Type
	 * 
	 * @return List<DimViolationType>
	 */
	public List<DimViolationType> getViolationType() throws ServiceException {
		StringBuilder sql = new StringBuilder(
				((ConfigureService) ServiceUtil.getService("intervalConfigureService"))
						.getConfig("interval.getViolationType"));
		try {
			ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil
					.getService("intervalConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate.getList(sql.toString(), new JdbcTemplate.ParameterFeeder() {

				// The configured query has no placeholders, so the feeder binds nothing.
				public void setParameter(PreparedStatement pst) throws SQLException {

				}
			}, new JdbcTemplate.Converter<DimViolationType, SQLException>() {

				@Override
				public DimViolationType convert(ResultSet rst) throws SQLException {
					DimViolationType type = new DimViolationType();
					// TYPE_ID is read as a string, so each id keeps whatever text form the column
					// stores.
					type.setTypeId(rst.getString("TYPE_ID"));
					type.setTypeName(rst.getString("TYPE_NAME"));
					return type;
				}
			});

		} catch (SQLException e) {
			// Wraps the failure in the ServiceException declared on the method, labelled
			// getViolationType error.
			throw new ServiceException(e, new String[] { "getViolationType error!" });
		}
	}
}
