/*
 * Manages account power assignments, interval groups, intervals and each interval's start and end
 * devices, and reads intervals back with their device details. Simple group writes and reads go
 * straight to a DAO. The multi-step writes each take a connection from the
 * "intervalConnectionFactory" service, turn off auto-commit, and run every DAO write on that one
 * connection before committing. On any exception they roll back, rethrow as ServiceException and
 * close the connection in finally. insertDevice is shared by insert and update, and selectInterval
 * hands its rows to loadDeviceData to group device details under each interval.
 */
package com.belterex.Interval.service;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.dao.DimIntervalDao;
import com.belterex.Interval.dao.DimIntervalDeviceDao;
import com.belterex.Interval.dao.DimIntervalGroupDao;
import com.belterex.Interval.dao.DimPowerDao;
import com.belterex.Interval.po.DimIntervalDevice;
import com.belterex.Interval.po.DimIntervalGroup;
import com.belterex.Interval.po.DimPower;
import com.belterex.Interval.vo.ConfigurationReq;
import com.belterex.Interval.vo.DimIntervalDeviceDetailed;
import com.belterex.Interval.vo.DimIntervalVo;
import com.belterex.Interval.vo.DimPowerVo;
import com.belterex.domain.DimLicenseCamera;
import com.belterex.domain.DimViolationAgency;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 列卡管理服务
 */
public class ConfigurationService {

    /**
     * 新增办事员权限
     * 
     * @param powerType 权限
     * @param accountIdList 用户列表
     */
    public void insterAccountPowerMore(Integer powerType, String accountIdList) {
        ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
        Connection connection = null;
        // Auto-commit is off so the delete and the insert below land together; if the insert
        // fails, rollback restores the previous accounts for this power type.
        try {
            connection = connFactory.getConnection();
            connection.setAutoCommit(false);

            DimPowerDao dimPowerDao = (DimPowerDao) ServiceUtil.getService("DimPowerDao");

            // 删除已有的结果
            dimPowerDao.deleteAccountPowerByPowerType(connection, powerType);

            List<DimPower> dimPowerList = new ArrayList<DimPower>();
            // String.split keeps empty tokens except trailing ones, so "a,b" gives two DimPower
            // rows and "" gives one row with an empty account id; a null list throws here and is
            // rethrown as ServiceException after rollback.
            String[] accountArray = accountIdList.split(",");
            for (int i = 0; i < accountArray.length; i++) {
                DimPower dimPower = new DimPower(accountArray[i], powerType);
                dimPowerList.add(dimPower);
            }

            dimPowerDao.insterAccountPowerMore(connection, dimPowerList);

            connection.commit();
        }
        catch (Exception e) {
            // Rollback is only tried if a connection was obtained; a failing rollback still wraps
            // the original exception e, not the rollback error.
            if (connection != null) {
                try {
                    connection.rollback();
                }
                catch (SQLException e1) {
                    throw new ServiceException(e, "Connection rollbackError!");
                }
            }
            throw new ServiceException(e, "insterAccountPowerMore error!");
        }
        finally {
            // Runs after both commit and rethrow, so the connection is released on every path.
            CloseUtils.close(connection);
        }

    }

    /**
     * 查询权限
     * 
     * @return 办事员权限列表
     */
    public List<DimPowerVo> selectAccountPower() {
        DimPowerDao dimPowerDao = (DimPowerDao) ServiceUtil.getService("DimPowerDao");

        List<DimPower> dimPowerList = dimPowerDao.selectAccountPower();

        // Rows are split by power type: 0 goes to auditor, 1 to checker, and any other type is
        // skipped.
        List<String> auditor = new ArrayList<String>();
        List<String> checker = new ArrayList<String>();

        if (dimPowerList != null && dimPowerList.size() > 0) {
            for (DimPower dimPower : dimPowerList) {
                if (dimPower.getPowerType() == 0) {
                    auditor.add(dimPower.getAccountId());
                }
                else if (dimPower.getPowerType() == 1) {
                    checker.add(dimPower.getAccountId());
                }
            }
        }
        // Both entries are returned even when empty, type 0 first, then type 1. Rows (u1,0),
        // (u2,1), (u3,0) give "u1,u3" for type 0 and "u2" for type 1; an empty group joins to "".
        DimPowerVo auditorVo = new DimPowerVo(StringUtils.join(auditor, ","), 0);
        DimPowerVo checkerVo = new DimPowerVo(StringUtils.join(checker, ","), 1);
        List<DimPowerVo> dimPowerVoList = new ArrayList<DimPowerVo>();
        dimPowerVoList.add(auditorVo);
        dimPowerVoList.add(checkerVo);

        return dimPowerVoList;
    }

