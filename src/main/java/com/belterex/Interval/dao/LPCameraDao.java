/*
 * Loads every licence-plate camera row through the SQL configured as
 * "interval.getAllLicenseCamera" and maps each row into an LPCameraAgencyVo. While a row is
 * mapped, its raw direction code is replaced with a display label from tranDirection. A
 * SQLException is rethrown wrapped in ServiceException.
 */
package com.belterex.Interval.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.vo.LPCameraAgencyVo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LPCameraDao {

    public List<LPCameraAgencyVo> getLPCamera() throws ServiceException {
        ConfigureService configureService = ((ConfigureService) ServiceUtil
                .getService("intervalConfigureService"));
        final String sql = configureService
                .getConfig("interval.getAllLicenseCamera");

        // The connection factory here is "basicFactory", not the "intervalConnectionFactory" that
        // IntervalValidRecordDao uses for its own query.
        try {
            ConnectionFactory connFactory = ((ConnectionFactory) ServiceUtil
                    .getService("basicFactory"));
            JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);

            return jdbcTemplate.getList(sql, new JdbcTemplate.ParameterFeeder() {

                // Binds nothing, so the configured statement must have no placeholders.
                @Override
                public void setParameter(PreparedStatement pst)
                        throws SQLException {
                }
            }, new JdbcTemplate.Converter<LPCameraAgencyVo, SQLException>() {

                @Override
                public LPCameraAgencyVo convert(ResultSet rst) throws SQLException {
                    LPCameraAgencyVo data = new LPCameraAgencyVo();

                    data.setAgencyId(rst.getString("AGENCY_ID"));
                    data.setDirection(rst.getString("DIRECTION"));
                    // Overwrites the raw code read one line above. A code outside the four handled
                    // by tranDirection becomes "", so the raw value is lost.
                    data.setDirection(tranDirection(data.getDirection()));
                    data.setInstallationPosition(rst.getString("INSTALLATION_POSITION"));
                    data.setLpCameraNumber(rst.getString("LP_CAMERA_NUMBER"));

                    return data;
                }
            });
        } catch (SQLException e) {
            throw new ServiceException(e, new String[] { "getLPCamera error!" });
        }
    }
    
    /**
     * Maps each of the four codes to the code followed by a Chinese label, for example "EB" to
     * "EB向东". Null, empty and unmatched codes, including lower-case "eb", fall through to "".
     */
    private String tranDirection(String direction){
    	if (StringUtils.isNotEmpty(direction)) {
    		switch (direction) {
			case "SB":
				return "SB向南";
			case "EB":
				return "EB向东";
			case "WB":
				return "WB向西";
			case "NB":
				return "NB向北";
			default:
				break;
			}
		}
    	return "";
    }
    
    
}