    /**
     * 新增行程组
     * 
     * @param dimIntervalGroup 行程组
     */
    public void insterIntervalGroup(DimIntervalGroup dimIntervalGroup) {
        DimIntervalGroupDao dimIntervalGroupDao = (DimIntervalGroupDao) ServiceUtil.getService("DimIntervalGroupDao");
        dimIntervalGroupDao.insterIntervalGroup(dimIntervalGroup);
    }

    /**
     * 更新行程组
     * 
     * @param dimIntervalGroup 行程组
     */
    public void updateIntervalGroup(DimIntervalGroup dimIntervalGroup) {
        DimIntervalGroupDao dimIntervalGroupDao = (DimIntervalGroupDao) ServiceUtil.getService("DimIntervalGroupDao");
        dimIntervalGroupDao.updateIntervalGroup(dimIntervalGroup);
    }

    /**
     * 删除行程组
     * 
     * @param req 列表
     */
    public Integer deleteIntervalGroup(ConfigurationReq req) {
        // Returns null when the groups were deleted. Otherwise it returns the group id of the
        // first interval still using one of the requested groups, and in that case nothing is
        // deleted.
        ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
        Connection connection = null;
        Integer intervalGroupId = null;
        try {
            connection = connFactory.getConnection();
            connection.setAutoCommit(false);
            // A leading empty token makes parseInt throw, so an empty id string ends in
            // ServiceException, while "," splits to an empty array and deletes nothing.
            String[] intervalGroupIdArray = req.getIntervalGroupId().split(",");
            if (intervalGroupIdArray.length > 0) {
                DimIntervalDao dimIntervalDao = (DimIntervalDao) ServiceUtil.getService("DimIntervalDao");
                DimIntervalGroupDao dimIntervalGroupDao = (DimIntervalGroupDao) ServiceUtil.getService("DimIntervalGroupDao");
                List<Integer> intervalGroupIdList = new ArrayList<Integer>();
                for (String item : intervalGroupIdArray) {
                    intervalGroupIdList.add(Integer.parseInt(item));
                }

                // This lookup does not take the transaction's connection; it only decides whether
                // the delete runs.
                List<DimIntervalVo> dimIntervalList = dimIntervalDao.selectIntervalByGroupIdList(intervalGroupIdList);
                if (dimIntervalList == null || dimIntervalList.size() == 0) {
                    // All or nothing: for ids "3,5" where some interval still belongs to group 5,
                    // neither group is deleted and that interval's group id is returned.
                    dimIntervalGroupDao.deleteIntervalGroupList(connection, intervalGroupIdList);
                }
                else {
                    intervalGroupId = dimIntervalList.get(0).getIntervalGroupId();
                }
            }
            // Commit only after the delete ran; the other branch wrote nothing, so it just rolls
            // back.
            if (intervalGroupId == null) {
                connection.commit();
            }
            else {
                connection.rollback();
            }
        }
        catch (Exception e) {
            if (connection != null) {
                try {
                    connection.rollback();
                }
                catch (SQLException e1) {
                    throw new ServiceException(e, "Connection rollbackError!");
                }
            }
            throw new ServiceException(e, "deleteIntervalGroup error!");
        }
        finally {
            CloseUtils.close(connection);
        }

        return intervalGroupId;
    }

    /**
     * 查询行程组
     * 
     * @param dimIntervalGroup 行程组
     * @return 行程组实体集合
     */
    public List<DimIntervalGroup> selectIntervalGroup(DimIntervalGroup dimIntervalGroup) {
        DimIntervalGroupDao dimIntervalGroupDao = (DimIntervalGroupDao) ServiceUtil.getService("DimIntervalGroupDao");
        return dimIntervalGroupDao.selectIntervalGroup(dimIntervalGroup);
    }

    /**
     * 新增行程
     * 
     * @param dimInterval 行程
     */
    public void insterInterval(DimIntervalVo dimInterval) {
        ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
        Connection connection = null;
        try {
            connection = connFactory.getConnection();
            connection.setAutoCommit(false);

            DimIntervalDao dimIntervalDao = (DimIntervalDao) ServiceUtil.getService("DimIntervalDao");
            // The new id is fetched first so the interval row and its device rows share it.
            dimInterval.setIntervalId(dimIntervalDao.selectIntervalId());
            dimIntervalDao.insterInterval(connection, dimInterval);

            // Device rows go in on the same connection, so a failed device insert also removes the
            // interval row on rollback.
            insertDevice(connection, dimInterval.getIntervalId(), dimInterval.getStartDevices(), dimInterval.getEndDevices());

            connection.commit();
        }
        catch (Exception e) {
            if (connection != null) {
                try {
                    connection.rollback();
                }
                catch (SQLException e1) {
                    throw new ServiceException(e, "Connection rollbackError!");
                }
            }
            // The message is printed to standard output before being wrapped.
            System.out.println(e.getMessage());
            throw new ServiceException(e, "insterInterval error!");
        }
        finally {
            CloseUtils.close(connection);
        }
    }

    /**
     * 新增行程设备
     * 
     * @param connection 事务
     * @param intervalId 行程ID
     * @param startDevices 起点卡口ID用逗号分隔
     * @param endDevices 终点卡口ID用逗号分隔
     */
    private void insertDevice(Connection connection, Integer intervalId, String startDevices, String endDevices) {
        // Builds one row per device id, marked 0 for start devices and 1 for end devices, the same
        // marks loadDeviceData reads back. Start "c1,c2" and end "c3" give rows (id,0,c1),
        // (id,0,c2) and (id,1,c3).
        List<DimIntervalDevice> dimIntervalDeviceList = new ArrayList<DimIntervalDevice>();
        if (StringUtils.isNotBlank(startDevices)) {
            // StringUtils.split drops empty tokens, so "a,,b" yields two devices; blank strings
            // add nothing, and the list passed on may be empty.
            String[] devices = StringUtils.split(startDevices, ",");
            for (int i = 0; i < devices.length; i++) {
                DimIntervalDevice dimIntervalDevice = new DimIntervalDevice(intervalId, 0, devices[i]);
                dimIntervalDeviceList.add(dimIntervalDevice);
            }
        }

        if (StringUtils.isNotBlank(endDevices)) {
            String[] devices = StringUtils.split(endDevices, ",");
            for (int i = 0; i < devices.length; i++) {
                DimIntervalDevice dimIntervalDevice = new DimIntervalDevice(intervalId, 1, devices[i]);
                dimIntervalDeviceList.add(dimIntervalDevice);
            }
        }

        DimIntervalDeviceDao dimIntervalDeviceDao = (DimIntervalDeviceDao) ServiceUtil.getService("DimIntervalDeviceDao");
        dimIntervalDeviceDao.insertIntervalDevice(connection, dimIntervalDeviceList);
    }

    /**
     * 更新行程
     * 
     * @param dimInterval 行程
     */
    public void updateInterval(DimIntervalVo dimInterval) {
        ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
        Connection connection = null;
        try {
            connection = connFactory.getConnection();
            connection.setAutoCommit(false);

            // 更新行程设置
            DimIntervalDao dimIntervalDao = (DimIntervalDao) ServiceUtil.getService("DimIntervalDao");
            dimIntervalDao.updateInterval(connection, dimInterval);

            DimIntervalDeviceDao dimIntervalDeviceDao = (DimIntervalDeviceDao) ServiceUtil.getService("DimIntervalDeviceDao");
            // Device rows are replaced wholesale: all rows of the interval are deleted before
            // reinserting from the strings. Without this, old rows would stay next to the new
            // ones, and blank strings leave the interval with no devices of that kind.
            dimIntervalDeviceDao.deleteIntervalDeviceByIntervalId(connection, dimInterval.getIntervalId());

            insertDevice(connection, dimInterval.getIntervalId(), dimInterval.getStartDevices(), dimInterval.getEndDevices());

            connection.commit();

        }
        catch (Exception e) {
            if (connection != null) {
                try {
                    connection.rollback();
                }
                catch (SQLException e1) {
                    throw new ServiceException(e, "Connection rollbackError!");
                }
            }
            throw new ServiceException(e, "updateInterval error!");
        }
        finally {
            CloseUtils.close(connection);
        }
    }

    /**
     * 删除行程，批量删除
     * 
     * @param req 请求
     */
    public void deleteInterval(ConfigurationReq req) {
        ConnectionFactory connFactory = (ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory");
        Connection connection = null;
        try {
            connection = connFactory.getConnection();
            connection.setAutoCommit(false);

            // A null id throws here and empty tokens fail in parseInt; either way the whole batch
            // rolls back.
            String[] intervalIdArray = req.getIntervalId().split(",");

            if (intervalIdArray.length > 0) {
                DimIntervalDeviceDao dimIntervalDeviceDao = (DimIntervalDeviceDao) ServiceUtil.getService("DimIntervalDeviceDao");
                DimIntervalDao dimIntervalDao = (DimIntervalDao) ServiceUtil.getService("DimIntervalDao");

                for (String item : intervalIdArray) {
                    Integer intervalId = Integer.parseInt(item);
                    // For each id the device rows are removed before the interval row. A bad id
                    // later in the list also undoes earlier deletions, since all share one
                    // transaction.
                    dimIntervalDeviceDao.deleteIntervalDeviceByIntervalId(connection, intervalId);
                    dimIntervalDao.deleteInterval(connection, intervalId);
                }
            }

            connection.commit();

        }
        catch (Exception e) {
            if (connection != null) {
                try {
                    connection.rollback();
                }
                catch (SQLException e1) {
                    throw new ServiceException(e, "Connection rollbackError!");
                }
            }
            throw new ServiceException(e, "deleteInterval error!");
        }
        finally {
            CloseUtils.close(connection);
        }
    }

    /**
     * 查询行程
     * 
     * @param dimInterval 行程
     * @return 行程
     */
    public List<DimIntervalVo> selectInterval(DimIntervalVo dimInterval) {
        DimIntervalDao dimIntervalDao = (DimIntervalDao) ServiceUtil.getService("DimIntervalDao");
        DimIntervalDeviceDao dimIntervalDeviceDao = (DimIntervalDeviceDao) ServiceUtil.getService("DimIntervalDeviceDao");
        List<DimIntervalVo> dimIntervalVoList = dimIntervalDao.selectInterval(dimInterval);
        // The full camera and agency lists are loaded on every call and indexed by camera number
        // and agency id; a duplicate key keeps the last row.
        List<DimLicenseCamera> cList = dimIntervalDeviceDao.getLicenseCamera();
        List<DimViolationAgency> aList = dimIntervalDeviceDao.getViolationAgency();
        Map<String, DimLicenseCamera> cMap = new HashMap<String, DimLicenseCamera>();
        Map<String, DimViolationAgency> aMap = new HashMap<String, DimViolationAgency>();
        if (CollectionUtils.isNotEmpty(cList)) {
            for (DimLicenseCamera c : cList) {
                cMap.put(c.getLpCameraNumber(), c);
            }
        }
        if (CollectionUtils.isNotEmpty(aList)) {
            for (DimViolationAgency a : aList) {
                aMap.put(a.getAgencyId(), a);
            }
        }

        if (dimIntervalVoList != null && dimIntervalVoList.size() > 0) {
            // Device rows are fetched with the same filter object, not with the returned interval
            // ids; loadDeviceData attaches only rows whose intervalId matches a returned interval.
            List<DimIntervalDeviceDetailed> deviceList = dimIntervalDeviceDao.selectIntervalDeviceByIntervalId(dimInterval);

            if (deviceList != null && deviceList.size() > 0) {
                loadDeviceData(dimIntervalVoList, deviceList, cMap, aMap);
            }
        }
        return dimIntervalVoList;
    }

    /**
     * First enriches each device row: the camera found by deviceId supplies position and
     * direction, and the camera's agency id leads to the agency name. It then builds the combined
     * text and groups the rows by interval id into start (mark 0) and end (mark 1) lists, keeping
     * parallel lists of device ids. Finally it sets both lists and the joined id strings on each
     * interval.
     */
    private void loadDeviceData(List<DimIntervalVo> dimIntervalVoList, List<DimIntervalDeviceDetailed> deviceDetailedList, Map<String, DimLicenseCamera> cMap,
                    Map<String, DimViolationAgency> aMap) {
        Map<Integer, List<DimIntervalDeviceDetailed>> startDeviceDetailedMap = new HashMap<Integer, List<DimIntervalDeviceDetailed>>();
        Map<Integer, List<DimIntervalDeviceDetailed>> endDeviceDetailedMap = new HashMap<Integer, List<DimIntervalDeviceDetailed>>();

        Map<Integer, List<String>> startDevicesMap = new HashMap<Integer, List<String>>();
        Map<Integer, List<String>> endDevicesMap = new HashMap<Integer, List<String>>();

        if (deviceDetailedList != null && deviceDetailedList.size() > 0) {
            for (DimIntervalDeviceDetailed deviceDetailed : deviceDetailedList) {

                // A device with no matching camera keeps whatever position, direction and agency
                // name the query gave it.
                if (MapUtils.isNotEmpty(cMap)) {
                    DimLicenseCamera c = cMap.get(deviceDetailed.getDeviceId());
                    if (c != null) {
                        deviceDetailed.setInstallationPosition(c.getInstallationPosition());
                        deviceDetailed.setDirection(c.getDirection());
                        if (MapUtils.isNotEmpty(aMap)) {
                            DimViolationAgency a = aMap.get(c.getAgencyId());
                            if (a != null) {
                                deviceDetailed.setAgencyName(a.getAgencyName());
                            }
                        }
                    }
                }

                // The three parts are joined with no separator. Agency "A", position "B" and
                // direction "C" give "ABC"; a missing part adds nothing.
                deviceDetailed.setDetailed(new StringBuilder(StringUtils.defaultString(deviceDetailed.getAgencyName())).append(StringUtils.defaultString(deviceDetailed.getInstallationPosition()))
                                .append(StringUtils.defaultString(deviceDetailed.getDirection())).toString());
                // 起终点卡口 0为起点 1为终点
                if (deviceDetailed.getStartMark().equals(0)) {
                    // The first row for an interval creates both its detail list and its id list;
                    // later rows append to both, so the two maps always share the same keys.
                    if (startDeviceDetailedMap.containsKey(deviceDetailed.getIntervalId())) {
                        startDeviceDetailedMap.get(deviceDetailed.getIntervalId()).add(deviceDetailed);
                        startDevicesMap.get(deviceDetailed.getIntervalId()).add(deviceDetailed.getDeviceId());
                    }
                    else {
                        List<DimIntervalDeviceDetailed> startDeviceDetailed = new ArrayList<DimIntervalDeviceDetailed>();
                        startDeviceDetailed.add(deviceDetailed);
                        startDeviceDetailedMap.put(deviceDetailed.getIntervalId(), startDeviceDetailed);

                        List<String> startDevices = new ArrayList<String>();
                        startDevices.add(deviceDetailed.getDeviceId());
                        startDevicesMap.put(deviceDetailed.getIntervalId(), startDevices);
                    }
                }
                else {
                    // A mark other than 0 or 1 is neither grouped nor attached.
                    if (deviceDetailed.getStartMark().equals(1)) {
                        if (endDeviceDetailedMap.containsKey(deviceDetailed.getIntervalId())) {
                            endDeviceDetailedMap.get(deviceDetailed.getIntervalId()).add(deviceDetailed);
                            endDevicesMap.get(deviceDetailed.getIntervalId()).add(deviceDetailed.getDeviceId());
                        }
                        else {
                            List<DimIntervalDeviceDetailed> endDeviceDetailed = new ArrayList<DimIntervalDeviceDetailed>();
                            endDeviceDetailed.add(deviceDetailed);
                            endDeviceDetailedMap.put(deviceDetailed.getIntervalId(), endDeviceDetailed);

                            List<String> endDevices = new ArrayList<String>();
                            endDevices.add(deviceDetailed.getDeviceId());
                            endDevicesMap.put(deviceDetailed.getIntervalId(), endDevices);
                        }
                    }
                }
            }
        }

        for (DimIntervalVo interval : dimIntervalVoList) {
            // An interval with no device rows of a kind gets a null list, and its id string keeps
            // the value from the query. Start rows c1 and c2 for interval 7 give startDevices
            // "c1,c2".
            interval.setStartDeviceList(startDeviceDetailedMap.get(interval.getIntervalId()));
            interval.setEndDeviceList(endDeviceDetailedMap.get(interval.getIntervalId()));
            if (startDevicesMap.containsKey(interval.getIntervalId())) {
                interval.setStartDevices(StringUtils.join(startDevicesMap.get(interval.getIntervalId()), ","));
            }
            if (endDevicesMap.containsKey(interval.getIntervalId())) {
                interval.setEndDevices(StringUtils.join(endDevicesMap.get(interval.getIntervalId()), ","));
            }
        }
    }
}
